/*
 * Connects RecommendFragment's annotated fields and click handler to its inflated view. The
 * constructor looks up each required view by id, casts it, stores it on the fragment, and wires
 * the commit button to onViewClicked. unbind must follow the constructor exactly once: it drops
 * the fragment reference, nulls every bound field and removes the button listener.
 */
package com.teldalia.byelone.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;
import com.teldalia.byelone.weidgt.MyListView;

public class RecommendFragment_ViewBinding implements Unbinder {
  public RecommendFragment target;

  /**
   * Kept so unbind can detach the click listener from the commit button.
   */
  public View view7f090066;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.listViewTime = Utils.findRequiredViewAsType(source, R.id.listViewTime, "field 'listViewTime'", MyListView.class);
    target.listViewOne = Utils.findRequiredViewAsType(source, R.id.listViewOne, "field 'listViewOne'", MyListView.class);
    target.listViewTwo = Utils.findRequiredViewAsType(source, R.id.listViewTwo, "field 'listViewTwo'", MyListView.class);
    target.listViewThree = Utils.findRequiredViewAsType(source, R.id.listViewThree, "field 'listViewThree'", MyListView.class);
    target.tvDec = Utils.findRequiredViewAsType(source, R.id.tv_dec, "field 'tvDec'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    view7f090066 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a fast double tap calls onViewClicked once.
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
    RecommendFragment target = this.target;
    // A second unbind call throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.listViewTime = null;
    target.listViewOne = null;
    target.listViewTwo = null;
    target.listViewThree = null;
    target.tvDec = null;
    target.tvContent = null;

    // Removing the listener stops the button from keeping the fragment reachable through the
    // anonymous listener.
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
  }
}
