/*
 * Fills PopChatTop's two icon and two label fields from a bound view by id; a missing view or one
 * of the wrong type raises an error naming the field. ButterKnife.bind(this, popView) reaches this
 * class through its name, and unbind nulls the fields again.
 */
package com.teldalia.byelone.weidgt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;

public class PopChatTop_ViewBinding implements Unbinder {
  public PopChatTop target;

  @UiThread
  public PopChatTop_ViewBinding(PopChatTop target, View source) {
    this.target = target;

    target.ivChatDisturb = Utils.findRequiredViewAsType(source, R.id.iv_chat_disturb, "field 'ivChatDisturb'", ImageView.class);
    target.tvChatDisturb = Utils.findRequiredViewAsType(source, R.id.tv_chat_disturb, "field 'tvChatDisturb'", TextView.class);
    target.ivChatTop = Utils.findRequiredViewAsType(source, R.id.iv_chat_top, "field 'ivChatTop'", ImageView.class);
    target.tvChatTop = Utils.findRequiredViewAsType(source, R.id.tv_chat_top, "field 'tvChatTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopChatTop target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChatDisturb = null;
    target.tvChatDisturb = null;
    target.ivChatTop = null;
    target.tvChatTop = null;
  }
}
