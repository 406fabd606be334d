/*
 * Reports whether the installed version code is greater than the one last stored in PSP. For
 * example, stored 5 with installed 6 gives true, and 6 with 6 gives false.
 */
package cn.selnorex.presenter.util;

import android.content.Context;

import cn.selnorex.presenter.implement.PSP;

public class ExperienceUtil
{
    public static boolean isUpdateSoftware(Context context)
    {
        int lastSoftwareVersionCode = PSP.INSTANCE.getLastSoftwareVersionCode();
        // This value is kept if the package lookup throws. In that case any stored code of 1 or
        // more makes the result false.
        int mAppCode = 1;
        boolean isUpdate = false;
        try
        {
            mAppCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        LogUtil.i("VERSION CODE", "lastSoftwareVersionCode = " + lastSoftwareVersionCode);
        LogUtil.i("VERSION CODE", "mAppCode = " + mAppCode);
        if (mAppCode > lastSoftwareVersionCode)
        {
            isUpdate = true;
        }
        return isUpdate;
    }
}
