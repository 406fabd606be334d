package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A LitePal-persisted reminder, as the watch holds it: cycle is a weekday bit mask (127 = every
 * day), isCheck whether it is on. Serializable, so a screen can hand it to the next in a bundle.
 */
public class ReminderDB extends LitePalSupport implements Serializable {
    private int id;
    private int type;
    private int hour;
    private int min;
    private int shock;
    private int cycle;
    private boolean isCheck;
    private String content;

    public ReminderDB() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getShock() {
        return shock;
    }

    public void setShock(int shock) {
        this.shock = shock;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ReminderDB{" +
                "id=" + id +
                ", type=" + type +
                ", hour=" + hour +
                ", min=" + min +
                ", shock=" + shock +
                ", cycle=" + cycle +
                ", isCheck=" + isCheck +
                ", content='" + content + '\'' +
                '}';
    }
}
