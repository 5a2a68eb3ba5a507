/*
 * Looks up the single image view of a photo-grid row in the inflated row and stores it on the
 * holder, then releases it when unbind is called.
 */
package com.teldalia.byelone.me.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;

public class MyPhotosAdapter$OneViewHolder_ViewBinding implements Unbinder {
  public MyPhotosAdapter.OneViewHolder target;

  @UiThread
  public MyPhotosAdapter$OneViewHolder_ViewBinding(MyPhotosAdapter.OneViewHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the row layout lacks this id or holds a view that is not an ImageView.
    // The name string appears in that error message.
    target.ivItemWaterFall = Utils.findRequiredViewAsType(source, R.id.iv_item_water_fall, "field 'ivItemWaterFall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPhotosAdapter.OneViewHolder target = this.target;
    // A second unbind throws, so the bindings are released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemWaterFall = null;
  }
}
