// Stand-in for the RxLife library (com.rxjava.rxlife): ends a stream when its lifecycle owner is destroyed.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.disposables.Disposable;

public final class RxLife {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RxLife() {
    }

    /** Disposes the subscription (no further callbacks) when the owner reaches ON_DESTROY. */
    public static <T> ObservableConverter<T, Observable<T>> as(LifecycleOwner owner) {
        return upstream -> Observable.defer(() -> {
            Lifecycle lifecycle = owner.getLifecycle();
            AtomicReference<Disposable> subscription = new AtomicReference<>();
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) subscription.get().dispose();
            };
            return upstream.doFinally(() -> onMain(() -> lifecycle.removeObserver(observer)))
                    .doOnSubscribe(d -> {
                        subscription.set(d);
                        onMain(() -> {
                            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) d.dispose();
                            else lifecycle.addObserver(observer);
                        });
                    });
        });
    }

    // The lifecycle may be touched only on the main thread.
    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
