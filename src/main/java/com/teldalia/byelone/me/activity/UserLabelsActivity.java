/*
 * Edits the user's self-description labels. init turns the labels passed in the intent into
 * StyleBean entries and loads every label group from the bundled style.json asset. It gives both
 * to UserLabelsAdapter along with the listSelect list. Commit joins the selected ids into one
 * comma-separated string and posts it; on success it signals that user info changed and closes.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.event.UpdateUserMoreInfoEvent;
import com.teldalia.byelone.me.adapter.UserLabelsAdapter;
import com.teldalia.byelone.me.bean.StyleBean;
import com.teldalia.byelone.me.bean.UserDetail;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.ReadAssetsJsonUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 编辑自我标签
 */
public class UserLabelsActivity extends BaseActivity {

    @BindView(R.id.list_view)
    public MyListView listView;

    public UserLabelsAdapter adapter;
    /**
     * Current selection. The same list object goes to the adapter and commitData reads it, so
     * picks made in the list must end up here.
     */
    public List<StyleBean.StylesBean> listSelect = new ArrayList<>();

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_user_lables;
    }

    @Override
    public String getContentTitle() {
        return "编辑标签";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // Each passed StyleListBean is copied field by field into a StylesBean, the element
            // type the adapter and commitData work with.
            List<UserDetail.StyleListBean> select = (List<UserDetail.StyleListBean>) bundle.getSerializable("select");
            for(UserDetail.StyleListBean bean : select){
                StyleBean.StylesBean stylesBean = new StyleBean.StylesBean();
                stylesBean.setStyleId(bean.getStyleId());
                stylesBean.setStyleName(bean.getStyleName());
                stylesBean.setStyleType(bean.getStyleType());
                stylesBean.setStyleTypeName(bean.getStyleTypeName());
                listSelect.add(stylesBean);
            }
        }
        final JSONObject posJson = ReadAssetsJsonUtil.getJSONObject("style.json", mContext);
        // The TypeToken keeps the generic element type for Gson, which List.class alone would
        // lose; the groups are read from the "styleMap" field.
        List<StyleBean> list = new Gson().fromJson(posJson.optString("styleMap"), new TypeToken<List<StyleBean>>() {
        }.getType());
        adapter = new UserLabelsAdapter(mContext, list);
        listView.setAdapter(adapter);
        adapter.setListSelect(listSelect);
    }

    @OnClick(R.id.fl_commit)
    public void click(){
        commitData();
    }

    private void commitData() {
        if (listSelect.isEmpty()) {
            ToastUtil.showToast(mContext, "您还未选择任何标签");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for(StyleBean.StylesBean stylesBean : listSelect){
            // Entries named 编辑自我标签 are not sent. Example: ids 3 and 7 plus such an entry give
            // "3,7,", trailing comma included.
            if (!stylesBean.getStyleName().equals("编辑自我标签")) {
                builder.append(stylesBean.getStyleId()).append(",");
            }
        }
        // Catches a selection that held only such entries, which passes the isEmpty check above.
        if (TextUtils.isEmpty(builder)) {
            ToastUtil.showToast(mContext, "您还未选择任何标签");
            return;
        }
        RxHttpFormParam post = RxParam.postFrom("c/user/setUserDetail")
                .add("style", builder);
        RxUtil.getInstance().subscribe(post, this, new RxResult() {
            @Override
            public void success(Response response) {
                // Posts the update event, then closes; on failure the screen stays open with the
                // selection unchanged.
                EventBus.getDefault().post(new UpdateUserMoreInfoEvent());
                finish();
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }
}
