/*
 * Request adding a key and a place-name input to the common BaseRequest fields; both are set once
 * in the constructor.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetCityList extends BaseRequest {
    String key;
    String input;// place of name

    public GetCityList(String key, String input) {
        this.key = key;
        this.input = input;
    }
}
