/*
 * Finds the single text view of the withdrawn-message row by id and stores it in
 * WithDrawHolder.tvWithdraw. unbind() nulls that field and the stored target, and throws
 * IllegalStateException if called a second time.
 */
package com.teldalia.byelone.chat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;

public class ChatAdapter$WithDrawHolder_ViewBinding implements Unbinder {
  public ChatAdapter.WithDrawHolder target;

  @UiThread
  public ChatAdapter$WithDrawHolder_ViewBinding(ChatAdapter.WithDrawHolder target, View source) {
    this.target = target;

    // Fails at construction if the item view has no such id or the view found is not a TextView.
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.WithDrawHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithdraw = null;
  }
}
