/*
 * Static helpers that report whether the app has runtime permissions, notification-listener
 * access, Bluetooth and location services enabled, and a bound watch. Some helpers also request
 * missing permissions from an Activity or open a system settings screen. Those return false at
 * once, so the caller must check again after the user responds. The methods do not call each
 * other. Their only shared state is the watch data in PSP.INSTANCE and the auto-start flag kept by
 * the PVSPCall passed in.
 */
package cn.selnorex.presenter.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.List;

import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVSPCall;

import pub.devrel.easypermissions.EasyPermissions;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class DeviceUtil
{
    private static final String TAG = DeviceUtil.class.getSimpleName();

    /**
     * check Notification is allow, open the listener settings if not
     *
     * @param context
     */
    public static boolean checkNotificationPermission(Context context)
    {
        Boolean bAllow = false;
        // The secure setting holds a colon-separated list of flattened component names, e.g.
        // "pkg.a/pkg.a.Svc:pkg.b/pkg.b.Svc", so each piece is parsed on its own.
        String rawNotifiList = Settings.Secure.getString(
                context.getContentResolver(), "enabled_notification_listeners");
        if (rawNotifiList != null && rawNotifiList.length() > 0)
        {
            String[] split = rawNotifiList.split(":");
            for (String s : split)
            {
                // unflattenFromString returns null for a malformed entry; the null check skips
                // such entries instead of failing.
                ComponentName componentName = ComponentName.unflattenFromString(s);
                // An exact package-name comparison, so an entry only counts when its package
                // equals this app's package.
                if (componentName != null && TextUtils.equals(context.getPackageName(), componentName
                        .getPackageName()))
                {
                    bAllow = true;
                    break;
                }
            }
        }

        if (!bAllow)
        {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            PackageManager packageManager = context.getPackageManager();
            // The settings screen is opened only if some activity can handle the action, because
            // startActivity would otherwise throw. The method returns false whether or not the
            // screen was shown.
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoList.size() > 0)
            {
                context.startActivity(intent);
            }
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * 检测应用的自启动权限
     *
     * @param context
     * @param mSpService
     */
    public static void checkAutoStartPermission(Context context, PVSPCall mSpService)
    {
        // The flag is stored before the intent is launched, so the settings screen is attempted at
        // most once, even if the launch below fails.
        if (mSpService.getCheckAutoStart())
        {
            return;
        }
        mSpService.setCheckAutoStart(true);
        Intent intent = new Intent();
        // BRAND and MODEL are matched with case-sensitive contains(). On any other device the
        // intent has neither a component nor an action.
        if (Build.BRAND.contains("Xiaomi"))
        {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter" +
                    ".autostart.AutoStartManagementActivity"));
        } else if (Build.BRAND.contains("OPPO") && Build.MODEL.contains("PAFM00"))
        {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }

        // Any exception from starting the activity, such as no matching activity on this device,
        // is swallowed, so the method never reports failure.
        try
        {
            context.startActivity(intent);
        } catch (Exception e)
        {
        }

    }

    public static boolean checkNotificationPermissionE(Context context)
    {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        // Unlike checkNotificationPermission, this is a plain substring test. Any listener entry
        // whose text contains the package name counts.
        return flat != null && flat.contains(pkgName);
    }

    public static boolean checkBind()
    {
        // The watch counts as bound only when both the watch ID and the device name are non-null
        // and non-empty.
        return !TextUtils.isEmpty(PSP.INSTANCE.getWatchID()) && !TextUtils.isEmpty(PSP.INSTANCE.getDeviceName());
    }

    public static boolean checkBluetoothStatus(Context context)
    {
        // A missing Bluetooth service, as well as a null adapter (a device without Bluetooth), is
        // reported as Bluetooth off.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null)
        {
            return false;
        } else
        {
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        }
    }

    public static boolean checkGPSPermission(Context context)
    {
        // A null context returns false without requesting anything.
        if (context == null)
        {
            return false;
        }
        // Only coarse location is checked and requested; fine location is not.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            LogUtil.i(TAG, "没有GPS权限.............");
            if (context != null)
            {
                // A request is made only for an Activity context, and its result arrives in that
                // Activity's permission callback with request code 666. This call still returns
                // false while the request is pending.
                if (context instanceof Activity)
                {
                    ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
                    LogUtil.i(TAG, "该Context是Activity");
                }
            }
            return false;
        } else
        {
            LogUtil.i(TAG, "有GPS权限.............");
            return true;
        }
    }

    public static boolean checkGPSStatus(Context context)
    {
        // Below API 23 the location providers are not queried, and location is treated as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            LogUtil.i(TAG, "手机Android系统是6.0或以上的，需要检查GPS...");
            boolean result = true;
            LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
            boolean gpsProviderFlag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProviderFlag = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            LogUtil.i(TAG, "gpsProviderFlag : " + gpsProviderFlag + " networkProviderFlag : " + networkProviderFlag);
            // Location counts as off only when both the GPS and the network providers are
            // disabled; either one alone is enough.
            if (!gpsProviderFlag && !networkProviderFlag)
            {
                LogUtil.i(TAG, "GPS没有打开");
                result = false;
            }
            return result;
        } else
        {
            return true;
        }
    }

    public static boolean checkWriteStatus(Activity activity)
    {
        // The value starts as granted, so the pre-API 23 branch returns true without any check.
        int permission_camera = PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            permission_camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission_camera != PERMISSION_GRANTED)
            {
                // Only write access is checked, but read access is requested with it under request
                // code 1. False is returned while the dialog is pending.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            } else
            {
                return true;
            }
        } else
        {
            return true;
        }

    }

    public static boolean checkWriteCameraStatus(Activity activity)
    {
        int permission_camera = PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            permission_camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (permission_camera != PERMISSION_GRANTED)
            {
                // Uses the same request code 1 as checkWriteStatus and checkSMS, so a shared
                // result callback cannot tell these requests apart by code.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
                return false;
            } else
            {
                return true;
            }
        } else
        {
            return true;
        }

    }

    public static boolean checkCamera(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Checks without requesting, unlike checkWriteCameraStatus.
            return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PERMISSION_GRANTED;
        } else
        {
            return true;
        }
    }

    public static boolean checkSMS(Activity activity)
    {
        int permission_sms_recevice;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            permission_sms_recevice = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS);
            if (permission_sms_recevice != PERMISSION_GRANTED)
            {
                // Only READ_SMS decides the result, but both READ_SMS and SEND_SMS are requested
                // together.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS}, 1);
                return false;
            } else
            {
                return true;
            }
        } else
        {
            return true;
        }

    }

    public static boolean checkSMSPermission(Context context)
    {
        // True only when every listed permission is granted; one missing permission gives false.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS))
        {
            return true;
        }
        return false;
    }

    public static boolean checkContactPermission(Context context)
    {
        // All three contact and account permissions must be granted for true.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS))
        {
            return true;
        }
        return false;
    }

    public static boolean checkPhonePermission(Context context)
    {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                .READ_CALL_LOG, Manifest.permission.CALL_PHONE))
        {
            return true;
        }
        return false;
    }

    public static boolean checkAnswerPhonePermission(Context context)
    {
        // From Android 8.0 answer-calls is required; before that only
        // modify-phone-state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if (EasyPermissions.hasPermissions(context,
                    Manifest.permission.ANSWER_PHONE_CALLS))
            {
                return true;
            }
        } else
        {
            // On versions before Android 8.0, this branch decides the result from
            // MODIFY_PHONE_STATE alone.
            if (EasyPermissions.hasPermissions(context, Manifest.permission.MODIFY_PHONE_STATE))
            {
                return true;
            }
        }

        return false;
    }

    public static boolean checkLocationPermission(Context context)
    {
        // Needs both coarse and fine location, unlike checkGPSPermission, which checks coarse
        // only.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                .ACCESS_FINE_LOCATION))
        {
            return true;
        }
        return false;
    }

    public static boolean checkCalendarPermission(Context context)
    {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_CALENDAR, Manifest.permission
                .WRITE_CALENDAR))
        {
            return true;
        }
        return false;
    }

    public static boolean checkStorgePermission(Context context)
    {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE))
        {
            return true;
        }
        return false;
    }

    public static boolean checkCameraPermission(Context context)
    {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA))
        {
            return true;
        }
        return false;
    }

    /**
     * Looks up this app's own ApplicationInfo and returns its label from PackageManager, cast to
     * String.
     */
    public static String getApplicationName(Context context)
    {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try
        {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
}
