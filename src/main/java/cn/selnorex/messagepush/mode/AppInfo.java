package cn.selnorex.messagepush.mode;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Serializable holder for a per-app setting; iconDrawable is a Drawable, which does not implement
 * Serializable, so serializing with it set fails.
 */
public class AppInfo implements Serializable {
    public String appName;
    public String pkgName;
    public int toggleType;
    public int ringType;
    public Drawable iconDrawable;

    @Override
    public String toString() {
        return "AppInfo{" +
                "appName=" + appName +
                ", pkgName='" + pkgName + '\'' +
                ", toggleType='" + toggleType + '\'' +
                ", ringType='" + ringType + "}";
    }
}
