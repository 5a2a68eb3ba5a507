/*
 * Static About screen that only supplies its layout and title to BaseActivity; init sets nothing
 * up.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_about;
    }

    @Override
    public String getContentTitle() {
        return "关于我们";
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }
}
