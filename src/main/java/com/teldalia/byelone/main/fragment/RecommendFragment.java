/*
 * Shows up to three days of recommendation slots in separate lists, lets the user pick one free
 * slot, then opens and pays for it. init clears the shared static selection and fetches the
 * schedule. The schedule is a JSON object keyed by numeric day values, which getRecommendList
 * sorts ascending and turns, through getList, into one bean list and adapter per day. Each list's
 * click handler keeps at most one row selected across the three adapters and refreshes the summary
 * text. The commit button chains two requests, openRecommend then payRecommend, and hands the
 * payment data to PayCommonActivity.
 */
package com.teldalia.byelone.main.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.main.activity.PayCommonActivity;
import com.teldalia.byelone.main.adapter.RecommendAdapter;
import com.teldalia.byelone.main.bean.RecommendBean;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐位购买页面
 */
public class RecommendFragment extends BaseFragment {

    @BindView(R.id.ll_root)
    public LinearLayout llRoot;

    @BindView(R.id.listViewTime)
    public MyListView listViewTime;

    @BindView(R.id.listViewOne)
    public MyListView listViewOne;

    @BindView(R.id.listViewTwo)
    public MyListView listViewTwo;

    @BindView(R.id.listViewThree)
    public MyListView listViewThree;

    @BindView(R.id.tv_dec)
    public TextView tvDec;

    @BindView(R.id.tv_content)
    public TextView tvContent;

    public float recommendPrice;

    /**
     * Adapters for the first, second and third day; adapter2 and adapter3 stay null when the
     * response holds fewer days.
     */
    public RecommendAdapter adapter;
    public RecommendAdapter adapter2;
    public RecommendAdapter adapter3;

    @Override
    public int getResourceId() {
        return R.layout.fragment_recommend;
    }

    /**
     * Bean lists per day, each starting with the header bean added by getList, so a click position
     * indexes the list directly.
     */
    public List<RecommendBean> beanList1;
    public List<RecommendBean> beanList2;
    public List<RecommendBean> beanList3;

    /**
     * Static, so it outlives this fragment instance and is shared by every instance; this class
     * only ever clears it, while setOrderInfo and the commit button read it.
     */
    public static RecommendBean selectBean = null;

    @Override
    public void init() {

        // Reset so a selection left from an earlier instance cannot be submitted before the user
        // picks a slot here.
        selectBean = null;

        getRecommendList();

        listViewOne.setOnItemClickListener((parent, view, position, id) -> {
            // Rows already bought (hasBuy 1) or with any non-zero arrangeStatus are ignored,
            // leaving the selection and summary as they were.
            if (beanList1.get(position).hasBuy == 1 || beanList1.get(position).arrangeStatus != 0) {

            } else {

                adapter.setSelectIndex(position);

                // The second and third adapters exist only when the response held at least two or
                // three days.
                if (adapter2 != null)
                    adapter2.setSelectIndex(-1);
                if (adapter3 != null)
                    adapter3.setSelectIndex(-1);

                setOrderInfo();
            }
        });

        listViewTwo.setOnItemClickListener((parent, view, position, id) -> {
            if (beanList2.get(position).hasBuy == 1 || beanList2.get(position).arrangeStatus != 0) {

            } else {

                adapter.setSelectIndex(-1);
                adapter2.setSelectIndex(position);
                if (adapter3 != null)
                    adapter3.setSelectIndex(-1);
                setOrderInfo();
            }
        });

        listViewThree.setOnItemClickListener((parent, view, position, id) -> {
            if (beanList3.get(position).hasBuy == 1 || beanList3.get(position).arrangeStatus != 0) {

            } else {

                adapter.setSelectIndex(-1);
                adapter2.setSelectIndex(-1);
                adapter3.setSelectIndex(position);
                setOrderInfo();
            }
        });

    }

    private void setOrderInfo() {

        // The summary is read 200 ms after the click on a Handler for the calling thread's looper;
        // if selectBean is still null then, the text is left unchanged.
        new Handler().postDelayed(() -> {
            if (selectBean != null) {
                String date = TimeUtil.getString(selectBean.openBeginTime, TimeUtil.DAY_FORMAT);
                String openTime = TimeUtil.getString(selectBean.openBeginTime, TimeUtil.MINUTE_ONLY_FORMAT);
                String endTime = TimeUtil.getString(selectBean.openEndTime, TimeUtil.MINUTE_ONLY_FORMAT);
                tvContent.setText(String.format("已选：%s  %s-%s", date, openTime, endTime));


            }
        }, 200);
    }

