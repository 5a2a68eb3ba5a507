/*
 * Shows messages through one shared Toast built on the application instance, so a new message
 * replaces the visible text instead of queueing another toast.
 */
package com.teldalia.byelone.uitls;

import android.content.Context;
import android.widget.Toast;

import com.teldalia.byelone.MyApplication;

public class ToastUtil {

    public static Toast toast;

    public static void showToast(Context mContext, String msg) {
        if (null == toast) {
            toast = Toast.makeText(MyApplication.Instance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showLongToast(Context mContext, String msg) {

        if (null == toast) {
            toast = Toast.makeText(MyApplication.Instance(), msg, Toast.LENGTH_LONG);
        } else {
            // A reused toast keeps the duration it was first created with, so a long toast shown
            // after a short one stays short.
            toast.setText(msg);
        }
        toast.show();
    }

}
