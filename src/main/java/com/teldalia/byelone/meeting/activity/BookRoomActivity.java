/*
 * Books a meeting room in four steps: pick a room, pick a date, pick a time slot, then reserve and
 * pay. The room list loads once in init into roomList. DialogPoint holds the chosen room,
 * selectTime holds the chosen day, and DialogTime, built from the slot query, holds the chosen
 * arrange id. Picking a room or a date, or coming back to the screen, drops the slot, so commit
 * needs a fresh slot query. Commit reserves the slot, reads the returned processId, asks for
 * payment on it and opens PayCommonActivity with the raw reply. The screen listens for PayEvent
 * from onCreate to onDestroy and closes when one arrives.
 */
package com.teldalia.byelone.meeting.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loper7.date_time_picker.dialog.CardDatePickerDialog;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.PayEvent;
import com.teldalia.byelone.main.activity.PayCommonActivity;
import com.teldalia.byelone.main.bean.WxPayReq;
import com.teldalia.byelone.me.bean.SimpleBean;
import com.teldalia.byelone.meeting.bean.RoomBean;
import com.teldalia.byelone.meeting.bean.RoomMeetBean;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.BaseItem;
import com.teldalia.byelone.weidgt.DialogPoint;
import com.teldalia.byelone.weidgt.DialogTime;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预订会议室
 */
public class BookRoomActivity extends BaseActivity {
    @BindView(R.id.tv_point)
    public BaseItem tvPoint;
    @BindView(R.id.tv_date)
    public BaseItem tvDate;
    @BindView(R.id.tv_time)
    public BaseItem tvTime;
    @BindView(R.id.tv_selected)
    public TextView tvSelected;

