/*
 * Request naming a city by an int code, which is stored after BaseRequest's setup runs.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetWeatherByCityCode extends BaseRequest {
    int cityCode;

    public GetWeatherByCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

}
