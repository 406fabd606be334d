package cn.selnorex.bluetooth.mode;

/**
 * One reminder (or alarm) kept on the watch.
 */
public class ReminderBT {
    public int index;
    public int type;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int shock;
    public int cycle;
    public boolean enable;
    public int repeatType;
    public int repeatValue;
    public String content;

    public ReminderBT() {
    }

    public ReminderBT(int index, int type, int year, int month, int day, int hour, int min, byte cycle, boolean enable,
                      String content) {
        this(index, type, year, month, day, hour, min, 0, cycle, enable, content);
    }

    public ReminderBT(int index, int type, int hour, int min, int shock, byte cycle, boolean enable, String content) {
        this(index, type, 0, 0, 0, hour, min, shock, cycle, enable, content);
    }

    public ReminderBT(int index, int type, int year, int month, int day, int hour, int min, int shock, byte cycle,
                      boolean enable, String content) {
        this(index, type, year, month, day, hour, min, shock, cycle, enable, 0, 0, content);
    }

    public ReminderBT(int index, int type, int year, int month, int day, int hour, int min, int shock, byte cycle,
                      boolean enable, int repeatType, int repeatValue, String content) {
        this.index = index;
        this.type = type;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.shock = shock;
        this.cycle = cycle & 0xFF;
        this.enable = enable;
        this.repeatType = repeatType;
        this.repeatValue = repeatValue;
        this.content = content;
    }

    @Override
    public String toString() {
        return "ReminderBT{index=" + index + ", type=" + type + ", " + year + "-" + month + "-" + day + " " + hour + ":" + min
                + ", shock=" + shock + ", cycle=" + cycle + ", enable=" + enable + ", repeatType=" + repeatType
                + ", repeatValue=" + repeatValue + ", content=" + content + "}";
    }
}
