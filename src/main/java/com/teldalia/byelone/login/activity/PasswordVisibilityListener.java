/*
 * Toggles whether Login's password field shows its text. Checked swaps in
 * HideReturnsTransformationMethod for plain text, and unchecked restores
 * PasswordTransformationMethod masking. Login registers it on cbPwd in init.
 */
package com.teldalia.byelone.login.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.teldalia.byelone.aop.SingleClick;

/**
 * 设置密码可见
 */

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final Login activity;

    public PasswordVisibilityListener(Login activity) {
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the display transformation changes here. The field's text, filters and input type
        // stay as they are.
        if (isChecked) {
            activity.editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

}
