package cn.selnorex.messagepush.mode;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Same caveat as AppInfo: iconDrawable must be null for Java serialization to succeed.
 */
public class ApplicationInfo implements Serializable {
    public String appName;
    public String pkgName;
    public Drawable iconDrawable;
    public int shockRingType;


    @Override
    public String toString() {
        return "ApplicationInfo{" +
                "appName=" + appName +
                ", pkgName='" + pkgName + '\'' +
                ", shockRingType='" + shockRingType + "'}";
    }
}
