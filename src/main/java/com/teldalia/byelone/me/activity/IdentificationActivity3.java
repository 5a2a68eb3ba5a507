/*
 * Final real-name verification screen, opened by IdentificationActivity2 after the server answers
 * code 1; it only supplies layout and title.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseActivity;

public class IdentificationActivity3 extends BaseActivity {
    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_identfication_3;
    }

    @Override
    public String getContentTitle() {
        return "实名认证";
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }
}
