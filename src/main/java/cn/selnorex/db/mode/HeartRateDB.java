package cn.selnorex.db.mode;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A LitePal-persisted day of heart rate. date ("yyyy-MM-dd") is a unique column. detail holds the
 * uploaded values and submit those not yet uploaded, both as "min5Index&value," entries; flag is -1
 * while submit holds values, 1 once they are uploaded.
 */
public class HeartRateDB extends LitePalSupport {
    private int id;
    @Column(unique = true)
    private String date;
    private int avg;
    private int min;
    private int max;
    private String detail;
    private String submit;
    private int flag;
    private int lastHeartValue;

    public HeartRateDB() {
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

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLastHeartValue() {
        return lastHeartValue;
    }

    public void setLastHeartValue(int lastHeartValue) {
        this.lastHeartValue = lastHeartValue;
    }

    @Override
    public String toString() {
        return "HeartRateDB{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", avg=" + avg +
                ", min=" + min +
                ", max=" + max +
                ", detail='" + detail + '\'' +
                ", submit='" + submit + '\'' +
                ", flag=" + flag +
                ", lastHeartValue=" + lastHeartValue +
                '}';
    }
}
