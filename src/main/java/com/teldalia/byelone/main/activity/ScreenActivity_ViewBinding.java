/*
 * Connects ScreenActivity's filter screen to its fields and click handlers, and later undoes that
 * wiring. The constructor looks up each view by id in the given source view and casts it where a
 * field needs a specific type. It stores each view on the target. For each clickable view it also
 * keeps its own reference and installs a debouncing listener that forwards the tap to
 * onViewClicked or onViewClickedVIP. unbind runs once after construction: it nulls the target's
 * fields, detaches every listener through the kept references, and throws if called again.
 */
package com.teldalia.byelone.main.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;
import com.teldalia.byelone.weidgt.BidirectionalSeekBar;
import com.teldalia.byelone.weidgt.ScreenView;

public class ScreenActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as cleared and makes a second unbind
   * throw.
   */
  public ScreenActivity target;

  /**
   * Each viewXXX field keeps a clickable view so unbind can still detach its listener after the
   * target's own field has been nulled. For iv_vip, which has no target field, this reference is
   * the only handle.
   */
  public View view7f090360;

  public View view7f09035b;

  public View view7f090348;

  public View view7f09034c;

  public View view7f090334;

  public View view7f09038e;

  public View view7f090382;

  public View view7f09008f;

  public View view7f090091;

  public View view7f090090;

  public View view7f090092;

  public View view7f090326;

  public View view7f0901a1;

  @UiThread
  public ScreenActivity_ViewBinding(ScreenActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenActivity_ViewBinding(final ScreenActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view: it is found, cast into the target field, kept in its
    // own field, then given a listener.
    View view;
    target.biseekBarAge = Utils.findRequiredViewAsType(source, R.id.biseekBar_age, "field 'biseekBarAge'", BidirectionalSeekBar.class);
    target.biseekBarHeight = Utils.findRequiredViewAsType(source, R.id.biseekBar_height, "field 'biseekBarHeight'", BidirectionalSeekBar.class);
    // The marriage and location rows forward to onViewClicked, while the hometown through VIP rows
    // below forward to onViewClickedVIP; both pass the tapped view.
    view = Utils.findRequiredView(source, R.id.tv_marriage, "field 'tvMarriage' and method 'onViewClicked'");
    target.tvMarriage = Utils.castView(view, R.id.tv_marriage, "field 'tvMarriage'", ScreenView.class);
    view7f090360 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", ScreenView.class);
    view7f09035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The sex and wish check boxes are only stored; no listener is attached here.
    target.checkSex = Utils.findRequiredViewAsType(source, R.id.check_sex, "field 'checkSex'", CheckBox.class);
    target.checkWish = Utils.findRequiredViewAsType(source, R.id.check_wish, "field 'checkWish'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_hometown, "field 'tvHometown' and method 'onViewClickedVIP'");
    target.tvHometown = Utils.castView(view, R.id.tv_hometown, "field 'tvHometown'", ScreenView.class);
    view7f090348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedVIP(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_income, "field 'tvIncome' and method 'onViewClickedVIP'");
    target.tvIncome = Utils.castView(view, R.id.tv_income, "field 'tvIncome'", ScreenView.class);
    view7f09034c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedVIP(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_education, "field 'tvEducation' and method 'onViewClickedVIP'");
    target.tvEducation = Utils.castView(view, R.id.tv_education, "field 'tvEducation'", ScreenView.class);
    view7f090334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedVIP(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_school, "field 'tvSchool' and method 'onViewClickedVIP'");
    target.tvSchool = Utils.castView(view, R.id.tv_school, "field 'tvSchool'", ScreenView.class);
    view7f09038e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedVIP(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_professional, "field 'tvProfessional' and method 'onViewClickedVIP'");
    target.tvProfessional = Utils.castView(view, R.id.tv_professional, "field 'tvProfessional'", ScreenView.class);
    view7f090382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedVIP(p0);
      }
    });
    // These check_box ids are cast to ScreenView rather than CheckBox; castView throws if the
    // layout holds a view of another type there.
    view = Utils.findRequiredView(source, R.id.check_box_active, "field 'checkBoxActive' and method 'onViewClickedVIP'");
    target.checkBoxActive = Utils.castView(view, R.id.check_box_active, "field 'checkBoxActive'", ScreenView.class);
    view7f09008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedVIP(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_box_credit, "field 'checkBoxCredit' and method 'onViewClickedVIP'");
    target.checkBoxCredit = Utils.castView(view, R.id.check_box_credit, "field 'checkBoxCredit'", ScreenView.class);
    view7f090091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedVIP(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_box_charm, "field 'checkBoxCharm' and method 'onViewClickedVIP'");
    target.checkBoxCharm = Utils.castView(view, R.id.check_box_charm, "field 'checkBoxCharm'", ScreenView.class);
    view7f090090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedVIP(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_box_vip, "field 'checkBoxVip' and method 'onViewClickedVIP'");
    target.checkBoxVip = Utils.castView(view, R.id.check_box_vip, "field 'checkBoxVip'", ScreenView.class);
    view7f090092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedVIP(p0);
      }
    });
    // The commit button shares onViewClicked with the marriage and location rows.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view7f090326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDec = Utils.findRequiredViewAsType(source, R.id.tv_dec, "field 'tvDec'", TextView.class);
    // iv_vip gets only a click handler; the description names a method and no field, so nothing is
    // stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_vip, "method 'onViewClicked'");
    view7f0901a1 = view;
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
    // Copying to a local lets the field be cleared before any work, so a repeated call finds null
    // and throws instead of clearing the activity twice.
    ScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled, so the activity no longer holds these views
    // through them.
    target.biseekBarAge = null;
    target.biseekBarHeight = null;
    target.tvMarriage = null;
    target.tvLocation = null;
    target.checkSex = null;
    target.checkWish = null;
    target.tvHometown = null;
    target.tvIncome = null;
    target.tvEducation = null;
    target.tvSchool = null;
    target.tvProfessional = null;
    target.checkBoxActive = null;
    target.checkBoxCredit = null;
    target.checkBoxCharm = null;
    target.checkBoxVip = null;
    target.tvCommit = null;
    target.tvDec = null;

    // Removing each listener drops the view's link to the anonymous listener, which captured the
    // target activity.
    view7f090360.setOnClickListener(null);
    view7f090360 = null;
    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
    view7f090348.setOnClickListener(null);
    view7f090348 = null;
    view7f09034c.setOnClickListener(null);
    view7f09034c = null;
    view7f090334.setOnClickListener(null);
    view7f090334 = null;
    view7f09038e.setOnClickListener(null);
    view7f09038e = null;
    view7f090382.setOnClickListener(null);
    view7f090382 = null;
    view7f09008f.setOnClickListener(null);
    view7f09008f = null;
    view7f090091.setOnClickListener(null);
    view7f090091 = null;
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
    view7f090092.setOnClickListener(null);
    view7f090092 = null;
    view7f090326.setOnClickListener(null);
    view7f090326 = null;
    view7f0901a1.setOnClickListener(null);
    view7f0901a1 = null;
  }
}
