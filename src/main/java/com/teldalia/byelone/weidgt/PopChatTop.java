/*
 * Shows a small popup above a chat-list row that offers to pin or unpin the conversation and to
 * mute or unmute its notifications. initPopWindow must run first. It inflates the layout, binds
 * the four views, and lets initData label them from the bean's current state and attach the click
 * handlers. Each tap sends a form POST through RxUtil, using the context as the LifecycleOwner. On
 * success the popup is dismissed and an UpdateChatMsgEvent goes out on EventBus. On failure the
 * server message is shown as a toast.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.event.UpdateChatMsgEvent;
import com.teldalia.byelone.main.bean.ChatListBean;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class PopChatTop {
    public int position;
    /**
     * The row's chat entry: getTopTime and getMsgNotify decide both the labels shown and the
     * values sent to the server.
     */
    public ChatListBean bean;
    public Context context;
    @BindView(R.id.iv_chat_disturb)
    public ImageView ivChatDisturb;
    @BindView(R.id.tv_chat_disturb)
    public TextView tvChatDisturb;
    @BindView(R.id.iv_chat_top)
    public ImageView ivChatTop;
    @BindView(R.id.tv_chat_top)
    public TextView tvChatTop;

    /**
     * Created in initPopWindow; both network success callbacks dismiss it, which works because the
     * click handlers only exist once initPopWindow has run.
     */
    public PopupWindow popWindow;


    public PopChatTop(Context context, ChatListBean bean) {
        this.context = context;
        this.bean = bean;
        position = position;
    }

    public void initPopWindow(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Top edge of the anchor row in screen coordinates, used below to lift the popup above it.
        int y = location[1];
        View popView = LayoutInflater.from(context).inflate(R.layout.item_chat_tip_top, null, false);
        // Binding must come before initData, which dereferences the four view fields that this
        // call fills.
        ButterKnife.bind(this, popView);

        initData();
        //创建弹窗并指定大小
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch continue to the popup's normal handling.
                return false;
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With END|TOP, x is an offset from the right edge and y from the top. Example: an anchor
        // at y=800 px with 75dp = 225 px on a 3x screen gives y=575, so the popup sits above the
        // row, shifted in by half the anchor width.
        popWindow.showAtLocation(view, Gravity.END | Gravity.TOP, view.getWidth() / 2, y - ScreenUtils.dp2px(context, 75f));
    }

    private void initData() {
        // A topTime of 0 means not pinned, so the pin action is offered; any other value offers
        // unpin.
        tvChatTop.setText(bean.getTopTime() == 0 ? "  消息置顶  " : "  取消置顶  ");
        ivChatTop.setImageResource(bean.getTopTime() == 0 ? R.mipmap.icon_chat_top : R.mipmap.icon_chat_top_cancel);
        // A msgNotify of 1 offers muting; any other value offers unmuting.
        tvChatDisturb.setText(bean.getMsgNotify() == 1 ? "消息免打扰" : "解除免打扰");
        ivChatDisturb.setImageResource(bean.getMsgNotify() == 1 ? R.mipmap.icon_chat_disturb : R.mipmap.icon_chat_disturb_cancel);

        // Only the text labels are clickable; the icons beside them have no listeners.
        tvChatTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTop();

            }
        });
        tvChatDisturb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDisturb();
            }
        });
    }


    private void toDisturb() {
        // Flips the flag: 0 becomes 1, and any other value, including 1, becomes 0.
        int disturb = bean.getMsgNotify() == 0 ? 1 : 0;
        RxHttpFormParam param = RxParam.postFrom("/c/im/msgNotify")
                .add("talkListId", bean.getTalkListId())
                .add("msgNotify", disturb);
        // The cast requires the context to be a LifecycleOwner, such as an AppCompat activity;
        // otherwise it throws ClassCastException.
        RxUtil.getInstance().subscribeNoLoading(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                popWindow.dismiss();
                // The event carries no data; it only signals that the chat list changed.
                EventBus.getDefault().post(new UpdateChatMsgEvent(null));
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }


    private void toTop() {
        long topValue = 0;
        if (bean.getTopTime() == 0) {
            // Pinning sends the current epoch milliseconds and unpinning sends 0, matching the
            // zero test in initData.
            topValue = new Date().getTime();
        }
        RxHttpFormParam param = RxParam.postFrom("/c/im/top")
                .add("talkListId", bean.getTalkListId())
                .add("topValue", topValue);
        RxUtil.getInstance().subscribeNoLoading(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                popWindow.dismiss();
                EventBus.getDefault().post(new UpdateChatMsgEvent(null));
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });

    }


}
