/*
 * Request carrying a position string; its constructor replaces the language BaseRequest chose with
 * the caller's value.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetWeatherByLocation extends BaseRequest {
    String position;

    public GetWeatherByLocation(String position, int language) {
        this.position = position;
        this.language = language;
    }

}
