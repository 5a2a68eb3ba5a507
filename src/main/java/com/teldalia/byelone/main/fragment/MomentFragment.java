/*
 * Shows one paged moment list for the type passed through create, fetching pages over HTTP on
 * init, pull-to-refresh, load-more and MomentRefreshEvent. getData appends each page to the list
 * shared with HomeAdapter, then posts codes that handleMessage turns into empty-view toggles,
 * redraws or the end flag. page and isEnd form the paging cursor that every reload path resets or
 * reads. init must run after the views are bound, since it builds myHandler and the adapter before
 * the first getData. An event carrying replies patches a single row instead of reloading.
 */
package com.teldalia.byelone.main.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.myapplication.aidl.IPerson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.MomentRefreshEvent;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.adapter.HomeAdapter;
import com.teldalia.byelone.main.bean.IssueBean;
import com.teldalia.byelone.main.bean.ReplyBean;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Paged list of moments whose endpoint is chosen by type. Each page of pageSize items is appended
 * to list, and view changes go through myHandler message codes 0 to 3.
 */
public class MomentFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, MyHandler.MyCallback {

    public static final int TYPE_LIFE=0;
    public static final int TYPE_FAVOR=1;
    public static final int TYPE_MINE=2;

    /**
     * Next page number to request; it advances only after a full page arrives and goes back to 1
     * on refresh or a reload event.
     */
    public int page = 1;
    public final int pageSize = 3;
    public int type;

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    public HomeAdapter adapter;
    /**
     * Shared with HomeAdapter by reference, so every addAll or clear must be followed by a notify
     * for the rows to redraw.
     */
    public List<IssueBean> list = new ArrayList<>();

    public MyHandler myHandler;
    /**
     * Set only through handler code 1; while true, onLoadMore shows a toast instead of requesting.
     */
    public boolean isEnd = false;


    /**
     * Puts the type into the arguments bundle, where init reads it back; a fragment built without
     * these arguments ends up with TYPE_LIFE.
     */
    public static MomentFragment create(int type){
        MomentFragment momentFragment=new MomentFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        momentFragment.setArguments(bundle);
        return momentFragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_home;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void init() {
        try {
            // With no arguments getArguments() returns null and this throws; the catch leaves type
            // at its default 0, which is TYPE_LIFE.
            type = getArguments().getInt("type", TYPE_LIFE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // EventBus throws when the same subscriber registers twice, so this check keeps a repeated
        // init from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The handler must exist before getData runs, because the response callback posts to it.
        myHandler = new MyHandler(mContext, this);
        initRecyclerView();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        adapter = new HomeAdapter(list,type);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Requests the current page for this type and appends it; while AccountManager.isNoLogin is
     * set it returns at once, so nothing loads and no message is posted.
     */
    private void getData() {
        if(AccountManager.isNoLogin){
            return ;
        }
        String url="";
        // A type outside the three constants leaves url empty.
        switch (this.type){
            case TYPE_FAVOR:
                url="/c/moment/likeListV2";
                break;
            case TYPE_LIFE:
                url="/c/moment/listV2";
                break;
            case TYPE_MINE:
                url="/c/moment/selfListV2";
                break;
        }

        RxHttpNoBodyParam param = RxParam.get(url)
                .add("pageNo", page)
                .add("pageSize", pageSize);
        RxUtil.getInstance().subscribe(param, this, new RxResult() {

            @Override
            public void success(Response response) {
                try {
                    JSONObject object = new JSONObject(response.content);
                    // A response without a list array makes toString throw; the catch below only
                    // prints it, so no message is posted and the view keeps its state.
                    List<IssueBean> pageList = new Gson().fromJson(object.optJSONArray("list").toString(), new TypeToken<List<IssueBean>>() {
                    }.getType());
                    list.addAll(pageList);
                    // The emptiness check comes after addAll, so the empty view appears only when
                    // the first page brought no items at all.
                    if (page == 1 && list.isEmpty()) {
                        //空
                        myHandler.sendEmptyMessage(2);
                    } else {
                        // Code 3 is posted before 1 or 0, so the list is shown and redrawn
                        // whatever the end check decides.
                        myHandler.sendEmptyMessage(3);
                        // With pageSize 3, a full page of 3 moves page from 1 to 2. A page of 2
                        // sets isEnd and leaves page unchanged.
                        if (pageList.size() < pageSize) {
                            //没有更多
                            myHandler.sendEmptyMessage(1);
                        } else {
                            page ++ ;
                            myHandler.sendEmptyMessage(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * Binds to an external service by action and explicit package; once connected it keeps the
     * IPerson proxy in iPerson and calls setName, printing any RemoteException.
     */
    private void aidl() {
        Intent intent = new Intent();
        intent.setAction("xiaoxiao.service");
        intent.setPackage("com.example.myapplication");

        mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iPerson = IPerson.Stub.asInterface(service);
                try {
                    iPerson.setName("oo");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }


    public IPerson iPerson;

    /**
     * The load-more spinner is finished right away, not when the request completes.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        //加载更多
        if (isEnd) {
            ToastUtil.showToast(mContext, "没有更多数据了");
        } else {
            getData();
        }
        refreshLayout.finishLoadMore();
    }

    /**
     * Clears rows and resets the cursor before fetching, so page 1 replaces the old content. The
     * cast means the host must be MainActivity, or a ClassCastException is thrown.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        isEnd = false;
        getData();
        ((MainActivity) mContext).hidePoint();
    }

    /**
     * Code 1 only sets the flag and does not redraw, because the same response already posted code
     * 3; codes 2 and 3 switch between the empty view and the list.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                //空
                llEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case 1:
                //已结束
                isEnd = true;
                break;
            case 0:
                //刷新列表
                adapter.notifyDataSetChanged();
                break;
            case 3:
                //初始化列表
                llEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            default:
        }
    }

    /**
     * Runs on the main thread. Without replies it reloads from page 1 like a refresh but without
     * calling hidePoint; with replies it hands them to the adapter for the row at position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MomentRefreshEvent momentRefreshEvent) {
        List<ReplyBean> replyBeans = momentRefreshEvent.replyBeans;
        if (replyBeans == null || replyBeans.isEmpty()) {
            //刷新第一页
            page = 1;
            isEnd=false;
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        } else {
            //更新评论
            adapter.refreshAtPosition(momentRefreshEvent.position, momentRefreshEvent.replyBeans);
        }

    }
}
