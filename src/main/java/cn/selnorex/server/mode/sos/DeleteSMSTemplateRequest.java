/*
 * Identifies a single template by emergencyContactSmsTemplateId together with a userInfoId; the
 * constructor stores both ints as given, with no range check.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class DeleteSMSTemplateRequest extends BaseRequest {
    public int userInfoId;
    public int emergencyContactSmsTemplateId;

    public DeleteSMSTemplateRequest(int userInfoId, int emergencyContactSmsTemplateId) {
        this.userInfoId = userInfoId;
        this.emergencyContactSmsTemplateId = emergencyContactSmsTemplateId;
    }
}
