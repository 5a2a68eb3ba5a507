/*
 * Binds moment rows and runs every action on them. Binding reads the signed-in user once; myId is
 * 0 when nobody is signed in. That id decides who may delete the moment and which replies can be
 * deleted. Binding fills author, text, media grid, likes and replies, then wires the taps. Likes
 * and reply deletes change the bean in place after the server accepts and redraw one row. A moment
 * delete only posts MomentRefreshEvent, and new replies arrive from outside through
 * refreshAtPosition. context comes from the parent view and must be a LifecycleOwner for requests.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.Url;
import com.teldalia.byelone.event.MomentRefreshEvent;
import com.teldalia.byelone.main.activity.IssueActivity;
import com.teldalia.byelone.login.bean.UserBean;
import com.teldalia.byelone.main.activity.ShowBigPicActivity;
import com.teldalia.byelone.main.activity.ShowVideoActivity;
import com.teldalia.byelone.main.bean.IssueBean;
import com.teldalia.byelone.main.bean.ReplyBean;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.ReplyDialog;
import com.teldalia.byelone.weidgt.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Moment rows: author, text, pictures or video, likes and replies. The author may delete the moment,
 * a reply's author the reply; others' replies are answered through ReplyDialog.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    public List<IssueBean> list;
    public int type;
    public Context context;

    public HomeAdapter(List<IssueBean> list, int type) {
        this.list = list;
        this.type = type;
    }

    /**
     * Takes the new replies of the moment at position. The event reaches every moment tab, so a tab
     * whose row there holds another moment leaves it alone.
     */
    public void refreshAtPosition(int position, List<ReplyBean> replyBeans) {
        // An out-of-range position is ignored, for example after the tab reloaded to fewer rows.
        if (position < 0 || position >= list.size()) return;
        IssueBean bean = list.get(position);
        // An empty list has no momentId to check, so it is applied to whatever moment sits at that
        // position.
        if (!replyBeans.isEmpty() && replyBeans.get(0).momentId != bean.momentId) return;
        bean.replyList = replyBeans;
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent, so it is the host screen that requests and dialogs use.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_moment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IssueBean bean = list.get(position);
        UserInfo me = AccountManager.getUserInfo();
        // Signed out gives 0, which the author and reply checks below compare against.
        long myId = me == null ? 0 : me.getUserId();
        UserBean author = bean.userHomeBaseVo;
        holder.tvName.setText(author.nickname);
        // Any genderName other than the one literal, including null, passes true to loadHeadImg.
        GlideUtil.loadHeadImg(author.picture, !"女".equals(author.genderName), holder.ivHead);
        holder.tvTime.setText(TimeUtil.getString(bean.createTime, TimeUtil.MINUTE_FORMAT));
        holder.tvContent.setText(bean.momentContent);
        holder.tvContent.setVisibility(TextUtils.isEmpty(bean.momentContent) ? View.GONE : View.VISIBLE);
        // Uses bean.userId, not the nested author's id, to decide whether delete is shown.
        holder.tvDelete.setVisibility(bean.userId == myId ? View.VISIBLE : View.GONE);
        // The request runs only from the dialog's commit button, through confirm.
        holder.tvDelete.setOnClickListener(v -> confirm("确定删除这条动态吗？", () -> deleteMoment(bean)));
        bindPictures(holder.gridView, bean);

        // The prefix follows the liked state and the count follows it; for example, liked with 5
        // shows the liked prefix and then 5.
        holder.tvLike.setText((bean.like ? "已赞 " : "赞 ") + bean.likeNum);
        holder.tvLike.setTextColor(context.getResources().getColor(bean.like ? R.color.red : R.color.gray_888));
        holder.tvLike.setOnClickListener(v -> {
            // isGoLogin gates the like. The position is read at tap time so the right row is
            // redrawn afterwards.
            if (AccountManager.isGoLogin(context)) like(bean, me, holder.getAdapterPosition());
        });
        // A null or empty likerName hides the liker line; otherwise the names are joined with the
        // shown separator.
        boolean noLiker = bean.likerName == null || bean.likerName.isEmpty();
        holder.tvLiker.setVisibility(noLiker ? View.GONE : View.VISIBLE);
        holder.tvLiker.setText(noLiker ? "" : TextUtils.join("、", bean.likerName));
        holder.tvComment.setOnClickListener(v -> {
            // The dialog is given the row position and the momentId, the same pair that
            // refreshAtPosition checks when new replies come back.
            if (AccountManager.isGoLogin(context))
                new ReplyDialog(context, holder.getAdapterPosition(), bean.momentId, "评论").showDialog();
        });

        // Rows are recycled, so the previous moment's reply views are cleared before the current
        // ones are added.
        holder.llReply.removeAllViews();
        if (bean.replyList != null) {
            for (ReplyBean reply : bean.replyList) {
                TextView tv = new TextView(context);
                String name = reply.replyUser == null ? "" : reply.replyUser.nickname;
                // For replyType 2 with a known parent user, the parent's nickname follows the
                // replier's name. Any other reply shows only the replier.
                if (reply.replyType == 2 && reply.parentReplyUser != null)
                    name += " 回复 " + reply.parentReplyUser.nickname;
                tv.setText(name + "：" + reply.replyContent);
                tv.setTextColor(context.getResources().getColor(R.color.black));
                // Padding is given in raw pixels, not dp.
                tv.setPadding(0, 4, 0, 4);
                // Each reply's tap goes to onReplyClick with the myId from this bind and the
                // position read at tap time.
                tv.setOnClickListener(v -> onReplyClick(bean, reply, myId, holder.getAdapterPosition()));
                holder.llReply.addView(tv);
            }
        }
        // The list is hidden when no reply rows were added, whether replyList is null or empty.
        holder.llReply.setVisibility(holder.llReply.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * One picture per row for a single item, two for two, else a 3-column grid (MomentImageAdapter
     * sizes the cells the same way). Video opens the player, pictures the big-picture pager.
     */
    private void bindPictures(GridView gridView, IssueBean bean) {
        List<IssueBean.MomentPic> pics = bean.momentUrlList;
        if (pics == null || pics.isEmpty()) {
            gridView.setVisibility(View.GONE);
            // The adapter is cleared as well, so a recycled grid does not keep the previous
            // moment's images.
            gridView.setAdapter(null);
            return;
        }
        gridView.setVisibility(View.VISIBLE);
        // One picture gives 1 column, two give 2, and five give 3 columns over two rows.
        gridView.setNumColumns(Math.min(pics.size(), 3));
        gridView.setAdapter(new MomentImageAdapter(pics, context, bean.momentType));
        gridView.setOnItemClickListener((parent, view, index, id) -> {
            // For a video moment only the tapped item's URL goes to the player; no list is built.
            if (bean.momentType == IssueActivity.TYPE_TEXT_AND_VIDEO) {
                ShowVideoActivity.toSActivity(context, pics.get(index).momentUrl);
                return;
            }
            ArrayList<String> urls = new ArrayList<>();
            for (IssueBean.MomentPic pic : pics) urls.add(pic.momentUrl);
            // All picture URLs go to the pager with the tapped index, so it opens on that picture.
            ShowBigPicActivity.toSActivity(context, urls, index);
        });
    }

    private void onReplyClick(IssueBean bean, ReplyBean reply, long myId, int position) {
        // Your own reply offers delete through confirm. Anyone else's reply needs a login check,
        // then a ReplyDialog carrying replyId so the answer is attached to that reply.
        if (reply.replyUser != null && reply.replyUser.userId == myId) {
            confirm("确定删除这条评论吗？", () -> deleteReply(bean, reply));
        } else if (AccountManager.isGoLogin(context)) {
            String name = reply.replyUser == null ? "" : reply.replyUser.nickname;
            new ReplyDialog(context, position, bean.momentId, "回复 " + name, reply.replyId).showDialog();
        }
    }

    /**
     * The same request likes or unlikes; the row flips once the server accepts.
     */
    private void like(IssueBean bean, UserInfo me, int position) {
        // The body is the same momentId whether the tap likes or unlikes.
        RxHttpFormParam param = RxParam.postFrom(Url.momentLike).add("momentId", bean.momentId);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                // The flag flips, then the count moves by the new state: liked at 4 becomes
                // unliked at 3, and unliked at 4 becomes liked at 5.
                bean.like = !bean.like;
                bean.likeNum += bean.like ? 1 : -1;
                // likerName may be null in the reply, so it is created here to make add work.
                if (bean.likerName == null) bean.likerName = new ArrayList<>();
                // When signed out there is no name to add or remove; only the flag and count
                // change.
                if (me != null) {
                    // Unliking removes the first entry equal to the current nickname.
                    if (bean.like) bean.likerName.add(me.getNickname());
                    else bean.likerName.remove(me.getNickname());
                }
                // Redraws the row at the position captured when the like was tapped.
                notifyItemChanged(position);
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * Every moment tab reloads its first page after a delete.
     */
    private void deleteMoment(IssueBean bean) {
        RxHttpFormParam param = RxParam.postFrom(Url.momentDelete).add("momentId", bean.momentId);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(context, response.msg);
                // The row is not removed here; the list changes only when the tabs reload.
                EventBus.getDefault().post(new MomentRefreshEvent());
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    private void deleteReply(IssueBean bean, ReplyBean reply) {
        RxHttpFormParam param = RxParam.postFrom(Url.momentReplyDelete).add("replyId", reply.replyId);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                // The reply is removed by object. The bean's current index is then looked up
                // because rows may have moved since the tap; -1 means the row is gone and nothing
                // is redrawn.
                bean.replyList.remove(reply);
                int position = list.indexOf(bean);
                if (position >= 0) notifyItemChanged(position);
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * Cancel only closes the dialog. Commit runs the action, which is what sends the request.
     */
    private void confirm(String content, Runnable action) {
        new SimpleDialog(context)
                .setContent(content)
                .setCancelBtn("取消", null)
                .setCommitBtn("确定", v -> action.run())
                .create().show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivHead;
        public TextView tvName, tvTime, tvDelete, tvContent, tvLike, tvComment, tvLiker;
        public GridView gridView;
        public LinearLayout llReply;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvContent = itemView.findViewById(R.id.tv_content);
            gridView = itemView.findViewById(R.id.grid_view);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvLiker = itemView.findViewById(R.id.tv_liker);
            llReply = itemView.findViewById(R.id.ll_reply);
        }
    }
}
