/*
 * Holds only the userInfoId, set by the constructor, that a template query is keyed on.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class QuerySMSTemplateRequest extends BaseRequest {
    public int userInfoId;

    public QuerySMSTemplateRequest(int userInfoId) {
        this.userInfoId = userInfoId;
    }
}
