package cn.selnorex.messagepush.mode;

/**
 * A call or a short message as the watch is told of it: name is the contact's name (may be empty),
 * phoneNo the number, callSMSCount how many are unread or missed.
 */
public class CallSMSInfo {
    public String name;
    public String phoneNo;
    public String content;
    public long receiveTime;
    public int callSMSCount;

    public CallSMSInfo() {
    }

    /**
     * A call, received now.
     */
    public CallSMSInfo(String name, String phoneNo, int callSMSCount) {
        this.name = name;
        this.phoneNo = phoneNo;
        this.callSMSCount = callSMSCount;
        this.receiveTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "CallSMSInfo{" +
                "name='" + name + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", content='" + content + '\'' +
                ", receiveTime=" + receiveTime +
                ", callSMSCount=" + callSMSCount +
                '}';
    }
}
