/*
 * Makes the agreement phrase in the login screen's text act as a link. Clicking it opens
 * WebViewActivity through the owning Login activity, and it is drawn in the app's blue with no
 * underline.
 */
package com.teldalia.byelone.login.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teldalia.byelone.R;
import com.teldalia.byelone.aop.SingleClick;

/**
 * 用户协议的点击事件
 */

class AgreementSpan extends ClickableSpan {

    private final Login activity;

    public AgreementSpan(Login activity) {
        this.activity = activity;
    }

    /**
     * The cast assumes the span sits in a TextView. A transparent highlight colour hides the
     * pressed-link background.
     */
    @SingleClick
    @Override
    public void onClick(@NonNull View widget) {
        ((TextView) widget).setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        activity.startActivity(WebViewActivity.class);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        //去除下划线
        super.updateDrawState(ds);
        // This must come after super, which turns underlining on and sets the link colour.
        ds.setUnderlineText(false);
        //设置颜色
        ds.setColor(activity.getResources().getColor(R.color.blue));
    }

}
