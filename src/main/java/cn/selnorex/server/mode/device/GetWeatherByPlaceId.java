/*
 * Request carrying a key and a placeid string, both stored as given after BaseRequest's
 * constructor has run.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetWeatherByPlaceId extends BaseRequest {
    String key;
    String placeid;

    public GetWeatherByPlaceId(String key, String placeid) {
        this.key = key;
        this.placeid = placeid;
    }
}
