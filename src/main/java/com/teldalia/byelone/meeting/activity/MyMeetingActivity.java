/*
 * Shows the user's appointment processes in a paged list with pull-to-refresh and load-more.
 * getData fetches the page in pageNo with page size 5, appends the rows to the list the adapter
 * shares and advances pageNo. An empty or short page sets isEnd and turns load-more off. Refresh
 * resets paging and clears the list before fetching page 1 again. After a PayEvent, the row at the
 * adapter's click position is fetched again by process id and replaced in place.
 */
package com.teldalia.byelone.meeting.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.PayEvent;
import com.teldalia.byelone.meeting.adapter.MyMeetingAdapter;
import com.teldalia.byelone.meeting.bean.MyMeetBean;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMeetingActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public MyMeetingAdapter adapter;
    /**
     * The next page to request, starting at 1. It advances only after a non-empty page.
     */
    public int pageNo = 1;
    public boolean isEnd = false;

    public List<MyMeetBean> list = new ArrayList<>();
    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_my_meeting;
    }

    @Override
    public String getContentTitle() {
        return "我的约会";
    }

    @Override
    public void init(Bundle saveInstanceState) {
        EventBus.getDefault().register(this);
        // The adapter gets this same list instance, so later changes to list show up after a
        // notifyDataSetChanged call.
        adapter = new MyMeetingAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        // Keeps the page number this request was sent for, so the reply can be checked against
        // pageNo.
        int page = pageNo;
        RxHttpNoBodyParam param = RxParam.get("/c/appoint/processList")
                .add("pageNo", pageNo)
                .add("pageSize", 5);
        RxUtil.getInstance().subscribe(param, this, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                // A second reply for a page already added (load-more twice in flight) is dropped.
                if (page != pageNo) return;
                JSONObject object = new JSONObject(response.content);
                // processList is read with optString, so a missing key gives an empty string
                // rather than an exception. The empty or null case below then ends paging.
                List<MyMeetBean> myMeetBeans = new Gson().fromJson(object.optString("processList"), new TypeToken<List<MyMeetBean>>() {
                }.getType());
                if (myMeetBeans == null || myMeetBeans.isEmpty()) {
                    isEnd = true;
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    list.addAll(myMeetBeans);
                    pageNo++;
                    // For example, page 1 returns 5 rows and pageNo becomes 2. Page 2 then returns
                    // 3 rows, so the list holds 8, pageNo becomes 3 and isEnd is set.
                    if (myMeetBeans.size() < 5) {
                        isEnd = true;
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load-more indicator stops at once, before the request returns.
        refreshLayout.finishLoadMore();
        if (isEnd) {
            ToastUtil.showToast(mContext, "没有更多数据了");
        } else {
            getData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the list and notifies the adapter before fetching, so old rows disappear at once.
        // The check on page in getData then only accepts a reply for page 1.
        refreshLayout.finishRefresh();
        pageNo = 1;
        isEnd = false;
        refreshLayout.setEnableLoadMore(true);
        list.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent eventBean) {
        // The click position must be a valid index into list, the same list the adapter renders.
        long processId = list.get(adapter.getClickPosition()).getProcessId();
        refreshData(processId, adapter.getClickPosition());
    }

    /**
     * @param processId 支付后刷新
     */
    private void refreshData(long processId, int position) {
        RxHttpNoBodyParam param = RxParam.get("/c/appoint/queryProcessById")
                .add("processId", processId);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) {
                MyMeetBean bean = new Gson().fromJson(response.content, MyMeetBean.class);
                // The fetched process replaces the row at the position captured when the event
                // arrived. The list length does not change.
                list.set(position, bean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {

            }
        });
    }
}
