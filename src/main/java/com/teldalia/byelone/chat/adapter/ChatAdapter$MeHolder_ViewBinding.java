/*
 * Binds the 22 views of the bubble layout into MeHolder's public fields; ChatAdapter uses that one
 * layout for both this user's and the friend's messages and switches content kinds by visibility.
 * The constructor resolves each id in the passed item view. unbind() detaches the holder and nulls
 * the same fields in the same order, and a second unbind() call throws IllegalStateException.
 */
package com.teldalia.byelone.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalia.byelone.R;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.PercentCircle;
import com.teldalia.byelone.weidgt.RoundImageViewByBitmapShader;

public class ChatAdapter$MeHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are written here. unbind() sets it to null so that a repeated unbind is
   * detected.
   */
  public ChatAdapter.MeHolder target;

  @UiThread
  public ChatAdapter$MeHolder_ViewBinding(ChatAdapter.MeHolder target, View source) {
    this.target = target;

    // Each call fails at once if the id is missing from the item view or the view found is not of
    // the requested class. The layout must therefore contain every one of these ids, even for rows
    // that keep them hidden.
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", CircleImageView.class);
    target.ivFriend = Utils.findRequiredViewAsType(source, R.id.iv_friend, "field 'ivFriend'", CircleImageView.class);
    target.tvMeContent = Utils.findRequiredViewAsType(source, R.id.tv_me_content, "field 'tvMeContent'", TextView.class);
    // ivMeContent and progressBar are requested as the app's own widget classes, so the layout
    // must declare those classes for these ids or the type check in the lookup fails.
    target.ivMeContent = Utils.findRequiredViewAsType(source, R.id.iv_me_content, "field 'ivMeContent'", RoundImageViewByBitmapShader.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", PercentCircle.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    target.llAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'llAudio'", LinearLayout.class);
    target.tvAudioLeft = Utils.findRequiredViewAsType(source, R.id.tv_audio_left, "field 'tvAudioLeft'", TextView.class);
    target.tvAudioright = Utils.findRequiredViewAsType(source, R.id.tv_audio_right, "field 'tvAudioright'", TextView.class);
    target.imageGift = Utils.findRequiredViewAsType(source, R.id.image_gift, "field 'imageGift'", ImageView.class);
    target.ivMeMap = Utils.findRequiredViewAsType(source, R.id.iv_me_map, "field 'ivMeMap'", ImageView.class);
    target.tvMapTitle = Utils.findRequiredViewAsType(source, R.id.tv_map_title, "field 'tvMapTitle'", TextView.class);
    // The quoted field name appears only in the failure message, so it keeps the field's
    // underscore spelling.
    target.tv_num_pic = Utils.findRequiredViewAsType(source, R.id.tv_num_pic, "field 'tv_num_pic'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.cardAppoint = Utils.findRequiredViewAsType(source, R.id.card_appoint, "field 'cardAppoint'", CardView.class);
    target.tvAppointTitle = Utils.findRequiredViewAsType(source, R.id.tv_appoint_title, "field 'tvAppointTitle'", TextView.class);
    target.tvAppointContent = Utils.findRequiredViewAsType(source, R.id.tv_appoint_content, "field 'tvAppointContent'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.MeHolder target = this.target;
    // Target is read into a local before it is cleared. A later call then sees null and throws
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the holder's references into the item view tree, so the
    // holder's view fields must not be used after unbind.
    target.ivMe = null;
    target.ivFriend = null;
    target.tvMeContent = null;
    target.ivMeContent = null;
    target.progressBar = null;
    target.ivPlay = null;
    target.tvTime = null;
    target.tvSize = null;
    target.tvDuration = null;
    target.ivAudio = null;
    target.llAudio = null;
    target.tvAudioLeft = null;
    target.tvAudioright = null;
    target.imageGift = null;
    target.ivMeMap = null;
    target.tvMapTitle = null;
    target.tv_num_pic = null;
    target.llContent = null;
    target.cardAppoint = null;
    target.tvAppointTitle = null;
    target.tvAppointContent = null;
    target.tvCommit = null;
  }
}
