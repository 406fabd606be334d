/*
 * Bundles a user info id, a template text and an int isDefault flag; the constructor assigns each
 * argument to its public field unchanged, with no checks.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class AddSMSTemplateRequest extends BaseRequest {
    public int userInfoId;
    public String emergencyContactSmsTemplateValue;
    public int isDefault;

    public AddSMSTemplateRequest(int userInfoId, String emergencyContactSmsTemplateValue, int isDefault) {
        this.userInfoId = userInfoId;
        this.emergencyContactSmsTemplateValue = emergencyContactSmsTemplateValue;
        this.isDefault = isDefault;
    }
}
