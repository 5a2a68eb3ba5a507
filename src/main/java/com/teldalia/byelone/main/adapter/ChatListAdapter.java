/*
 * Binds conversation summaries to swipeable rows and runs the row actions. Each bind fills name,
 * avatar, a one-line preview, time, an unread badge and the pinned background. It then wires three
 * actions: open ChatActivity with the other user's id, name and picture; show the PopChatTop
 * popup; or post chatDeleteTalk. A successful delete changes nothing locally, and the list
 * refreshes only through the posted UpdateChatMsgEvent.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.event.UpdateChatMsgEvent;
import com.teldalia.byelone.main.bean.ChatListBean;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.my_notification.NotificationUtils;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.PopChatTop;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talk list rows for a SlideRecyclerView: child 0 of the row is the content, child 1 the swipe menu
 * (delete). Tap opens the chat, long press shows the pin/mute popup.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    public List<ChatListBean> list;
    public Context context;

    public ChatListAdapter(List<ChatListBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The host activity; requests cast it to LifecycleOwner.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatListBean bean = list.get(position);
        UserInfo user = bean.getUserHomeBaseVo();
        holder.tvName.setText(user.getNickname());
        GlideUtil.loadHeadImg(user.getPicture(), user.getGender() == 1, holder.ivHead);
        holder.tvContent.setText(preview(bean));
        // A showTime of 0 leaves the time blank instead of formatting 0.
        holder.tvTime.setText(bean.getShowTime() == 0 ? "" : TimeUtil.getString(bean.getShowTime(), TimeUtil.MINUTE_FORMAT));
        holder.tvUnread.setVisibility(bean.getUnread() > 0 ? View.VISIBLE : View.GONE);
        // The badge text caps at "99+": 150 unread shows "99+" and 7 shows "7". At 0 the text is
        // still set, but the badge is GONE.
        holder.tvUnread.setText(bean.getUnread() > 99 ? "99+" : String.valueOf(bean.getUnread()));
        // Pinned talks get a gray row.
        holder.content.setBackgroundResource(bean.getTopTime() == 0 ? R.color.white : R.color.gray_db);
        holder.content.setOnClickListener(v -> ChatActivity.toChatActivity(context, user.getUserId(), user.getNickname(), user.getPicture()));
        holder.content.setOnLongClickListener(v -> {
            // The popup gets the bean itself, so pin and mute act on this talk's data.
            new PopChatTop(context, bean).initPopWindow(v);
            // Returning true consumes the long press, so the plain click does not also fire.
            return true;
        });
        holder.tvDelete.setOnClickListener(v -> delete(bean));
    }

    /**
     * Last message line by show type; a text message's content may be its JSON {type, value}.
     */
    private String preview(ChatListBean bean) {
        // Status 2 wins over type: a recalled message shows the fixed recall text whatever its
        // show type.
        if (bean.getMaxMsgStatus() == 2) return "撤回了一条消息";
        // Every show type other than 1 gets its label from NotificationUtils, with "" as the
        // second argument.
        if (bean.getMaxMsgShowType() != 1) return NotificationUtils.label(bean.getMaxMsgShowType(), "");
        String content = bean.getMaxMsgContent();
        if (TextUtils.isEmpty(content)) return "";
        try {
            // Content {"type":1,"value":"hi"} previews "hi". A JSON object without a value key
            // previews the raw content. Plain text throws JSONException and is shown as it is.
            return new JSONObject(content).optString("value", content);
        } catch (JSONException e) {
            return content;
        }
    }

    private void delete(ChatListBean bean) {
        RxHttpFormParam param = RxParam.postFrom(Url.chatDeleteTalk)
                .add("talkListId", bean.getTalkListId());
        // The context stored in onCreateViewHolder must be a LifecycleOwner, or this cast throws.
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                // ChatFragment reloads the list and closes the menu on this event.
                EventBus.getDefault().post(new UpdateChatMsgEvent(null));
            }

            @Override
            public void fail(String msg) {
                // On failure only a toast is shown; the row stays in the list.
                ToastUtil.showToast(context, msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View content;
        public CircleImageView ivHead;
        public TextView tvName, tvContent, tvTime, tvUnread, tvDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.ll_content);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvUnread = itemView.findViewById(R.id.tv_unread);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
