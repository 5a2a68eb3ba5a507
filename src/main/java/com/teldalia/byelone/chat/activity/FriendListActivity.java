/*
 * Shows a paged list of either recent visitors (type 0) or friends filtered by a relationship type
 * taken from the launch bundle. init reads the bundle, picks one of two adapters, decides whether
 * the VIP upsell panel replaces the list, and fires the first request. getData then routes to the
 * visitor or the friend endpoint. Both requests share pageNo, isEnd and PAGE_SIZE: a full page
 * advances pageNo, while a short or empty page sets isEnd and disables load-more. Pull-to-refresh
 * resets this paging state and clears both lists before fetching page one again.
 */
package com.teldalia.byelone.chat.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.chat.adapter.FriendListAdapter;
import com.teldalia.byelone.chat.adapter.VisitorListAdapter;
import com.teldalia.byelone.chat.bean.MyFriendBean;
import com.teldalia.byelone.chat.bean.VisitorBean;
import com.teldalia.byelone.event.PayEvent;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.main.activity.VIPActivity;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.slide)
    public SlideRecyclerView slide;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_no_vip)
    public LinearLayout llNoVip;
    @BindView(R.id.text)
    public TextView text;
    @BindView(R.id.tv_dec)
    public TextView tvDec;
    @BindView(R.id.btn_commit)
    public Button btnCommit;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    /**
     * Relationship selector from the "bundle" extra, also sent as friendShip to the friend
     * endpoint; it stays 0, the visitor mode, when the extra is missing.
     */
    public int type;
    public FriendListAdapter adapter;
    public VisitorListAdapter visitorListAdapter;
    /**
     * Next page to request, starting at 1. It only advances after a page comes back full, so the
     * next load-more asks for the page that follows.
     */
    public int pageNo = 1;
    public static final int PAGE_SIZE = 20;
    /**
     * Set once a page returns fewer than PAGE_SIZE items or none; onLoadMore then returns before
     * calling getData.
     */
    public boolean isEnd = false;

    /**
     * Backing lists handed to the adapters, so appending and then notifying updates the view in
     * place; only the list matching type is ever filled.
     */
    public List<MyFriendBean> list = new ArrayList<>();
    public List<VisitorBean> visitorList = new ArrayList<>();

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public String getContentTitle() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            tvTitle.setText(bundle.getString("title"));
            type = bundle.getInt("type");
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // isVip() is called on the lookup result directly, so the try keeps a null user from
        // aborting init; the check further down handles null explicitly instead.
        try {
            if (AccountManager.getUserInfo().isVip()) {
                btnCommit.setVisibility(View.GONE);
                tvDec.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        slide.setLayoutManager(new LinearLayoutManager(mContext));

        // Only one adapter is created and the other stays null, which is why each request callback
        // touches only its own adapter.
        if (type == 0) {
            visitorListAdapter = new VisitorListAdapter(visitorList);
            slide.setAdapter(visitorListAdapter);
        } else {
            adapter = new FriendListAdapter(list);
            slide.setAdapter(adapter);
        }

        // Non-VIP or logged-out users on type 0 or 4 see the upsell panel instead of the list.
        // getData still runs afterwards, and for type 0 its response rewrites tvDec with visitor
        // counts.
        if ((AccountManager.getUserInfo() == null || !AccountManager.getUserInfo().isVip()) && (type == 4 || type == 0)) {
            llNoVip.setVisibility(View.VISIBLE);
            String dec = type == 0 ? "最近访客" : "喜欢我的";
            tvDec.setText(String.format("想查看所有%s，需要开通VIP套餐！", dec));
            smartRefreshLayout.setVisibility(View.GONE);
        } else {
            llNoVip.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        }
        getData();
    }


    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Opens the VIP purchase screen when the stored isLogin flag is set, and the login screen
        // otherwise.
        if (SP.Instance().loadBoolean("isLogin")) {
            startActivity(VIPActivity.class);
        } else {
            startActivity(Login.class);
        }
    }

    private void getData() {
        if (type == 0) {
            //最近访客
            getLastData();
        } else {
            //按关系类型获取好友列表
            getFriendData();
        }
    }

    private void getLastData() {
        RxHttpNoBodyParam param = RxParam.get("/c/friend/visitorList")
                .add("pageSize", PAGE_SIZE)
                .add("pageNo", pageNo);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @SuppressLint("DefaultLocale")
            @Override
            public void success(Response response) throws JSONException {
                JSONObject object = new JSONObject(response.content);
                UserInfo userInfo = AccountManager.getUserInfo();
                // Non-VIP users get only the counts spliced into the upsell text, for example
                // count 12 and activeCount 3 fill the two %d slots, and the visitor list stays
                // empty. A null user falls through to the list branch.
                if (userInfo != null && !AccountManager.getUserInfo().isVip()) {
                    int amount = object.getInt("count");
                    int activeCount = object.getInt("activeCount");
                    String str = "共有%d位用户查看了您,其中有%d为是高活跃度用户!\n想查看所有最近访客,需要开通VIP套餐!";
                    tvDec.setText(String.format(str, amount, activeCount));
                } else {
                    String visitorInfoList = object.optString("visitorInfoList");
                    // optString yields an empty string for a missing key and "null" for a JSON
                    // null, so both cases skip parsing and at most show the empty view.
                    if (!TextUtils.isEmpty(visitorInfoList) && !"null".equals(visitorInfoList)) {
                        List<VisitorBean> userInfoList = new Gson().fromJson(object.getJSONArray("visitorInfoList").toString(), new TypeToken<List<VisitorBean>>() {
                        }.getType());
                        if (userInfoList != null && !userInfoList.isEmpty()) {
                            // With PAGE_SIZE 20, a page of 20 moves pageNo from 1 to 2 and keeps
                            // load-more on; a page of 7 marks the end and disables load-more
                            // without advancing pageNo.
                            if (userInfoList.size() < PAGE_SIZE) {
                                isEnd = true;
                                smartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                isEnd = false;
                                pageNo++;
                            }
                            visitorList.addAll(userInfoList);
                            visitorListAdapter.notifyDataSetChanged();
                        } else {
                            // The empty placeholder appears only when the first page is empty; an
                            // empty later page just ends paging and keeps the rows already shown.
                            llEmpty.setVisibility(pageNo == 1 ? View.VISIBLE : View.GONE);
                            isEnd = true;
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        llEmpty.setVisibility(pageNo == 1 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void fail(String e) {
            }
        });
    }

    private void getFriendData() {
        RxHttpNoBodyParam param = RxParam.get("/c/friend/list")
                .add("friendShip", type)
                .add("pageSize", PAGE_SIZE)
                .add("pageNo", pageNo);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                JSONObject object = new JSONObject(response.content);
                // Unlike the visitor response, "list" is read with getJSONArray, so a missing or
                // non-array value throws JSONException out of success.
                List<MyFriendBean> userInfoList = new Gson().fromJson(object.getJSONArray("list").toString(), new TypeToken<List<MyFriendBean>>() {
                }.getType());
                if (userInfoList != null && !userInfoList.isEmpty()) {
                    if (userInfoList.size() < PAGE_SIZE) {
                        isEnd = true;
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        isEnd = false;
                        pageNo++;
                    }
                    list.addAll(userInfoList);
                    adapter.notifyDataSetChanged();
                } else {
                    llEmpty.setVisibility(pageNo == 1 ? View.VISIBLE : View.GONE);
                    isEnd = true;
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String e) {
                ToastUtil.showToast(mContext, e);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The spinner closes at once rather than when the response arrives; new rows appear later
        // through notifyDataSetChanged.
        refreshLayout.finishLoadMore();
        if (isEnd) {
            ToastUtil.showToast(mContext, "没有更多数据了");
            return;
        }
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting pageNo, isEnd and load-more before refetching lets a list that had reached its
        // end page again. Both lists are cleared whatever the type, and slide.getAdapter()
        // notifies whichever adapter is attached.
        refreshLayout.finishRefresh();
        isEnd = false;
        pageNo = 1;
        smartRefreshLayout.setEnableLoadMore(true);
        list.clear();
        visitorList.clear();
        slide.getAdapter().notifyDataSetChanged();
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent event) {
    }
}
