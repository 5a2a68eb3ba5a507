// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk). Billing is not rebuilt: every pay answers unpaid (user cancel).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {
    // Response extras read by handleIntent: int "_wxapi_command_type" (5 = pay), int "_wxapi_baseresp_errcode" (0 = paid), String "_wxapi_baseresp_errstr".
    public static final String EXTRA_TYPE = "_wxapi_command_type", EXTRA_ERR_CODE = "_wxapi_baseresp_errcode", EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final int ERR_USER_CANCEL = -2;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true in this stub, whereas the real SDK's registerApp can return false.
                return true;
            }

            /** A pay request answers the app's wxapi.WXPayEntryActivity with a user cancel. */
            @Override
            public boolean sendReq(BaseReq req) {
                // WeChat is never reached: only a pay request is accepted, and it is answered at
                // once with a user cancel, not by the WeChat app as in the real SDK.
                if (!(req instanceof PayReq)) return false;
                Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL)
                        .putExtra(EXTRA_ERR_STR, "cancel");
                new Handler(Looper.getMainLooper()).post(() -> app.startActivity(intent));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) return false;
                BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
