/*
 * Shows the signed-in user's conversation list plus buttons that open related friend lists. init
 * builds the adapter over the shared list, then getData fetches up to 1000 talks, replaces the
 * list's contents and posts message 0, so handleMessage refreshes the adapter and closes any open
 * swipe menu. Pull-to-refresh and each UpdateChatMsgEvent from EventBus rerun getData; the
 * EventBus registration lasts from onCreateView to onDestroyView. The four header buttons open
 * FriendListActivity with a title and a type code.
 */
package com.teldalia.byelone.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.chat.activity.FriendListActivity;
import com.teldalia.byelone.event.UpdateChatMsgEvent;
import com.teldalia.byelone.main.adapter.ChatListAdapter;
import com.teldalia.byelone.main.bean.ChatListBean;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.weidgt.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MyHandler.MyCallback so messages posted to handler come back to handleMessage.
 */
public class ChatFragment extends BaseFragment implements MyHandler.MyCallback {
    @BindView(R.id.fillStatusBarView)
    public FrameLayout fillStatusBarView;
    @BindView(R.id.recyclerView)
    public SlideRecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.text)
    public TextView text;
    public View view;
    public MyHandler handler;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    public ChatListAdapter adapter;
    /**
     * Shared with ChatListAdapter by reference; getData changes this same instance instead of
     * replacing it, so the adapter sees new rows after notifyDataSetChanged.
     */
    public List<ChatListBean> list = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView; events reach this fragment between the two.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void init() {
        // Created before getData runs, since the success callback posts to this handler.
        handler = new MyHandler(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ChatListAdapter(list);
        recyclerView.setAdapter(adapter);
        initStatusBar();
        getData();
        // A click on the list itself closes any row whose swipe menu is open.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.closeMenu();
            }
        });
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // The spinner is stopped at once, before the reload finishes; new rows appear only
                // when message 0 arrives.
                refreshLayout.finishRefresh();
                getData();
            }
        });
    }

    private void getData() {
        // Signed-out users send no request, so the list keeps what it held, which is nothing on
        // first load.
        if (AccountManager.isNoLogin) {
            return;
        }
        // Page 1 with a page size of 1000 loads everything in one request, so only the first 1000
        // talks are fetched.
        RxHttpNoBodyParam param = RxParam.get("/c/im/talkList")
                .add("pageNo", 1)
                .add("pageSize", 1000);
        RxUtil.getInstance().subscribeNoLoading(param, this, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.content);
                // Cleared before parsing so a reload replaces rows instead of appending
                // duplicates; if Gson throws after this, the list stays empty until the next load.
                list.clear();
                // The TypeToken keeps the generic List<ChatListBean> type, so Gson builds
                // ChatListBean rows rather than plain maps.
                List<ChatListBean> pageList = new Gson().fromJson(jsonObject.optString("talkList"), new TypeToken<List<ChatListBean>>() {
                }.getType());
                // A reply without a talk list (no chats) leaves the list empty.
                if (pageList != null) list.addAll(pageList);
                // The adapter update goes through the handler as message 0 instead of being made
                // inside this callback.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    /**
     * Sets the placeholder view to full width and the status bar height, so the content below
     * starts under the status bar.
     */
    private void initStatusBar() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fillStatusBarView.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getStatusHeight(mContext);
        fillStatusBarView.setLayoutParams(lp);
    }

    @OnClick({R.id.ll_my_liked, R.id.ll_likeForMe, R.id.ll_blacklist, R.id.ll_lastList})
    @SingleClick
    public void onViewClicked(View view) {
        // Stops here when isGoLogin returns false, before any list opens.
        if (!AccountManager.isGoLogin(mContext)) return;
        String title = "";
        // Stays 0 for the recent-visitors button; the liked, liked-me and blacklist buttons set 1,
        // 4 and 2.
        int type = 0;
        switch (view.getId()) {
            case R.id.ll_my_liked://我喜欢的
                title = "我喜欢的";
                type = 1;
                break;
            case R.id.ll_likeForMe://喜欢我的
                type = 4;
                title = "喜欢我的";
                break;
            case R.id.ll_blacklist://黑名单
                type = 2;
                title = "黑名单";
                break;
            case R.id.ll_lastList:
                title = "最近访客";
                break;
        }
        Intent intent = new Intent(mContext, FriendListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        // Title and type travel inside a nested Bundle stored under the extra name bundle, not as
        // top-level extras.
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only code 0 is handled; any other message code is ignored.
        switch (msg.what) {
            case 0:
                adapter.notifyDataSetChanged();
                recyclerView.closeMenu();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call, UpdateChatMsgEvent no longer triggers reloads for this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UpdateChatMsgEvent event) {
        getData();
    }
}
