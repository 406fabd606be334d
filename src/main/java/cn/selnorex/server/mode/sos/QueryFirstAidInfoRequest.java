/*
 * Sends a single userInfoId, fixed by the constructor, to query archives information.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class QueryFirstAidInfoRequest extends BaseRequest {
    public int userInfoId;

    public QueryFirstAidInfoRequest(int userInfoId) {
        this.userInfoId = userInfoId;
    }
}
