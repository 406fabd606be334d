package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * A LitePal-persisted sleep record of one night. detail holds "yyyy-MM-dd HH:mm:ss&TYPE,"
 * entries; total, deep, light and awake are minutes; beginTime orders the records of a
 * day. flag is -1 until uploaded, 1 once uploaded or when it came from the server.
 */
public class SleepDB extends LitePalSupport {
    private int id;
    private String date;
    private int beginTime;
    private int total;
    private int deep;
    private int light;
    private int awake;
    private String detail;
    private int flag;

    public SleepDB() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getAwake() {
        return awake;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "SleepDB{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", beginTime=" + beginTime +
                ", total=" + total +
                ", deep=" + deep +
                ", light=" + light +
                ", awake=" + awake +
                ", detail='" + detail + '\'' +
                ", flag=" + flag +
                '}';
    }
}
