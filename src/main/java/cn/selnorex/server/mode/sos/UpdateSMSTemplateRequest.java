/*
 * Carries everything needed to replace a template: userInfoId, the template id, the new text and
 * the int isDefault flag, all public and set by the constructor.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class UpdateSMSTemplateRequest extends BaseRequest {
    public int userInfoId;
    public int emergencyContactSmsTemplateId;
    public String emergencyContactSmsTemplateValue;
    public int isDefault;


    /**
     * Argument order is userInfoId, template id, text, isDefault; the two leading ints share a
     * type, so swapping them still compiles.
     */
    public UpdateSMSTemplateRequest(int userInfoId,int emergencyContactSmsTemplateId, String emergencyContactSmsTemplateValue, int isDefault) {
        this.userInfoId = userInfoId;
        this.emergencyContactSmsTemplateId = emergencyContactSmsTemplateId;
        this.emergencyContactSmsTemplateValue = emergencyContactSmsTemplateValue;
        this.isDefault = isDefault;
    }
}
