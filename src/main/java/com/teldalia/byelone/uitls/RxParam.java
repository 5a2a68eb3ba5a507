/*
 * Builds RxHttp GET, form-POST and JSON-POST requests that carry the session token twice: as a ppu
 * header and inside a cookie of the form clientType=app;ostype=android;sdkVersion=<app
 * version>;ppu=<token>. Overloads without a ppu argument always read the stored token from SP.
 */
package com.teldalia.byelone.uitls;

import android.text.TextUtils;

import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.RxHttp;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.RxHttpJsonParam;
import com.teldalia.byelone.RxHttpNoBodyParam;

public class RxParam {
    /**
     * An absent stored token reads as "", so both headers are still sent, and the cookie ends in
     * "ppu=".
     */
    public static RxHttpNoBodyParam get(String url) {
        return RxHttp.get(url)
                .addHeader("ppu", SP.Instance().loadString(SP.PPU))
                .addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + SP.Instance().loadString(SP.PPU));
    }

    public static RxHttpNoBodyParam get(String url, String ppu) {
        // A null or empty argument falls back to the stored token; any other value overrides it in
        // both headers.
        ppu = TextUtils.isEmpty(ppu) ? SP.Instance().loadString(SP.PPU) : ppu;
        return RxHttp.get(url)
                .addHeader("ppu", ppu)
                .addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + ppu);
    }

    public static RxHttpFormParam postFrom(String url) {
        return RxHttp.postForm(url)
                .addHeader("ppu", SP.Instance().loadString(SP.PPU))
                .addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + SP.Instance().loadString(SP.PPU));
    }

    public static RxHttpFormParam postFrom(String url, String ppu) {
        ppu = TextUtils.isEmpty(ppu) ? SP.Instance().loadString(SP.PPU) : ppu;
        return RxHttp.postForm(url)
                .addHeader("ppu", ppu)
                .addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + ppu);
    }

    public static RxHttpJsonParam postJson(String url, String ppu) {
        ppu = TextUtils.isEmpty(ppu) ? SP.Instance().loadString(SP.PPU) : ppu;
        return RxHttp.postJson(url)
                .addHeader("ppu", ppu)
                .addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + ppu);
    }

    public static RxHttpJsonParam postJson(String url) {
        return RxHttp.postJson(url)
                .addHeader("ppu", SP.Instance().loadString(SP.PPU))
                .addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + SP.Instance().loadString(SP.PPU));
    }
}
