/*
 * Connects VIPActivity's bound fields and click handler to the views of its layout and releases
 * them again, implementing ButterKnife's Unbinder. The constructor looks up each view by id,
 * failing if one is missing or of the wrong type, and assigns it to the activity's public fields.
 * Clicks on the back and buy views are routed to onViewClicked through debouncing listeners. The
 * target and the two clickable views are kept so unbind can clear the fields and detach the
 * listeners; unbind may run only once.
 */
package com.teldalia.byelone.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.MyGridView;

public class VIPActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks it to reject a second call.
   */
  public VIPActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  public View ivBackView;

  public View btnBuyView;

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPActivity_ViewBinding(final VIPActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // text names the field in that error.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.myGridView, "field 'gridView'", MyGridView.class);
    target.myGridViewRight = Utils.findRequiredViewAsType(source, R.id.myGridView_right, "field 'myGridViewRight'", MyGridView.class);
    target.tvVipExplain = Utils.findRequiredViewAsType(source, R.id.tv_vip_explain, "field 'tvVipExplain'", TextView.class);
    target.fillStatusBarView = Utils.findRequiredViewAsType(source, R.id.fillStatusBarView, "field 'fillStatusBarView'", FrameLayout.class);
    target.imageHead = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'imageHead'", CircleImageView.class);
    target.imageVip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'imageVip'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
    target.tvVipDeadline = Utils.findRequiredViewAsType(source, R.id.tv_vip_deadline, "field 'tvVipDeadline'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener drops a click that follows another too closely, then passes the
    // tapped view to onViewClicked, whose id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The buy button gets the same debounced routing, so a quick double tap does not start two
    // purchases.
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onViewClicked'");
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.myGridViewRight = null;
    target.tvVipExplain = null;
    target.fillStatusBarView = null;
    target.imageHead = null;
    target.imageVip = null;
    target.tvName = null;
    target.tvVipType = null;
    target.tvVipDeadline = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
