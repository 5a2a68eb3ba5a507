/*
 * Sends RxHttp requests behind a loading dialog and turns the server's Response envelope into
 * RxResult calls. Its static builders attach only the cookie header, not a separate ppu header.
 * subscribe() checks connectivity, creates a LoadingDialog on the top activity through the
 * main-thread handler, ties the request to a lifecycle owner, and posts every event back to the
 * main thread to dismiss the dialog and dispatch by response code. The dialog sits in an instance
 * field that each subscribe() call replaces.
 */
package com.teldalia.byelone.uitls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.RxLife;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttp;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.RxHttpJsonParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.Url;
import com.teldalia.byelone.event.GoLoginEvent;
import com.teldalia.byelone.weidgt.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class RxUtil {
    public LoadingDialog dialog;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static RxUtil rxUtil;

    /**
     * Each call builds a new RxUtil and overwrites the static field, so every caller gets its own
     * dialog field.
     */
    public static RxUtil getInstance() {
        rxUtil = new RxUtil();
        return rxUtil;
    }

    /**
     * Adds the cookie with the stored token; an absent token gives "ppu=" at its end.
     */
    public static RxHttpNoBodyParam get(String url) {
        return RxHttp.get(url).addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + SP.Instance().loadString(SP.PPU));
    }

    public static RxHttpFormParam postFrom(String url) {
        return RxHttp.postForm(url).addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + SP.Instance().loadString(SP.PPU));
    }

    public static RxHttpFormParam postFrom(String url, String ppu) {
        ppu = TextUtils.isEmpty(ppu) ? SP.Instance().loadString(SP.PPU) : ppu;
        return RxHttp.postForm(url).addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + ppu);
    }

    public static RxHttpJsonParam postJson(String url, String ppu) {
        ppu = TextUtils.isEmpty(ppu) ? SP.Instance().loadString(SP.PPU) : ppu;
        return RxHttp.postJson(url).addHeader("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + ppu);
    }


    public void subscribe(RxHttp rxHttp, LifecycleOwner lifecycleOwner, RxResult result) {
        subscribe(rxHttp, lifecycleOwner, true, "", result);
    }

    public void subscribeNoLoading(RxHttp rxHttp, LifecycleOwner lifecycleOwner, RxResult result) {
        subscribe(rxHttp, lifecycleOwner, false, "", result);
    }

    /**
     * needLoading only controls showing the dialog; the dialog is created and dismissed either
     * way.
     */
    public void subscribe(RxHttp param, LifecycleOwner lifecycleOwner, boolean needLoading, String proContent, RxResult result) {
        // With no active network, a toast is posted, fail is called at once on the calling thread,
        // and nothing is sent.
        if (!isNetwork(MyApplication.Instance())) {
            MAIN.post(() -> ToastUtil.showToast(MyApplication.Instance(), "网络连接不可用，请检查网络"));
            result.fail("msg");
            return;
        }
        String url = param.getUrl();
        String ppu = SP.Instance().loadString(SP.PPU);
        String paramText = param.getParam().toString();

        // The dialog is created in a posted runnable. The later show and dismiss calls are posted
        // to the same handler after it, and run in order, so the dialog exists by the time they
        // use it.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                dialog = null;
                dialog = new LoadingDialog(MyApplication.Instance().getTopActivity(), R.style.Dialog_loading);
            }
        });
        param.asClass(Response.class)
                .as(RxLife.as(lifecycleOwner))
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        MAIN.post(() -> {
                            // The dialog is shown only while the top activity has window focus.
                            if (needLoading && MyApplication.Instance().getTopActivity().hasWindowFocus()) {
                                dialog.show();
                            }
                        });
                    }

                    @Override
                    public void onNext(Response response) {
                        MAIN.post(() -> {
                            dialog.dismiss();
                            // Code -1 posts GoLoginEvent and calls neither success nor fail. Code
                            // 1 calls success, and any exception it throws is caught and printed.
                            // Code 2 counts as success only for the avatar-update URL, baseUrl +
                            // Url.updateUserAvatar. Any other code calls fail with response.msg.
                            switch (response.code) {
                                case -1:
                                    EventBus.getDefault().post(new GoLoginEvent());
                                    break;
                                case 1:
                                    try {
                                        result.success(response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    if ((MyApplication.baseUrl + Url.updateUserAvatar).equals(param.getUrl())) {
                                        try {
                                            result.success(response);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        result.fail(response.msg);
                                    break;
                                default:
                                    result.fail(response.msg);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors reach fail as the exception's message.
                        MAIN.post(() -> {
                            dialog.dismiss();
                            result.fail(e.getMessage());
                        });
                    }

                    @Override
                    public void onComplete() {
                        MAIN.post(() -> {
                            dialog.dismiss();
                        });
                    }
                });
    }

    /**
     * No active network counts as unavailable; otherwise the answer is that network's
     * isAvailable().
     */
    public boolean isNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }
}
