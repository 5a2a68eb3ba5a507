/*
 * Shows the details of one appointment order. init reads the processId extra, attaches an
 * AppointAdapter over the shared list to the RecyclerView, then calls getData. getData fetches
 * /c/appoint/processDetail. It decodes appointProcessInfo into a MyMeetBean and appointRecordList
 * into AppointBean rows, appends the rows to list and refreshes the adapter. It then hands the
 * MyMeetBean to initData, which fills the avatar, name, body line and room labels.
 */
package com.teldalia.byelone.meeting.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.meeting.adapter.AppointAdapter;
import com.teldalia.byelone.meeting.bean.AppointBean;
import com.teldalia.byelone.meeting.bean.MyMeetBean;
import com.teldalia.byelone.meeting.bean.RoomBean;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.weidgt.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_room_name)
    public TextView tvRoomName;
    @BindView(R.id.tv_room_address)
    public TextView tvRoomAddress;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_order_id)
    public TextView tvOrderId;
    @BindView(R.id.tv_pay_time)
    public TextView tvPayTime;
    @BindView(R.id.tv_order_time)
    public TextView tvOrderTime;
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;

    public long processId;
    public AppointAdapter adapter;
    /**
     * The adapter is built over this same list object, so rows appended in getData appear after
     * notifyDataSetChanged without handing the adapter anything new.
     */
    public List<AppointBean> list = new ArrayList<>();


    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public String getContentTitle() {
        return "订单详情";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Without the extra, processId is 0 and that value is still sent to the server.
        processId = getIntent().getLongExtra("processId", 0L);
        adapter = new AppointAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // getData runs only after the adapter is attached, because its callback refreshes that
        // adapter.
        getData();
    }

    private void getData() {
        RxHttpNoBodyParam param = RxParam.get("/c/appoint/processDetail")
                .add("processId", processId);
        RxUtil.getInstance().subscribe(param, this, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.content);
                MyMeetBean meetBean = new Gson().fromJson(jsonObject.optString("appointProcessInfo"), MyMeetBean.class);
                List<AppointBean> beans = new Gson().fromJson(jsonObject.optString("appointRecordList"), new TypeToken<List<AppointBean>>() {
                }.getType());
                // Gson gives null for a missing or null record list.
                if (beans != null) list.addAll(beans);
                adapter.notifyDataSetChanged();
                // initData needs a non-null MyMeetBean with user and room info. If
                // appointProcessInfo is missing, optString gives an empty string, and Gson turns
                // that into null.
                initData(meetBean);
            }

            // A failed request is ignored here, so the screen stays without any detail filled in.
            @Override
            public void fail(String msg) {

            }
        });
    }

    private void initData(MyMeetBean meetBean) {
        UserInfo userInfo = meetBean.getAppointUserInfo();
        GlideUtil.loadImg(userInfo.getPicture(), 0, ivHead);
        tvName.setText(userInfo.getNickname());
        // Example: height 170, weight 60 and age 25 give "170cm | 60kg | 25岁".
        tvContent.setText(userInfo.getHeight() + "cm | " + userInfo.getWeight() + "kg | " + userInfo.getAge() + "岁");
        RoomBean roomBean = meetBean.getRoomInfo();
        // String.format prints a null roomName or roomAddress as the text null.
        tvRoomName.setText(String.format("会议室：%s", roomBean.roomName));
        tvRoomAddress.setText(String.format("地址：%s", roomBean.roomAddress));
    }
}
