/*
 * Lists the user's relationship rows: avatar, nickname, age, date and a swipe-menu button. Tapping
 * the content opens the other user's profile; the button posts a setShip request. On success it
 * closes the open swipe menu, drops the bean from list and redraws. The click handlers need two
 * stored values: context, taken from the parent in onCreateViewHolder, and recyclerView, taken
 * from onAttachedToRecyclerView.
 */
package com.teldalia.byelone.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.Url;
import com.teldalia.byelone.chat.bean.MyFriendBean;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.SlideRecyclerView;

import java.util.List;

/**
 * Relationship rows in a SlideRecyclerView (child 0 content, child 1 swipe menu). The menu takes a
 * blacklisted user (friendShip 2) off the blacklist, any other row unlikes; both send setShip 3.
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ViewHolder> {
    /**
     * Compared with bean.friendShip in onBindViewHolder to pick the button label.
     */
    public static final int BLACKLIST = 2;
    public List<MyFriendBean> list;
    public Context context;
    /**
     * Kept so that remove can close the swipe menu. The menu is closed only when the attached view
     * is a SlideRecyclerView.
     */
    public RecyclerView recyclerView;

    public FriendListAdapter(List<MyFriendBean> list) {
        this.list = list;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is the host screen. remove casts it to LifecycleOwner, so the host
        // must be one, or that cast throws.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyFriendBean bean = list.get(position);
        UserInfo user = bean.userHomeBaseVo;
        GlideUtil.loadHeadImg(user.getPicture(), user.getGender() == 1, holder.ivHead);
        holder.tvName.setText(user.getNickname());
        holder.tvContent.setText(user.getAge() + "岁");
        holder.tvTime.setText(TimeUtil.getString(bean.createTime, TimeUtil.DAY_FORMAT));
        holder.content.setOnClickListener(v -> FriendCenterActivity.toActivity(context, user.getUserId()));
        holder.tvDelete.setText(bean.friendShip == BLACKLIST ? "移出黑名单" : "取消喜欢");
        // The listener captures the bean rather than the position, so the request still targets
        // the right user after rows above it are removed.
        holder.tvDelete.setOnClickListener(v -> remove(bean));
    }

    private void remove(MyFriendBean bean) {
        // Built with RxParam.postFrom. On success the reply's msg is toasted; on failure the error
        // text is toasted.
        RxHttpFormParam param = RxParam.postFrom(Url.setShip)
                .add("friendUserId", bean.userHomeBaseVo.getUserId())
                .add("friendShip", 3);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(context, response.msg);
                // The menu is closed before the list changes, so no menu is left open once the
                // rows shift.
                if (recyclerView instanceof SlideRecyclerView) ((SlideRecyclerView) recyclerView).closeMenu();
                // Removal is by object. If the bean is already gone, nothing is removed and the
                // redraw below is harmless.
                list.remove(bean);
                // A full refresh rather than notifyItemRemoved, so every row is rebound and no
                // removal animation plays.
                notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must be non-null; the constructor does not check it.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View content;
        public CircleImageView ivHead;
        public TextView tvName, tvContent, tvTime, tvDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.ll_content);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