    /**
     * Filled by getPointData, which runs once from init. Entries are only appended here.
     */
    public List<SimpleBean> roomList = new ArrayList<>();
    public DialogPoint dialogPoint;
    public DialogTime dialogTime;
    /**
     * Read from dialogPoint each time slots are queried. A value of 0 is treated as no room
     * chosen.
     */
    public int selectRoomID;
    /**
     * 0 means no slot is chosen. Commit reloads it from dialogTime before using it.
     */
    public long arrangeId;
    public long userId;
    /**
     * Milliseconds of the chosen date after a round-trip through TimeUtil.DAY_FORMAT, so any part
     * of the time that this format does not carry is dropped. It stays 0 until a date is picked,
     * and getRoomTimeInfo refuses to query while it is 0.
     */
    public long selectTime;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_book_room;
    }

    @Override
    public String getContentTitle() {
        return "预定会议室";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getLongExtra("userId", 0);
        // This register must stay paired with the unregister in onDestroy. EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from PayCommonActivity. It
        // clears the slot label and the slot dialog, so commit returns early until slots are
        // queried again.
        tvTime.setContent("请选择预约时间");
        dialogTime = null;
    }

    @Override
    public void init(Bundle saveInstanceState) {
        userId = getIntent().getLongExtra("userId", 0);
        getPointData();
        tvSelected.setVisibility(View.GONE);
    }

    private void getPointData() {
        RxHttpNoBodyParam param = RxParam.get("/c/appoint/roomList");
        RxUtil.getInstance().subscribeNoLoading(param, this, new RxResult() {
            @Override
            public void success(Response response) {
                // Gson needs the TypeToken to keep the List element type. Each room becomes a
                // SimpleBean for DialogPoint.
                List<RoomBean> list = new Gson().fromJson(response.content, new TypeToken<List<RoomBean>>() {
                }.getType());
                if (!list.isEmpty()) {
                    for (RoomBean roomBean : list) {
                        roomList.add(new SimpleBean(roomBean.roomId, roomBean.roomName));
                    }
                }
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    @OnClick({R.id.tv_point, R.id.tv_date, R.id.tv_time, R.id.btn_commit})
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_point:
                // While the room list is empty, because it is not loaded yet or failed to load,
                // tapping the room item does nothing.
                if (!roomList.isEmpty()) {
                    // DialogPoint receives the tapped BaseItem together with the room list. Later
                    // calls to getRoomId read the chosen room from this dialog.
                    dialogPoint = new DialogPoint(mContext).setData("选择会议室", "", (BaseItem) view, roomList);
                    dialogPoint.setOnSaveClickListener(new DialogPoint.onSaveClickListener() {
                        @Override
                        public void onClick(SimpleBean selectBean) {
                            // A new room makes any queried slot invalid, so the label, arrangeId
                            // and the slot dialog are reset.
                            tvTime.setContent("请选择预约时间");
                            arrangeId = 0;
                            dialogTime = null;
                        }
                    });
                    dialogPoint.show();
                }
                break;
            case R.id.tv_date:
                CardDatePickerDialog.Builder builder = new CardDatePickerDialog.Builder(mContext)
                        .setDisplayType(0, 1, 2)
                        .showBackNow(false)
                        .showDateLabel(true)
                        .showFocusDateInfo(false)
                        .setOnChoose("确定", new CardDatePickerDialog.OnChooseListener() {
                            @Override
                            public void onChoose(long millis) {
                                String time = TimeUtil.getString(millis, TimeUtil.DAY_FORMAT);
                                selectTime = TimeUtil.getLong(time,TimeUtil.DAY_FORMAT) ;
                                tvDate.setContent(time);
                                // A new date invalidates any chosen slot, so the label resets and
                                // arrangeId and the slot dialog are cleared.
                                tvTime.setContent("请选择预约时间");
                                arrangeId = 0;
                                dialogTime = null;
                            }
                        })

                        .setTitle("选择预约日期")
                        .setLabelText("年", "月", "日", "", "");
                CardDatePickerDialog cardDatePickerDialog = builder.build();
                LocalDateTime.now().plusDays(3);
                cardDatePickerDialog.show();
                break;
            case R.id.tv_time:
                // The time item only starts a slot query. The slot dialog it builds becomes the
                // source for commit.
                getRoomTimeInfo(tvTime);
                break;
            case R.id.btn_commit:
                // Commit does nothing silently unless a slot query ran since the last onResume or
                // room or date change, and a slot with a non-zero arrange id was chosen.
                if (dialogTime == null) {
                    return;
                }
                // The slot is read from the dialog at commit time, so the pick made there is used
                // and not a stale field value.
                arrangeId = dialogTime.getArrangeId();
                if (arrangeId == 0) {
                    return;
                }
                reserveRoom(arrangeId, userId);

                break;
            default:
                // Only the four bound ids reach this switch, so this branch is hit only if the
                // bindings change.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    /**
     * @param arrangeId 预定会议室
     */
    private void reserveRoom(long arrangeId, long userID) {
        RxHttpFormParam param = RxParam.postFrom("/c/appoint/reserve")
                .add("arrangeId", arrangeId)
                .add("appointUserId", userID)
                .add("appointType", 1);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {

                // The reply must be a JSON object with a numeric processId. getLong throws
                // JSONException otherwise, and success declares that exception.
                JSONObject object = new JSONObject(response.content);
                long processId = object.getLong("processId");
                toPay(processId);
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * @param processId 发起支付
     */
    private void toPay(long processId) {
        // The processId from the reservation reply is sent here, so payment always follows a
        // successful reserve.
        RxHttpFormParam param = RxParam.postFrom("/c/appoint/pay")
                .add("processId", processId)
                .add("payChannel", 1)
                .add("payProcessNode", 1);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) {
                WxPayReq wxPayReq = new Gson().fromJson(response.content, WxPayReq.class);
                Bundle bundle = new Bundle();
                // PayCommonActivity gets the raw reply string under the "payInfo" key, not a
                // parsed object.
                bundle.putString("payInfo", response.content);
                startActivity(PayCommonActivity.class, bundle);
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }


    /**
     * 获取房间时间信息 并显示日期
     */
    private void getRoomTimeInfo(BaseItem tvTime) {
        // Checks run in order: a room dialog exists, a room is picked, a date is picked. Only the
        // first failing check shows its toast and stops the query.
        if (dialogPoint == null) {
            ToastUtil.showToast(mContext, "未选择房间");
            return;
        }
        selectRoomID = dialogPoint.getRoomId();
        if (selectRoomID == 0) {
            ToastUtil.showToast(mContext, "未选择房间");
            return;
        }
        if (selectTime == 0) {
            ToastUtil.showToast(mContext, "未选择日期");
            return;
        }
        // The slot query sends the room id and the day milliseconds from selectTime.
        RxHttpNoBodyParam param = RxParam.get("/c/appoint/queryArrange")
                .add("roomId", selectRoomID)
                .add("roomOpenDate", selectTime);
        RxUtil.getInstance().subscribeNoLoading(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) {
               List<RoomMeetBean> beanList = new Gson().fromJson(response.content, new TypeToken<List<RoomMeetBean>>() {
                }.getType());
                ToastUtil.showToast(mContext,beanList.size()+"");
                // The subtitle joins the room and date items' contents with ";". DialogTime also
                // gets tvSelected and tvTime, the views it can update when a slot is chosen.
                dialogTime = new DialogTime(mContext).setData("选择时间", tvPoint.content + ";" + tvDate.content, tvSelected,
                       tvTime,beanList);
                dialogTime.show();
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    /**
     * MAIN thread mode makes finish run on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent event) {
        finish();
    }
}
