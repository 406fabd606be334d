/*
 * Persistable record of one mood entry, holding two integer scores and an upload flag, keyed by a
 * timestamp that the table allows only once. It extends LitePalSupport, so instances are saved and
 * queried through that ORM rather than by hand-written SQL.
 */
package cn.selnorex.db.mode;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class MoodDB extends LitePalSupport {
    private int id;
    private int fatigue;
    private int emotional;
    /**
     * The unique constraint means at most one stored row per timestamp value.
     */
    @Column(unique = true)
    private long timeStamp;
    private int uploadFlag;

    public MoodDB() {
    }

    public MoodDB(int fatigue, int emotional, long timeStamp) {
        // Delegates with uploadFlag -1, so every entry built through this constructor starts with
        // that flag value.
        this(fatigue, emotional, timeStamp, -1);
    }
    public MoodDB(int fatigue, int emotional, long timeStamp, int uploadFlag) {
        this.fatigue = fatigue;
        this.emotional = emotional;
        this.timeStamp = timeStamp;
        this.uploadFlag = uploadFlag;
    }







    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFatigue() {
        return fatigue;
    }

    public void setFatigue(int fatigue) {
        this.fatigue = fatigue;
    }

    public int getEmotional() {
        return emotional;
    }

    public void setEmotional(int emotional) {
        this.emotional = emotional;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    /**
     * Omits uploadFlag, so two entries differing only in that flag print identically.
     */
    @Override
    public String toString() {
        return "MoodDB{" +
                "id=" + id +
                ", fatigue=" + fatigue +
                ", emotional=" + emotional +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
