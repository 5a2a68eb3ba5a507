/*
 * Receives the result of a payment made through the WeChat SDK and acts on it. Every intent that
 * reaches the activity, first or new, goes to handleIntent, and the SDK calls back onReq or
 * onResp. A pay result either broadcasts refresh events on success or shows a failure toast, then
 * closes the activity.
 */
package com.teldalia.byelone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldalia.byelone.event.PayEvent;
import com.teldalia.byelone.event.UserCenterEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXPayEntryActivity";

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object must exist before handleIntent is called, both here and in onNewIntent.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent() return the newest result and not the one
        // that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        String str="WXPayEntryActivity = "+baseReq.openId;
    }

    @Override
    public void onResp(BaseResp resp) {
        String str="WXPayEntryActivity = "+resp.errCode;
        // Only pay responses are handled; other response types leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // An errCode of 0 is success; UserCenterEvent and PayEvent tell EventBus subscribers
            // to refresh after payment.
            if (resp.errCode == 0) {
                EventBus.getDefault().post(new UserCenterEvent());
                EventBus.getDefault().post(new PayEvent());
            } else {
                Toast.makeText(this, "支付失败，请重试", Toast.LENGTH_SHORT).show();
            }
            // Runs on success and on failure alike, so the activity closes once any pay result
            // arrives.
            finish();
        }
    }
}