    private void getRecommendList() {

        RxHttpNoBodyParam param = RxParam.get("/c/recommend/recommendList");

        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {

                // Each top-level key is a day value parsed as a long, and the value under it is
                // that day's slot array.
                JSONObject jsonObject = new JSONObject(response.content);
                Iterator<String> iterator = jsonObject.keys();
                List<Long> list = new ArrayList<>();
                while (iterator.hasNext()) {
                    list.add(Long.valueOf(iterator.next()));
                }

                // Ascending bubble sort, so the earliest day goes to the first list: for keys 300,
                // 100, 200 the first pass swaps twice to give 100, 200, 300, and the second pass
                // finds nothing to swap. Fewer than two keys need no sorting.
                if (list.size() >= 2) {
                    // 排序
                    for (int i = 0; i < list.size() - 1; i++) {  // 趟数
                        for (int j = 0; j < list.size() - 1 - i; j++) {  // 次数
                            if (list.get(j) > list.get(j + 1)) {
                                long temp = list.get(j);
                                list.set(j, list.get(j + 1));
                                list.set(j + 1, temp);
                            }
                        }
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    Long day = list.get(i);
                    String time = TimeUtil.getString(day, TimeUtil.DAY_FORMAT);

                    // The key is rebuilt from the parsed long, so it matches the original key text
                    // only when that text had no leading zeros or plus sign.
                    String content = jsonObject.optString("" + day);

                    // Only the first three sorted days are shown; any further days fall through
                    // the switch and are dropped.
                    switch (i) {
                        case 0:
                            beanList1 = getList(content, time);
                            adapter = new RecommendAdapter(beanList1, mContext);
                            listViewOne.setAdapter(adapter);
                            adapter.setTime(time);

                            // A second adapter over the same first-day list, switched to text
                            // mode, fills listViewTime.
                            RecommendAdapter adapterTime = new RecommendAdapter(beanList1, mContext);
                            adapterTime.setIsText(true);
                            listViewTime.setAdapter(adapterTime);

                            try {
                                // Index 1 is the first real slot because index 0 is the header
                                // bean; if the first day has no slots the lookup throws, the
                                // exception is logged, and tvDec keeps its previous text.
                                tvDec.setText("注：推荐位每两小时￥" + beanList1.get(1).recommendPrice + "，" + "最低时限为两小时");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            break;

                        case 1:
                            beanList2 = getList(content, time);
                            adapter2 = new RecommendAdapter(beanList2, mContext);
                            adapter2.setTime(time);
                            listViewTwo.setAdapter(adapter2);
                            // Lists two and three are made visible only here, when their day
                            // exists.
                            listViewTwo.setVisibility(View.VISIBLE);

                            break;

                        case 2:

                            beanList3 = getList(content, time);
                            adapter3 = new RecommendAdapter(beanList3, mContext);
                            adapter3.setTime(time);
                            listViewThree.setAdapter(adapter3);
                            listViewThree.setVisibility(View.VISIBLE);

                            break;
                    }

                }

            }

            // A failed request leaves the lists empty and shows no message.
            @Override
            public void fail(String msg) {

            }
        });

    }

    /**
     * Parses one day's JSON array into beans with Gson and inserts a new bean carrying only the
     * formatted day string at index 0; for a day with two slots the result has three entries, the
     * header first.
     */
    private List<RecommendBean> getList(String jsonString, String time) {

        List<RecommendBean> onceList = new Gson().fromJson(jsonString, new TypeToken<List<RecommendBean>>() {
        }.getType());

        RecommendBean bean = new RecommendBean();
        bean.time = time;

        onceList.add(0, bean);

        return onceList;
    }


    @OnClick(R.id.btn_commit)
    public void onViewClicked() {

        // Nothing happens until a slot has been selected.
        if (selectBean != null) {
            openRecommend();
        }

    }

    /**
     * 开启推荐位
     */
    private void openRecommend() {

        // Sends the chosen slot's arrangeId as arrangeIds; the reply carries the transaction id,
        // price and order name needed for payment.
        RxHttpNoBodyParam param = RxParam.get("/c/recommend/open")
                .add("arrangeIds", selectBean.arrangeId);

        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {


                JSONObject object = new JSONObject(response.content);

                // Missing fields fall back to the optLong and optString defaults and are passed on
                // as they are.
                long recommendTransId = object.optLong("recommendTransId");
                String recommendPrice = object.optString("recommendPrice");
                String orderName = object.optString("orderName");

                payRecommend(recommendTransId, orderName, recommendPrice);

            }

            @Override
            public void fail(String msg) {

                ToastUtil.showToast(mContext, msg);
            }
        });

    }

    /**
     * Posts the transaction id with payChannel 1 as a form body; on success the raw response
     * content, the order name as description and the price string as amount go to
     * PayCommonActivity, and on failure the server message is toasted.
     */
    private void payRecommend(long recommendTransId, String payDec, String payAmount) {

        RxHttpFormParam param = RxParam.postFrom("/c/recommend/pay")
                .add("recommendTransId", recommendTransId)
                .add("payChannel", 1);

        RxUtil.getInstance().subscribe(param,
                (LifecycleOwner) mContext, new RxResult() {
                    @Override
                    public void success(Response response) {

                        PayCommonActivity.startPayCommon(mContext, response.content, payDec, payAmount);

                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.showToast(mContext, msg);
                    }
                });

    }

}
