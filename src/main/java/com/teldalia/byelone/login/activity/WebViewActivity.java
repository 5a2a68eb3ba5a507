/*
 * Shows the user agreement page opened from PasswordActivity's agreement link by loading a fixed
 * address into the layout's WebView. The page loads once in init, and the screen has no other
 * behaviour.
 */
package com.teldalia.byelone.login.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_webview;
    }

    @Override
    public String getContentTitle() {
        return "隐私协议";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("http://www.app.example/protocol/userprivacy.html");
    }
}
