/*
 * Shows paged gift records as either income or spending, chosen by the type argument. init
 * attaches the adapter that matches the type; both adapters work on the shared list.
 * Pull-to-refresh resets the paging state and fetches page 1. Load-more fetches pageNum unless
 * isEnd is set. getData captures the page it asked for and ignores stale replies. On success it
 * appends rows, advances pageNum and marks the end when a page comes back short. The empty view
 * appears when the first page has no rows or fails.
 */
package com.teldalia.byelone.me.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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
import com.teldalia.byelone.me.adapter.GiftPayAdapter;
import com.teldalia.byelone.me.adapter.IncomeAdapter;
import com.teldalia.byelone.me.bean.GiftPayBean;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收入明细：
 * 显示收入和支出
 */

public class IncomeFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @Override
    public int getResourceId() {
        return R.layout.fragment_income;
    }

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    // 1:收入明细 2:支出明细
    public static final int TYPE_INCOME = 1;
    /**
     * Because type comes from the arguments, a missing value reads as 0, matches neither case, and
     * leaves both adapters unset.
     */
    public static final int TYPE_PAY = 2;
    public int type;

    public List<GiftPayBean> list = new ArrayList<>();
    public IncomeAdapter incomeAdapter;
    public GiftPayAdapter payAdapter;
    /**
     * Next page to request; it starts at 1 and advances only after a reply that contains rows.
     */
    public int pageNum = 1;
    /**
     * Set once a page returns fewer than PAGE_SIZE rows; cleared only by a refresh.
     */
    public boolean isEnd;
    public static final int PAGE_SIZE = 20;

    public static IncomeFragment instance(int type) {
        IncomeFragment fragment = new IncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        // The listener is set before the first fetch so that pulls during loading are handled.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        type = getArguments().getInt("type");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        switch (type) {
            case TYPE_INCOME:
                incomeAdapter = new IncomeAdapter(mContext, list);
                recyclerView.setAdapter(incomeAdapter);
                break;
            case TYPE_PAY:
                payAdapter = new GiftPayAdapter(mContext, list);
                recyclerView.setAdapter(payAdapter);
                break;
        }
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The loading indicator is dismissed at once, before the request completes.
        refreshLayout.finishLoadMore();
        if (isEnd) {
            ToastUtil.showToast(mContext, "没有更多数据了");
        } else {
            getData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        // Paging state is reset and the old rows are dropped before the fetch, so page 1 replaces
        // the list instead of being appended to it.
        pageNum = 1;
        isEnd = false;
        list.clear();
        getData();
    }

    private void getData() {
        // Captures the page being requested so the reply can be checked against pageNum when it
        // arrives.
        int page = pageNum;
        RxHttpNoBodyParam rxHttpBaseParam = RxParam.get("/c/gift/recordList")
                .add("giftType", type)
                .add("pageSize", PAGE_SIZE)
                .add("pageNo", pageNum);
        RxUtil.getInstance().subscribe(rxHttpBaseParam, this, new RxResult() {
            @Override
            public void success(Response response) {
                // A second reply for a page already added (load-more twice in flight) is dropped.
                if (page != pageNum) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.content);
                    JSONArray array = jsonObject.optJSONArray("list");
                    // JSONArray.isNull returns true for an out-of-range index, so an empty array
                    // takes the else branch along with a missing key or a null first entry.
                    if (array != null && !array.isNull(0)) {
                        ++pageNum;
                        List<GiftPayBean> giftPayBeans = new Gson().fromJson(array.toString(), new TypeToken<List<GiftPayBean>>() {
                        }.getType());
                        // Example: with PAGE_SIZE 20, a reply of 7 rows sets isEnd, and the next
                        // load-more shows the toast instead of fetching; a reply of exactly 20
                        // rows leaves isEnd false.
                        if (giftPayBeans.size() < PAGE_SIZE) {
                            isEnd = true;
                        }
                        list.addAll(giftPayBeans);
                        boolean isEmpty = pageNum == 1 && list.isEmpty();
                        llEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        switch (type) {
                            case TYPE_INCOME:
                                incomeAdapter.notifyDataSetChanged();
                                break;
                            case TYPE_PAY:
                                payAdapter.notifyDataSetChanged();
                                break;
                        }
                    } else {
                        // Later pages that come back empty keep the rows already shown; pageNum is
                        // not advanced, so the next load-more asks for the same page again.
                        if (pageNum == 1) {
                            llEmpty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged and leave the list and view as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String error) {
                // Failures after the first page are silent, and the rows already loaded stay
                // visible.
                if (pageNum == 1) {
                    ToastUtil.showToast(mContext, error);
                    llEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
