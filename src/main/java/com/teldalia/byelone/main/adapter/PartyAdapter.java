/*
 * Shows a list of person records as cards in a RecyclerView, filling text, images, badges and a
 * like icon on each bind and attaching four click-listener classes. The parent's context is
 * captured when a holder is created and shared by the binding code and every listener for
 * resources, navigation and dialogs. Tapping the like icon posts the new friendship value to the
 * server, and the bean and icon change only after a success reply. Chat, card and appointment taps
 * open other screens after login or feature-flag checks.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.bean.PersonBean;
import com.teldalia.byelone.me.activity.PersonActivity;
import com.teldalia.byelone.meeting.activity.BookRoomActivity;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.SimpleDialog;

import java.util.List;

public class PartyAdapter extends RecyclerView.Adapter<PartyAdapter.MyViewHolder> {

    /**
     * Read by position on each bind, so changes to it need a matching adapter notify call.
     */
    public List<PersonBean> list;
    /**
     * Holds the last parent context seen in onCreateViewHolder, which RecyclerView always calls
     * before binding a new holder.
     */
    public Context context;

    public PartyAdapter(List<PersonBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public PartyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_party, parent, false));
    }


    /**
     * Holders are recycled, so each view is set on every bind, including defaults, and fresh
     * listeners capture this row's bean.
     */
    @Override
    public void onBindViewHolder(@NonNull PartyAdapter.MyViewHolder holder, int position) {
        PersonBean bean = list.get(position);
        PersonBean.BaseVoBean baseVoBean = bean.getBaseVo();
        setText(holder.tvName, baseVoBean.getNickname());
        GlideUtil.loadHeadImg(baseVoBean.getPicture(), baseVoBean.getGender() == 1, holder.ivHead);
        Drawable genderIcon = context.getResources().getDrawable(R.drawable.icon_men);
        // Resets the tint to blue before the gender check so a recycled holder that was last bound
        // to a gender-2 card does not stay red; any gender other than 2 gets blue and the men
        // icon.
        holder.tvAge.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.blue)));
        if (baseVoBean.getGender() == 2) {
            holder.tvAge.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
            genderIcon = context.getResources().getDrawable(R.drawable.icon_women);
        }
        holder.tvAge.setCompoundDrawablesWithIntrinsicBounds(genderIcon, null, null, null);
        setText(holder.tvAge, baseVoBean.getAge());
        // Height and weight are cast to int, which truncates, so a height of 175.6 and a weight of
        // 62.9 show as "175cm | 62kg".
        setText(holder.tvHeightWeight, String.format("%dcm | %skg", (int) baseVoBean.getHeight(), (int) baseVoBean.getWeight()));
        GlideUtil.loadImg(bean.getPhotoPath(), R.mipmap.bg_me_top, holder.ivBg);
        setText(holder.tvMarry, baseVoBean.getMarryStatusName());
        setText(holder.tvStar, baseVoBean.getLivingCityName());
        // Each badge flag hides its view only when it is exactly 0; any other value shows it.
        holder.tvActive.setVisibility(bean.getActive() == 0 ? View.GONE : View.VISIBLE);
        holder.tvCharm.setVisibility(bean.getHighCharm() == 0 ? View.GONE : View.VISIBLE);
        holder.tvCredit.setVisibility(bean.getHighCredit() == 0 ? View.GONE : View.VISIBLE);
        // Only friendship 1 shows the like icon; 0, 3 or any other value shows the unlike icon.
        holder.tvLiked.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(bean.getFriendship() == 1 ? R.mipmap.icon_party_like : R.mipmap.icon_party_unlike), null, null, null);
        holder.tvLiked.setOnClickListener(new LikeClickListener(this, bean, position));
        holder.tvChat.setOnClickListener(new ChatClickListener(this, baseVoBean));
        holder.itemView.setOnClickListener(new CardClickListener(this, baseVoBean));
        // The appoint frame is hidden on every bind whatever the data, but its button still gets a
        // listener.
        holder.flAppoint.setVisibility(View.GONE);
        holder.tvAppoint.setOnClickListener(new AppointClickListener(this, bean));
    }

    /**
     * Strings go through as they are; anything else, such as a numeric age, goes through
     * String.valueOf, so null shows as the text "null" rather than throwing.
     */
    private void setText(TextView tv, Object ob) {
        String text;
        if (ob instanceof String) {
            text = (String) ob;
        } else {
            text = String.valueOf(ob);
        }
        tv.setText(text);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * ButterKnife fills every annotated field from the inflated item layout in the constructor, so
     * each id must exist in item_party.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_head)
        public CircleImageView ivHead;
        @BindView(R.id.tv_age)
        public TextView tvAge;
        @BindView(R.id.tv_height_weight)
        public TextView tvHeightWeight;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_active)
        public TextView tvActive;
        @BindView(R.id.tv_marry)
        public TextView tvMarry;
        @BindView(R.id.tv_star)
        public TextView tvStar;
        @BindView(R.id.tv_credit)
        public TextView tvCredit;
        @BindView(R.id.tv_charm)
        public TextView tvCharm;
        @BindView(R.id.iv_bg)
        public ImageView ivBg;
        @BindView(R.id.tv_chat)
        public TextView tvChat;
        @BindView(R.id.tv_liked)
        public TextView tvLiked;
        @BindView(R.id.tv_appoint)
        public TextView tvAppoint;
        @BindView(R.id.fl_appoint)
        public FrameLayout flAppoint;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sends the toggled friendship value to the server for this bean's user and applies the same
     * toggle locally only after success. For example, friendship 1 sends 3, while 0 or 3 sends 1.
     */
    final void setLike(PersonBean bean, int position, TextView view) {
        // friendship toggles between 1 (liked) and 3
        int friendship = 0;
        if (bean.getFriendship() == 1) {
            friendship = 3;
        } else friendship = 1;
        RxHttpFormParam postForm = RxParam.postFrom("/c/friend/setShip")
                .add("friendUserId", bean.getUserId())
                .add("friendShip", friendship);

        // The captured context is cast to LifecycleOwner, so the adapter must be created under a
        // context that implements it, or this cast throws.
        RxUtil.getInstance().subscribe(postForm, (LifecycleOwner) context, new com.teldalia.byelone.uitls.RxResult() {
            @Override
            public void success(Response response) {

                // Toggles from the bean's current value rather than reusing the sent value, giving
                // the same result when nothing changed the bean in between.
                bean.setFriendship(bean.getFriendship() == 1 ? 3 : 1);
                view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(bean.getFriendship() == 1 ? R.mipmap.icon_party_like : R.mipmap.icon_party_unlike), null, null, null);
            }

            @Override
            public void fail(String msg) {
                // Prefixing an empty string keeps a null message from reaching the toast as null;
                // it shows as "null".
                ToastUtil.showToast(context, "" + msg);
            }
        });
    }

    /**
     * Holds the bean and the tapped TextView's row so the like request and icon update act on the
     * card that was bound, not on whatever the holder shows later.
     */
    public static class LikeClickListener implements View.OnClickListener {
        public final PersonBean bean;
        public final PartyAdapter adapter;
        public final int position;

        public LikeClickListener(PartyAdapter adapter, PersonBean bean, int position) {
            this.adapter = adapter;
            this.bean = bean;
            this.position = position;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            // The request runs only when AccountManager.isGoLogin returns true for the adapter's
            // context.
            if (AccountManager.isGoLogin(adapter.context))
                adapter.setLike(bean, position, (TextView) v);
        }
    }

    public static class ChatClickListener implements View.OnClickListener {
        public final PartyAdapter adapter;
        public final PersonBean.BaseVoBean baseVoBean;

        public ChatClickListener(PartyAdapter adapter, PersonBean.BaseVoBean baseVoBean) {
            this.adapter = adapter;
            this.baseVoBean = baseVoBean;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            // Opens the chat screen with this card's user id, nickname and picture, but only after
            // the same login check used for likes.
            if (AccountManager.isGoLogin(adapter.context))
                ChatActivity.toChatActivity(adapter.context, baseVoBean.getUserId(), baseVoBean.getNickname(), baseVoBean.getPicture());
        }
    }

    public static class CardClickListener implements View.OnClickListener {
        public final PartyAdapter adapter;
        public final PersonBean.BaseVoBean baseVoBean;

        public CardClickListener(PartyAdapter adapter, PersonBean.BaseVoBean baseVoBean) {
            this.adapter = adapter;
            this.baseVoBean = baseVoBean;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            // The null check on the current user comes first, so a logged-out user always goes to
            // the friend center instead of throwing.
            if (AccountManager.getUserInfo()!=null&&AccountManager.getUserInfo().getUserId() == baseVoBean.getUserId()) {
                PersonActivity.toPersonCenter(adapter.context);
            } else
                FriendCenterActivity.toActivity(adapter.context, baseVoBean.getUserId());
        }
    }

    public static class AppointClickListener implements View.OnClickListener {
        public final PartyAdapter adapter;
        public final PersonBean bean;

        public AppointClickListener(PartyAdapter adapter, PersonBean bean) {
            this.adapter = adapter;
            this.bean = bean;

        }

        @Override
        @SingleClick
        public void onClick(View v) {
            // When the "appointAccess" flag is false, a one-button dialog with a fixed message is
            // shown and the tap ends here.
            if (!SP.Instance().loadBoolean("appointAccess")) {
                new SimpleDialog(adapter.context)
                        .setContent("功能尚未开放,敬请期待")
                        .setCommitBtn("我知道了", null)
                        .create().show();
                return;
            }
            // Opens the booking screen with the card's user id as the "userId" extra only when the
            // "isLogin" flag is true; otherwise the tap does nothing.
            if (SP.Instance().loadBoolean("isLogin")) {
                Intent intent = new Intent(adapter.context, BookRoomActivity.class);
                intent.putExtra("userId", bean.getUserId());
                adapter.context.startActivity(intent);
            }
        }
    }
}
