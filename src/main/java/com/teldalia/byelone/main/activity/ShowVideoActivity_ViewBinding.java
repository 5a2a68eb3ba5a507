/*
 * Binds ShowVideoActivity's player view and progress circle to its fields and routes the close and
 * download buttons to onViewClicked through debouncing listeners. unbind nulls those fields,
 * detaches both listeners through the kept view references, and throws if run a second time.
 */
package com.teldalia.byelone.main.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.teldalia.byelone.R;
import com.teldalia.byelone.weidgt.PercentCircle;

public class ShowVideoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone and a second unbind throws.
   */
  public ShowVideoActivity target;

  /**
   * Kept so unbind can detach the close and download listeners, which have no field on the target.
   */
  public View view7f090169;

  public View view7f09016f;

  @UiThread
  public ShowVideoActivity_ViewBinding(ShowVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowVideoActivity_ViewBinding(final ShowVideoActivity target, View source) {
    this.target = target;

    View view;
    target.exoPlay = Utils.findRequiredViewAsType(source, R.id.exo_play, "field 'exoPlay'", PlayerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", PercentCircle.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f090169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onViewClicked'");
    view7f09016f = view;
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
    ShowVideoActivity target = this.target;
    // Clearing the field before the remaining steps makes any repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exoPlay = null;
    target.progressBar = null;

    view7f090169.setOnClickListener(null);
    view7f090169 = null;
    view7f09016f.setOnClickListener(null);
    view7f09016f = null;
  }
}
