/*
 * Starts a WeChat payment. It registers a fixed app ID with the WeChat open SDK, then fills a
 * PayReq from the server's prepay data plus a fixed partner ID and sends it on a new thread.
 */
package com.teldalia.byelone.uitls;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldalia.byelone.main.bean.WxPayReq;

public class PayUtil {

    public static void toWXPay(Context context, WxPayReq wxPayReq) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        // The method returns before sendReq runs, and the send result is not passed back.
        Runnable parRunnable = () -> {
            PayReq req = new PayReq();
            req.appId = wxPayReq.appId;
            req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
            req.packageValue = wxPayReq.packageValue;
            req.prepayId = wxPayReq.prepayId;
            req.nonceStr = wxPayReq.nonceStr;
            req.timeStamp = wxPayReq.timeStamp;
            req.sign = wxPayReq.paySign;
            msgApi.sendReq(req);

        };
        Thread payThread = new Thread(parRunnable);
        payThread.start();
    }
}
