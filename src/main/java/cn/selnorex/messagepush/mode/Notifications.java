package cn.selnorex.messagepush.mode;

import android.widget.RemoteViews;

/**
 * packageName 提醒所属的应用包名
 * content 提醒的内容
 * timeStamp 提醒产生的时间
 */

public class Notifications {
    //提醒所属的应用包名
    public String packageName = "";
    //提醒的内容
    public String content = "";
    //时间戳
    public long timeStamp = 0;
    //app名称
    public String name = "";
    //------------可选字段
    public String title = "";
    //提醒内容
    public String text = "";
    //提醒的摘要消息
    public String summaryText = "";
    //提醒的完整内容
    public String bigText = "";
    //bigTitle
    public String bigTitle = "";

    /**
     * Every text field defaults to an empty string rather than null, so toString and concatenation
     * never show "null" unless a caller assigns it.
     */
    public String line = "";

    public RemoteViews remoteViews;

    /**
     * progress and progressMax default to 0; a max of 0 means no progress data.
     */
    public int progress;
    public int progressMax;
    public boolean isOngoing;

    @Override
    public String toString() {
        return "Notifications{" +
                "packageName='" + packageName + '\'' +
                ", content='" + content + '\'' +
                ", timeStamp=" + timeStamp +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", text='" + text + '\'' +
                ", summaryText='" + summaryText + '\'' +
                ", bigText='" + bigText + '\'' +
                ", line='" + line + '\'' +
                ", progress='" + progress + '\'' +
                ", progressMax='" + progressMax + '\'' +
                ", bigTitle='" + bigTitle + '\'' +
                '}';
    }

}
