/*
 * Tracks whether the soft keyboard is showing through a static flag, which callers set and
 * hideKeyboard clears. The touch overlay acts only while the flag is set. All activities share the
 * one flag.
 */
package com.teldalia.byelone.uitls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {
    private static boolean keyboardShowing;

    public static void setKeyboardShowing(boolean showing) {
        keyboardShowing = showing;
    }

    /**
     * Adds a see-through view over the content (once per activity) that hides the keyboard when a
     * touch starts outside the focused view. It never consumes the touch.
     */
    public static void enableCloseKeyboardOnTouchOutside(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The class object is used as the overlay's tag, so a second call on the same activity
        // adds nothing.
        if (content.findViewWithTag(InputMethodUtils.class) != null) {
            return;
        }
        View overlay = new View(activity);
        overlay.setTag(InputMethodUtils.class);
        overlay.setOnTouchListener((v, event) -> {
            if (keyboardShowing && event.getAction() == MotionEvent.ACTION_DOWN) {
                View focus = activity.getCurrentFocus();
                Rect rect = new Rect();
                // Hides the keyboard when nothing has focus, when the focused view has no visible
                // area, or when the touch's raw coordinates fall outside that view's visible
                // rectangle.
                if (focus == null || !focus.getGlobalVisibleRect(rect) || !rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    // Any attached view supplies a window token, so the overlay itself serves when
                    // nothing has focus.
                    hideKeyboard(focus == null ? v : focus);
                }
            }
            // Returning false passes the touch on to the views beneath.
            return false;
        });
        // addView appends the overlay last, which places it on top of the content so it sees
        // touches first.
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The flag is cleared even if no keyboard was showing.
        keyboardShowing = false;
    }

    /** Sets the window's soft-input mode, e.g. SOFT_INPUT_ADJUST_RESIZE. */
    public static void updateSoftInputMethod(Activity activity, int softInputMode) {
        activity.getWindow().setSoftInputMode(softInputMode);
    }
}
