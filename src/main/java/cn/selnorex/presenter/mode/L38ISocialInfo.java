/*
 * Plain public-field holder for a title, content text, date, a count and a byte type, all set in
 * one constructor.
 */
package cn.selnorex.presenter.mode;

import java.util.Date;

public class L38ISocialInfo {
    public String title;
    public String content;
    public Date dateTime;
    public int socialCount;
    public byte socialType;

    public L38ISocialInfo(String title, String content, Date dateTime, int socialCount, byte socialType) {
        this.title = title;
        this.content = content;
        this.dateTime = dateTime;
        this.socialCount = socialCount;
        this.socialType = socialType;
    }
}
