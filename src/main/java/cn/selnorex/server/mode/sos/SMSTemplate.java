/*
 * One template entry with its id, userInfoId, text, int isDefault flag and int updateTime.
 */
package cn.selnorex.server.mode.sos;

public class SMSTemplate {
    public int emergencyContactSmsTemplateId;
    public int userInfoId;
    public String emergencyContactSmsTemplateValue;
    public int isDefault;
    public int updateTime;
}
