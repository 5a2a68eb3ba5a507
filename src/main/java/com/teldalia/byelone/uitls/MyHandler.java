/*
 * Handler that forwards each message to a MyCallback while holding the Context only through a
 * WeakReference, so queued messages do not keep the Context alive.
 */
package com.teldalia.byelone.uitls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {

    public WeakReference<Context> activity;
    public MyCallback callback;

    public MyHandler(Context activity, MyCallback callback){
        this.activity = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // The referent is tested, so the callback no longer runs once the Context is collected.
        if (activity.get() != null && callback != null)
            callback.handleMessage(msg);
    }

    /**
     * Implemented by the owner to receive messages on the handler's looper thread.
     */
    public interface MyCallback {
        void handleMessage(Message msg);
    }

}
