/*
 * Request naming a city by a name string, which is stored after BaseRequest's setup runs.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetWeatherByCityName extends BaseRequest {
    String cityName;

    public GetWeatherByCityName(String cityName) {
        this.cityName = cityName;
    }

}
