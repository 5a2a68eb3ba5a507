package com.teldalia.byelone.uitls;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.teldalia.byelone.MyApplication;

import java.util.List;

public class APPUtils {

    /** The installed versionName, or "1.0" when there is none. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "1.0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0";
        }
    }

    /** True when the process named pkg is not in the foreground (in the background or not running). */
    public static boolean isRuning(String pkg) {
        ActivityManager am = (ActivityManager) MyApplication.Instance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(pkg)) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
