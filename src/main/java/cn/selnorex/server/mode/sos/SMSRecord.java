/*
 * One message record: receiver name, receiver, message value, an int userInfo and an int
 * updateTime.
 */
package cn.selnorex.server.mode.sos;

public class SMSRecord {
    public int userInfo;
    public String messageReceiverName;
    public String messageReceiver;
    public String sosUserEmergencyContactSmsValue;
    public int updateTime;
}
