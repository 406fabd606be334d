/*
 * Weather result built as a request-typed object. The constructor takes a message id, a result
 * code, a message, an opaque resMap and three nested parts: location, current condition and a
 * forecast list. The sample shows the JSON layout these fields follow, with each forecast day
 * holding its own result code and bilingual text.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.List;

public class GetWeather extends BaseRequest {

    /**
     * resMap : null
     * resultCode : 0
     * msg : Query Success.
     * seq : 15075489561651482653973973
     * location : {"areaId":"WS10107TT6JE","areaName":"Futian District","areaNameZH":"福田区","updateTime":"2017-10-17 16:04","updateTimeZH":"2017-10-17 16:04"}
     * condition : {"date":"2017-10-17 15:52","dateZH":"2017-10-17 15:52","text":"cloudy","temp":"28","resultCode":0,"textZH":"多云"}
     * forecasts : [{"day":"Today","date":"2017-10-17","dateZH":"2017-10-17","text":"Partly Sunny","high":"30","low":"21","resultCode":0,"textZH":"局部多云"},{"day":"Tomorrow","date":"2017-10-18","dateZH":"2017-10-18","text":"Thunderstorms","high":"28","low":"20","resultCode":0,"textZH":"雷暴"},{"day":"Day 3","date":"2017-10-19","dateZH":"2017-10-19","text":"Thunderstorms","high":"28","low":"20","resultCode":0,"textZH":"雷暴"},{"day":"Day 4","date":"2017-10-20","dateZH":"2017-10-20","text":"Thunderstorms","high":"28","low":"20","resultCode":0,"textZH":"雷暴"},{"day":"Day 5","date":"2017-10-21","dateZH":"2017-10-21","text":"Thunderstorms","high":"28","low":"20","resultCode":0,"textZH":"雷暴"}]
     */

    public Object resMap;
    public String resultCode;
    public String msg;
    public LocationModel location;
    public ConditionModel condition;
    /**
     * Holds days in the order supplied; the sample lists five entries starting with today.
     */
    public List<ForecastModel> forecasts;

    /**
     * The message id has no field of its own here; it goes into the inherited seq field.
     */
    public GetWeather(String msgId, String resultCode, String msg, Object resMap, LocationModel location,
                      ConditionModel condition, List<ForecastModel> forecasts) {
        this.seq = msgId;
        this.resultCode = resultCode;
        this.msg = msg;
        this.resMap = resMap;
        this.location = location;
        this.condition = condition;
        this.forecasts = forecasts;
    }
}
