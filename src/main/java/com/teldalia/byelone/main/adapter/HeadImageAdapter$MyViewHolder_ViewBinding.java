/*
 * Binds a gift-list row holder to its views: the constructor looks up the image and count views by
 * id inside the row and stores them on the holder. unbind clears both fields and drops the holder,
 * so a second unbind call throws IllegalStateException instead of silently passing.
 */
package com.teldalia.byelone.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;
import com.teldalia.byelone.weidgt.CircleImageView;

public class HeadImageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public HeadImageAdapter.MyViewHolder target;

  @UiThread
  public HeadImageAdapter$MyViewHolder_ViewBinding(HeadImageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The description string only names the field in the error raised when the id is missing or
    // the view has the wrong type.
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", CircleImageView.class);
    target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadImageAdapter.MyViewHolder target = this.target;
    // Reading the field into a local first lets the holder's fields still be nulled after
    // this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContent = null;
    target.tvGiftNum = null;
  }
}
