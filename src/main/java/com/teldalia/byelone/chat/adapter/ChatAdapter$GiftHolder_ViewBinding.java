/*
 * Looks up the gift row's image and two text views by id in the given item view and stores them in
 * the GiftHolder's public fields. unbind() then clears those fields and the stored target, and it
 * may run only once.
 */
package com.teldalia.byelone.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;

public class ChatAdapter$GiftHolder_ViewBinding implements Unbinder {
  public ChatAdapter.GiftHolder target;

  @UiThread
  public ChatAdapter$GiftHolder_ViewBinding(ChatAdapter.GiftHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the item view lacks the id or the view found has
    // another type.
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGiftDec = Utils.findRequiredViewAsType(source, R.id.tv_gift_dec, "field 'tvGiftDec'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.GiftHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.tvGiftName = null;
    target.tvGiftDec = null;
  }
}
