package com.teldalia.byelone.uitls;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Screen size and density of the activity's display, read by init. */
public class DisplayUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
