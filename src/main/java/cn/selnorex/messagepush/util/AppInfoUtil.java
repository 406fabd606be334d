package cn.selnorex.messagepush.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.selnorex.messagepush.PackageMap;
import cn.selnorex.messagepush.mode.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the installed apps whose notifications can go to the watch (those of PackageMap),
 * each with its name, icon and shock ring type, for the per-app notification settings.
 */
public class AppInfoUtil {
    private static List<ApplicationInfo> applicationInfos;

    public static synchronized List<ApplicationInfo> getWantedPackageNameList(Context context) {
        if (applicationInfos == null) {
            refreshPackageNameList(context);
        }
        return applicationInfos;
    }

    public static synchronized void updateListShockRingType(Context context, int index, int shockRingType) {
        List<ApplicationInfo> list = getWantedPackageNameList(context);
        if (index >= 0 && index < list.size()) {
            list.get(index).shockRingType = shockRingType;
        }
    }

    public static synchronized void refreshPackageNameList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> list = new ArrayList<>();
        for (String packageName : PackageMap.getMap().keySet()) {
            try {
                android.content.pm.ApplicationInfo installed = packageManager.getApplicationInfo(packageName, 0);
                ApplicationInfo info = new ApplicationInfo();
                info.appName = packageManager.getApplicationLabel(installed).toString();
                info.pkgName = packageName;
                info.iconDrawable = packageManager.getApplicationIcon(installed);
                info.shockRingType = SPUtil.INSTANCE.getAppShockRingType(packageName);
                list.add(info);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        applicationInfos = list;
    }
}
