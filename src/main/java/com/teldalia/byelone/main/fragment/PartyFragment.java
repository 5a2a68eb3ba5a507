/*
 * Shows a paged list of people from a search endpoint above a grid of at least three recommended
 * users. getData sends searchType, forced to 2 while AccountManager.isNoLogin is set, and adds the
 * filter map only when it is 1. Each page is appended to the list shared with PartyAdapter, and
 * handler receives codes to swap the empty view, redraw or toast. page, searchType and paramMap
 * are shared by refresh, load-more and the PartyEvent and LoginEvent subscribers, each of which
 * resets page to 1 and clears the list before fetching. getRecommendList runs alongside on init,
 * refresh and login.
 */
package com.teldalia.byelone.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.LoginEvent;
import com.teldalia.byelone.event.PartyEvent;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.main.activity.RecommendActivity;
import com.teldalia.byelone.main.activity.ScreenActivity;
import com.teldalia.byelone.main.adapter.PartyAdapter;
import com.teldalia.byelone.main.adapter.PartyRecommendAdapter;
import com.teldalia.byelone.main.bean.PersonBean;
import com.teldalia.byelone.main.bean.RecommendPartyBean;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyFragment extends BaseFragment implements OnRefreshLoadMoreListener, OnLoadMoreListener {

    @BindView(R.id.tv_screen)
    public TextView tvScreen;
    @BindView(R.id.top_recycler_view)
    public GridView topRecyclerView;
    @BindView(R.id.top_card_view)
    public CardView topCardView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.fillStatusBarView)
    public FrameLayout fillStatusBarView;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    public PartyAdapter adapter;
    /**
     * Filter values from the last non-empty PartyEvent; sent only while searchType is 1.
     */
    public Map<String, Object> paramMap = new ArrayMap<>();
    public List<PersonBean> list = new ArrayList<>();
    public int page = 1;
    public final int pageSize = 5;
    /**
     * Search mode sent to the server: 1 after login or a filter event while logged in, 0 after an
     * empty filter event, and 2 once getData sees AccountManager.isNoLogin.
     */
    public int searchType = 0;

    @Override
    public int getResourceId() {
        return R.layout.fragment_part;
    }

    @Override
    public void init() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        initStatusBar();
        // The adapter has to exist before getData, because the response path notifies it.
        initRecyclerView();
        getData();
        getRecommendList();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        if(AccountManager.isNoLogin){
            // Once set here, searchType stays 2 until an event changes it.
            searchType=2;
        }
        RxHttpNoBodyParam param = RxParam.get("c/gc/search","");
        param.add("searchType",searchType);
        // pageNo goes as a string while pageSize goes as an int.
        param.add("pageNo", String.valueOf(page));
        // pageSize also decides when load-more is disabled.
        param.add("pageSize",pageSize);
        if (searchType==1){
            param.addAll(paramMap);
        }

        RxUtil.getInstance().subscribe(param, this, new RxResult() {

            @Override
            public void success(Response response) {
                try {
                    JSONObject object=new JSONObject(response.content);
                    List<PersonBean> data= new Gson().fromJson(object.optString("list"),new TypeToken<List<PersonBean>>(){}.getType());
                    // Only a missing list takes this path: page 1 shows the empty view, later
                    // pages show a no-more toast and turn load-more off.
                    if (data == null) {
                        if (page == 1) {
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                        return;
                    } else {
                        // With pageSize 5: 5 items keep load-more on and move page from 1 to 2; 3
                        // items turn it off and still move page to 2.
                        if (data.size() < pageSize) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                    }
                    // Any non-null page advances page and posts code 0, even when it is empty, so
                    // an empty first array does not bring up the empty view.
                    list.addAll(data);
                    page++;
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                // Failures also go through the handler, with the message text in obj for the
                // toast.
                Message message =handler.obtainMessage(1);
                message.obj=msg;
                handler.sendMessage(message);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        //刷新列表
                        if (llEmpty.getVisibility() == View.VISIBLE){
                            recyclerView.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        ToastUtil.showToast(mContext, (String)msg.obj);
                        break;
                    case 2:
                        //空
                        recyclerView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ToastUtil.showToast(mContext,"没有更多数据了");
                        smartRefreshLayout.setEnableLoadMore(false);
                        break;
                    default:
                }
            }
        };


    private void initRecyclerView() {

        adapter = new PartyAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

    }

    private void initStatusBar() {
        // The cast requires fillStatusBarView to sit inside a LinearLayout; its height is set from
        // ScreenUtils.getStatusHeight so the content starts below that strip.
        LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) fillStatusBarView.getLayoutParams();
        rlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rlp.height = ScreenUtils.getStatusHeight(mContext);
        fillStatusBarView.setLayoutParams(rlp);
    }

    /**
     * No end check here; the end is handled by getData switching load-more off. The spinner
     * finishes before the response arrives.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        getData();
        refreshLayout.finishLoadMore();
    }

    /**
     * Reloads both the search list from page 1 and the recommended grid; searchType and paramMap
     * are kept, so an active filter survives the refresh.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getData();
        getRecommendList();
        refreshLayout.finishRefresh();
    }

    /**
     * The screening page opens through the BaseActivity helper, so the host must be a
     * BaseActivity; the recommend page opens only when loadBoolean("isLogin") returns true,
     * otherwise the tap does nothing.
     */
    @OnClick({R.id.tv_screen, R.id.tv_recommend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_screen:
                ((BaseActivity) mContext).startActivity(ScreenActivity.class);
                break;
            case R.id.tv_recommend:
                if(SP.Instance().loadBoolean("isLogin")) {
                    Intent intent = new Intent(getActivity(), RecommendActivity.class);
                    startActivity(intent);
                }
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PartyEvent partyEvent) {
        Map<String, Object> map = partyEvent.map;
        if (map == null || map.isEmpty()) {
            searchType = 0;
        } else {
            paramMap = partyEvent.map;
            if (SP.Instance().loadBoolean("isLogin")) {
                searchType = 1;
            } else {
                Intent intent = new Intent(mContext, Login.class);
                startActivity(intent);
            }
        }
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LoginEvent loginEvent) {
        page=1;
        searchType=1;
        list.clear();
        adapter.notifyDataSetChanged();
        getData();
        getRecommendList();
    }

    private void getRecommendList(){

        RxHttpNoBodyParam param = RxParam.get("/c/recommend/recommendUserList");

        // Fetches without a loading indicator; the cast requires the host to be a LifecycleOwner.
        RxUtil.getInstance().subscribeNoLoading(param, (LifecycleOwner) mContext, new RxResult() {

            @Override
            public void success(Response response) throws JSONException {

                JSONObject object = new JSONObject(response.content);

                List<RecommendPartyBean> recommendUserList =
                        new Gson().fromJson(object.optString("recommendUserVoList"), new TypeToken<List<RecommendPartyBean>>() {}.getType());
                // The grid always gets at least three entries: null becomes three blank beans, a
                // list of one gets two blanks appended, and longer lists are kept whole.
                int maxSize = 3;
                if (recommendUserList == null){
                    recommendUserList = new ArrayList<>(maxSize);
                    recommendUserList.add(new RecommendPartyBean());
                    recommendUserList.add(new RecommendPartyBean());
                    recommendUserList.add(new RecommendPartyBean());
                } else {

                    while (recommendUserList.size() < maxSize){
                        recommendUserList.add(new RecommendPartyBean());
                    }

                }

                topRecyclerView.setAdapter(new PartyRecommendAdapter(recommendUserList,mContext));

            }

            // A failure leaves the grid's previous adapter in place.
            @Override
            public void fail(String msg) {
            }
        });
        
    }
}
