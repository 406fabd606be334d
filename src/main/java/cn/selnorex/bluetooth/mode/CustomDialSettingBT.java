package cn.selnorex.bluetooth.mode;

/**
 * One setting of the custom dial pointers: when, what kind, what it says.
 */
public class CustomDialSettingBT {
    public int time;
    public int type;
    public String content;

    @Override
    public String toString() {
        return "CustomDialSettingBT{time=" + time + ", type=" + type + ", content=" + content + "}";
    }
}
