/*
 * Binds a VIP plan row holder to its seven views: the constructor looks up each view by id inside
 * the row and stores it on the matching holder field. unbind nulls all seven fields and drops the
 * holder, so a second call throws IllegalStateException.
 */
package com.teldalia.byelone.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;

public class VIPAdapter$ViewHolder_ViewBinding implements Unbinder {
  public VIPAdapter.ViewHolder target;

  @UiThread
  public VIPAdapter$ViewHolder_ViewBinding(VIPAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is not of the given
    // class. The quoted field name appears in that message.
    target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVipName'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", TextView.class);
    target.llPayment = Utils.findRequiredViewAsType(source, R.id.ll_payment, "field 'llPayment'", LinearLayout.class);
    target.tvExpain = Utils.findRequiredViewAsType(source, R.id.tv_expain, "field 'tvExpain'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is cleared before its fields, and the local copy keeps the fields reachable for
    // nulling below.
    this.target = null;

    target.tvVipName = null;
    target.tvPayment = null;
    target.tvYuan = null;
    target.llPayment = null;
    target.tvExpain = null;
    target.llContent = null;
    target.ivCheck = null;
  }
}
