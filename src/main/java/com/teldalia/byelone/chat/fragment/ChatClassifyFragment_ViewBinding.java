/*
 * Binds and releases the grid view of ChatClassifyFragment for Butter Knife.
 */
package com.teldalia.byelone.chat.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;
import com.teldalia.byelone.weidgt.MyGridView;

public class ChatClassifyFragment_ViewBinding implements Unbinder {
  public ChatClassifyFragment target;

  @UiThread
  public ChatClassifyFragment_ViewBinding(ChatClassifyFragment target, View source) {
    this.target = target;

    // Throws when the layout has no grid_view or that view is not a MyGridView.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatClassifyFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
