/*
 * Binds the FriendBean entries of one relation tab into the chat list's ViewHolder: avatar,
 * nickname, age, creation date, a tap on the content that opens the friend's page, and a menu
 * button whose label depends on friendShip. Pressing the button sends a setShip request for that
 * friend, and on success it shows the server's message and posts RefreshFriendEvent; the adapter
 * never edits its own list, so rows change only when the list is reloaded.
 */
package com.teldalia.byelone.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.Url;
import com.teldalia.byelone.chat.adapter.FriendListAdapter.ViewHolder;
import com.teldalia.byelone.event.RefreshFriendEvent;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.me.bean.FriendBean;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Friend rows of one relation tab in a SlideRecyclerView (child 0 content, child 1 swipe menu). The
 * menu unblocks on the blacklist tab (3) and unlikes elsewhere, then the tabs reload.
 */
public class FriendAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Tab value compared with friendShip to pick the menu label.
     */
    public static final int BLACKLIST = 3;
    public Context context;
    public List<FriendBean> list;
    /**
     * Fixed at construction, so one adapter serves one tab.
     */
    public int friendShip;

    public FriendAdapter(Context context, List<FriendBean> list, int friendShip) {
        this.context = context;
        this.list = list;
        this.friendShip = friendShip;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FriendBean bean = list.get(position);
        GlideUtil.loadHeadImg(bean.picture, bean.gender == 1, holder.ivHead);
        holder.tvName.setText(bean.nickname);
        // The age gets the "岁" suffix, so 25 shows as "25岁".
        holder.tvContent.setText(bean.age + "岁");
        holder.tvTime.setText(TimeUtil.getString(bean.createTime, TimeUtil.DAY_FORMAT));
        // Both listeners capture the bean rather than the position, so a click acts on the entry
        // this row was bound to.
        holder.content.setOnClickListener(v -> FriendCenterActivity.toActivity(context, bean.friendId));
        holder.tvDelete.setText(friendShip == BLACKLIST ? "移出黑名单" : "取消喜欢");
        holder.tvDelete.setOnClickListener(v -> remove(bean));
    }

    private void remove(FriendBean bean) {
        // The request carries the friend's id and a friendShip value of 3 on every tab.
        RxHttpFormParam param = RxParam.postFrom(Url.setShip)
                .add("friendUserId", bean.friendId)
                .add("friendShip", 3);
        // The cast requires the adapter's context to be a LifecycleOwner, such as an
        // AppCompatActivity; otherwise the first press throws ClassCastException.
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(context, response.msg);
                // FriendFragment reloads its list and closes the menu.
                EventBus.getDefault().post(new RefreshFriendEvent());
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
