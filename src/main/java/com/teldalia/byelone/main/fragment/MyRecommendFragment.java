/*
 * Lists recommendation records in pages of ten from a single endpoint, reloading from the first
 * page on pull-to-refresh and on each PayEvent. getData appends every non-empty page to the list
 * shared with MyRecommendAdapter and moves pageNo and isEnd. onLoadMore reads isEnd to choose
 * between another request and a no-more toast. EventBus registration happens in init and is undone
 * in onDestroyView.
 */
package com.teldalia.byelone.main.fragment;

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
import com.teldalia.byelone.main.adapter.MyRecommendAdapter;
import com.teldalia.byelone.main.bean.TransitionVo;
import com.teldalia.byelone.uitls.BaseFragment;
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

public class MyRecommendFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public MyRecommendAdapter adapter;
    public List<TransitionVo> list = new ArrayList<>();
    public int pageNo = 1;
    public boolean isEnd;

    @Override
    public int getResourceId() {
        return R.layout.fragment_my_recommend;
    }

    @Override
    public void init() {
        // Registered without an isRegistered check, so init must not run twice without
        // onDestroyView in between, or EventBus throws on the duplicate.
        EventBus.getDefault().register(this);
        getData();
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        adapter = new MyRecommendAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    private void getData() {

        RxHttpNoBodyParam param = RxParam.get("/c/recommend/recordList")
                .add("pageNo",pageNo)
                .add("pageSize",10);

        // The cast requires the host activity to be a LifecycleOwner.
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                JSONObject object = new JSONObject(response.content);
                List<TransitionVo> transitionVoList = new Gson().fromJson(object.optString("transitionVoList"), new TypeToken<List<TransitionVo>>(){}.getType());
                // A missing or empty page returns without touching isEnd or pageNo, so isEnd keeps
                // its earlier value.
                if (transitionVoList == null || transitionVoList.isEmpty()){
                    return;
                }
                list.addAll(transitionVoList);
                adapter.notifyDataSetChanged();
                // Example: 10 records move pageNo from 1 to 2 and loading continues; 7 records set
                // isEnd and leave pageNo where it was.
                isEnd = transitionVoList.size() < 10;
                if (!isEnd){
                    pageNo ++ ;
                }
            }

            // Errors produce no feedback here.
            @Override
            public void fail(String msg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The spinner stops before the request is made, not when it finishes.
        refreshLayout.finishLoadMore();
        if (isEnd){
            ToastUtil.showToast(mContext,"没有更多数据了");
        }else {
            getData();
        }
    }

    /**
     * isEnd is not reset here; it is recomputed only when the next non-empty page arrives.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        pageNo=1;
        list.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent payEvent){
        pageNo = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

}
