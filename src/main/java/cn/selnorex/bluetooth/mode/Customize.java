package cn.selnorex.bluetooth.mode;

/**
 * One preset reply kept on the watch.
 */
public class Customize {
    public int index;
    public int crc;
    public String notice;

    public Customize(int index, int crc, String notice) {
        this.index = index;
        this.crc = crc;
        this.notice = notice;
    }
}
