/*
 * Binds MyPhotosActivity's banner and button from a root view and sends taps on the button,
 * through a debouncing listener, to onViewClicked. unbind clears both fields and the listener, and
 * may run only once.
 */
package com.teldalia.byelone.me.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.xbanner.XBanner;
import com.teldalia.byelone.R;

public class MyPhotosActivity_ViewBinding implements Unbinder {
  public MyPhotosActivity target;

  public View view7f090069;

  @UiThread
  public MyPhotosActivity_ViewBinding(MyPhotosActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPhotosActivity_ViewBinding(final MyPhotosActivity target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'banner'", XBanner.class);
    // The one looked-up view serves both the button field and the click binding.
    view = Utils.findRequiredView(source, R.id.btn_go_info, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.btn_go_info, "field 'button'", Button.class);
    // Kept so unbind can detach the click listener after the activity's field is cleared.
    view7f090069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPhotosActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.button = null;

    view7f090069.setOnClickListener(null);
    view7f090069 = null;
  }
}
