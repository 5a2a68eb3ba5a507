/*
 * Lets the user pick one of their gifts from a three-column grid and send a chosen quantity to
 * another user, then returns the result to the caller. toActivity launches it for a result with
 * the recipient's userId and name. init loads the gift list, the send button opens a quantity
 * dialog for the selected gift, and sendGift posts the gift. On success it broadcasts a
 * UserCenterEvent and finishes with result code 102, carrying the amount, name and picture.
 */
package com.teldalia.byelone.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.chat.adapter.GiftNewAdapter;
import com.teldalia.byelone.chat.bean.GiftBean;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.EditDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物
 */
public class GiftActivity extends BaseActivity {

    @BindView(R.id.myGridView)
    public RecyclerView myGridView;
    public GiftNewAdapter adapter;
    /**
     * Recipient id from the launch intent; 0 when the extra is absent.
     */
    public long userId;
    public String name;
    public List<GiftBean> list = new ArrayList<>();
    public Integer clickIndex = 0;
    /**
     * Gift captured when the dialog opens. sendGift reads its type, name and picture, so
     * onViewClicked must have set it first.
     */
    public GiftBean clickBean;

    /**
     * Request code 102 matches the result code set in sendGift, so the caller can check both
     * values.
     */
    public static void toActivity(Activity context, long userId, String name) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        context.startActivityForResult(intent, 102);
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_gift;
    }

    @Override
    public String getContentTitle() {
        return "送Ta礼物";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        userId = getIntent().getLongExtra("userId", 0);
        name = getIntent().getStringExtra("name");
        adapter = new GiftNewAdapter(list);
        myGridView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        myGridView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        RxHttpNoBodyParam param = RxParam.get("/c/gift/giftList");
        RxUtil.getInstance().subscribe(param, this, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                JSONObject object = new JSONObject(response.content);
                // The whole list is replaced on each load, so the grid always reflects the latest
                // userGiftList from the server.
                List<GiftBean> gifts = new Gson().fromJson(object.optString("userGiftList"), new TypeToken<List<GiftBean>>() {
                }.getType());
                list.clear();
                list.addAll(gifts);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String e) {
                ToastUtil.showToast(mContext, e);
            }
        });
    }

    @OnClick(R.id.btn_oper)
    public void onViewClicked() {
        // Until the list has loaded there is no gift to pick.
        if (list.isEmpty()) return;
        // The adapter's clickIndex selects the gift; the dialog title shows the recipient, the
        // gift name and the remaining amount.
        clickBean = list.get(adapter.clickIndex);
        new EditDialog(mContext).show("赠送-" + name + "-" + clickBean.getGiftName() + "(剩余" + clickBean.getGiftAmount() + "个)");
    }


    public void sendGift(String giftNum) {
        // Only emptiness is checked here; the text is sent to the server as giftAmount without
        // being parsed.
        if (TextUtils.isEmpty(giftNum)) {
            ToastUtil.showToast(mContext, "送出礼物数量不能为空");
            return;
        }
        // The index is stored, but the request itself uses clickBean, which was captured when the
        // dialog opened.
        clickIndex = adapter.getClickIndex();
        RxHttpFormParam param = RxParam.postFrom("/c/gift/giving")
                .add("transUserId", userId)
                .add("giftType", clickBean.getGiftType())
                .add("giftAmount", giftNum);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(mContext, "赠送礼物成功");
                // The cached user center (and the me tab) take the new balance.
                EventBus.getDefault().post(new UserCenterEvent());
                // The caller receives the raw quantity string together with the gift's name and
                // picture.
                Intent intent = new Intent();
                intent.putExtra("giftAmount", giftNum);
                intent.putExtra("giftName", clickBean.getGiftName());
                intent.putExtra("giftPic", clickBean.getGiftPic());
                setResult(102, intent);
                finish();
            }

            @Override
            public void fail(String e) {
                ToastUtil.showToast(mContext, e);
            }
        });
    }
}
