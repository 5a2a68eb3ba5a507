/*
 * Edits the partner search filters held in PartyManager and sends them back through EventBus. On
 * init it copies PartyManager's new maps into its old maps, loads picker choices from asset JSON
 * files, and restores the controls from the old contents map. After that, each control writes a
 * request value and a display label through addParam and addContent. Commit, or reset after
 * confirmation, posts a PartyEvent carrying the old params map, calls the two PartyManager setters
 * and closes the screen. Several filters respond only for a VIP user, and a ScreenEvent refreshes
 * the summary line.
 */
package com.teldalia.byelone.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.teldalia.byelone.R;
import com.teldalia.byelone.event.PartyEvent;
import com.teldalia.byelone.event.ScreenEvent;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.manager.PartyManager;
import com.teldalia.byelone.me.bean.SimpleBean;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.ReadAssetsJsonUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.BidirectionalSeekBar;
import com.teldalia.byelone.weidgt.DialogList;
import com.teldalia.byelone.weidgt.MyDialog;
import com.teldalia.byelone.weidgt.ScreenView;
import com.teldalia.byelone.weidgt.SimpleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 描述：筛选界面
 */
public class ScreenActivity extends BaseActivity {

    @BindView(R.id.biseekBar_age)
    BidirectionalSeekBar biseekBarAge;
    @BindView(R.id.biseekBar_height)
    BidirectionalSeekBar biseekBarHeight;
    @BindView(R.id.check_sex)
    CheckBox checkSex;
    @BindView(R.id.tv_location)
    ScreenView tvLocation;
    @BindView(R.id.tv_marriage)
    ScreenView tvMarriage;
    @BindView(R.id.tv_hometown)
    ScreenView tvHometown;
    @BindView(R.id.tv_income)
    ScreenView tvIncome;
    @BindView(R.id.tv_education)
    ScreenView tvEducation;
    @BindView(R.id.tv_school)
    ScreenView tvSchool;
    @BindView(R.id.tv_professional)
    ScreenView tvProfessional;
    @BindView(R.id.check_wish)
    CheckBox checkWish;
    @BindView(R.id.check_box_vip)
    ScreenView checkBoxVip;
    @BindView(R.id.check_box_active)
    ScreenView checkBoxActive;
    @BindView(R.id.check_box_charm)
    ScreenView checkBoxCharm;
    @BindView(R.id.check_box_credit)
    ScreenView checkBoxCredit;
    @BindView(R.id.tv_dec)
    TextView tvDec;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private List<SimpleBean> marryList;//婚姻状态
    private List<SimpleBean> gradeList;//学历状态list
    private List<SimpleBean> incomeList;//收入配置
    /**
     * provinceList and cityList are parallel, so cityList.get(i) holds the cities of
     * provinceList.get(i), and initData keeps them that way.
     */
    private List<SimpleBean> provinceList;//地区数据
    private List<List<SimpleBean>> cityList;//地区数据
    private List<SimpleBean> industryList;//行业数据
    private List<List<SimpleBean>> posList = new ArrayList<>();//行业数据
    /**
     * One DialogList is reused for every single-list picker; before each show, setData
     * reconfigures it with a title, a key, the ScreenView to update and the choice list.
     */
    private DialogList dialog;

    private JSONObject json;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_screen;
    }

    @Override
    public String getContentTitle() {
        return "筛选";
    }

    private MyDialog myDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        // Registration comes first so that a ScreenEvent sent while the screen is open reaches
        // event; onDestroy unregisters.
        EventBus.getDefault().register(this);
        dialog = new DialogList(this);
        myDialog = new MyDialog(mContext);
        initData();
        // Listeners are attached before setNowData runs, so when a saved CheckBox state is
        // restored there, its listener runs and writes its entries again.
        initSeekBar();
        // The old maps become a fresh copy of the new ones, and setDec and setNowData below read
        // only this copy.
        PartyManager.instance().getMapContentsOld().clear();
        PartyManager.instance().getMapParamsOld().clear();
        PartyManager.instance().getMapContentsOld().putAll(PartyManager.instance().mapContentsNew);
        PartyManager.instance().getMapParamsOld().putAll(PartyManager.instance().mapParamsNew);
        setDec();

        setNowData();
        checkBoxVip.setParam("vip","VIP");
        checkBoxActive.setParam("active","高活跃");
        checkBoxCharm.setParam("charm","高魅力");
        checkBoxCredit.setParam("credit","高信用");
        tvRight.setText("重置");
        tvRight.setTextColor(getResources().getColor(R.color.blue));
        tvRight.setVisibility(View.VISIBLE);
        // Reset clears both old maps, runs the two setters, posts the old params map in a
        // PartyEvent and closes, without committing anything shown on screen.
        tvRight.setOnClickListener(v -> {
            new SimpleDialog(mContext).setTitle("提示")
                    .setContent("确定恢复默认筛选条件吗？")
                    .setCancelBtn("取消", null)
                    .setCommitBtn("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PartyManager.instance().getMapContentsOld().clear();
                            PartyManager.instance().getMapParamsOld().clear();
                            PartyManager.instance().setMapParamsNew();
                            PartyManager.instance().setMapContentsNew();
                            EventBus.getDefault().post(new PartyEvent(PartyManager.instance().getMapParamsOld()));
                            finish();
                        }
                    }).create().show();
        });

        // Any failure while reading the user info leaves isVIP false, which locks the VIP filters
        // below and in onViewClickedVIP.
        try {
            isVIP=AccountManager.getUserInfo().isVip();
        }catch (Exception e){
            e.printStackTrace();
        }
        checkBoxCredit.setIsVIP(isVIP);
        checkBoxVip.setIsVIP(isVIP);
        checkBoxCharm.setIsVIP(isVIP);
        checkBoxActive.setIsVIP(isVIP);
        tvSchool.setIsVIP(isVIP);
    }
    private boolean isVIP =false;
    /**
     * 设置当前的筛选内容
     */
    private void setNowData() {
        Map<String, String> mapContent = PartyManager.instance().getMapContentsOld();
        // A stored age is either a min,max pair or a single label; when it is empty, the slider
        // falls back to the 18 to 40 default.
        if (!TextUtils.isEmpty(mapContent.get("ageStr"))) {
            String ageStr = mapContent.get("ageStr");
            if (ageStr.contains(",")) {
                String[] age = ageStr.split(",");
                biseekBarAge.setProgress(Integer.parseInt(age[0]), Integer.parseInt(age[1]));
            } else {
                // For a single label, the last three characters are dropped and the remaining text
                // is parsed as both ends.
                ageStr = ageStr.substring(0,ageStr.length()-3);
                biseekBarAge.setProgress(Integer.parseInt(ageStr), Integer.parseInt(ageStr));
            }
        }else{
            biseekBarAge.setProgress(18, 40);
        }
        if (!TextUtils.isEmpty(mapContent.get("heightStr"))) {
            String heightStr = mapContent.get("heightStr");
            if (heightStr.contains(",")) {
                String[] height = heightStr.split(",");
                biseekBarHeight.setProgress(Integer.parseInt(height[0]), Integer.parseInt(height[1]));
            } else {
                // Height labels lose two characters, so 190以上 parses as 190 for both thumbs.
                heightStr = heightStr.substring(0,heightStr.length()-2);
                biseekBarHeight.setProgress(Integer.parseInt(heightStr), Integer.parseInt(heightStr));
            }
        }else{
            biseekBarHeight.setProgress(150, 190);
        }
        tvMarriage.setContent(mapContent.get("marryStr"));
        tvLocation.setContent(mapContent.get("livingAreaId"));
        // The two test boxes are checked only when their stored label is non-empty, because
        // unchecking one stores an empty label.
        boolean isCheck = !TextUtils.isEmpty(mapContent.get("personalityTest"));
        checkSex.setChecked(isCheck);
        boolean isCheckWish = !TextUtils.isEmpty(mapContent.get("expectationTest"));
        checkWish.setChecked(isCheckWish);
        tvHometown.setContent(mapContent.get("homeAreaId"));
        tvIncome.setContent( mapContent.get("yearIncome"));
        tvEducation.setContent(mapContent.get("grade"));
        tvSchool.setContent(mapContent.get("school"));
        tvProfessional.setContent(mapContent.get("industry"));
        boolean isActive = !TextUtils.isEmpty(mapContent.get("active"));
        checkBoxActive.setChecked(isActive);
        boolean isCredit = !TextUtils.isEmpty(mapContent.get("credit"));
        checkBoxCredit.setChecked(isCredit);
        boolean ischarm = !TextUtils.isEmpty(mapContent.get("charm"));
        checkBoxCharm.setChecked(ischarm);
        // This local isVIP reflects only the vip filter and shadows the field that gates the VIP
        // features.
        boolean isVIP  = !TextUtils.isEmpty(mapContent.get("vip"));
        checkBoxVip.setChecked(isVIP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initSeekBar() {
        checkSex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each box can change only when the matching test is done; otherwise it is flipped
                // back and a toast explains why. Checked stores 1 with a label, and unchecked
                // stores 0 with an empty label.
                if (AccountManager.getUserCenter().isPersonalityTest()) {
                    PartyManager.instance().addParam("personalityTest", isChecked ? 1 : 0);
                    PartyManager.instance().addContent("personalityTest", isChecked ? "性格测试" : "");
                } else {
                    compoundButton.setChecked(!isChecked);
                    ToastUtil.showToast(mContext, "您还未完成性格测试");
                }
            }
        });
        checkWish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AccountManager.getUserCenter().isExpectationTest()) {
                    PartyManager.instance().addParam("expectationTest", isChecked ? 1 : 0);
                    PartyManager.instance().addContent("expectationTest", isChecked ? "期望测试" : "");
                } else {
                    compoundButton.setChecked(!isChecked);
                    ToastUtil.showToast(mContext, "您还未完成期望测试");
                }
            }
        });

        biseekBarAge.setOnProgressCallBackListener((min, max) -> {
            String param;
            String content;
            // Both thumbs at the same end mean an open range: 18,18 sends -1,18 with an under-18
            // label, and 40,40 sends 40,-1. Any other pair, such as 25 and 30, sends 25,30 as both
            // the param and the label.
            if (min == 18 && min == max) {
                param = "-1,18";
                content = "18岁以下";
            } else if (min == 40 && min == max) {
                param = "40,-1";
                content = "40岁以上";
            } else {
                param = min + "," + max;
                content = param;
            }
            PartyManager.instance().addParam("ageStr", param);
            PartyManager.instance().addContent("ageStr", content);
        });
        biseekBarHeight.setOnProgressCallBackListener((min, max) -> {
            String param;
            String content;
            // Height uses the same scheme with ends 160 and 190: 160,160 becomes -1,160, 190,190
            // becomes 190,-1, and 165 to 175 stays 165,175.
            if (min == 160 && min == max) {
                param = "-1,160";
                content = "160以下";
            } else if (min == 190 && min == max) {
                param = "190,-1";
                content = "190以上";
            } else {
                param = min + "," + max;
                content = min + "," + max;
            }
            PartyManager.instance().addParam("heightStr", param);
            PartyManager.instance().addContent("heightStr", content);
        });
    }

    private void initData() {
        // The three asset files supply the picker lists, and fastjson converts each array into a
        // list of SimpleBean.
        json = ReadAssetsJsonUtil.getJSONObject("config.json", this);
        JSONArray gradeMap = json.optJSONArray("gradeMap");
        JSONArray incomeMap = json.optJSONArray("incomeMap");
        JSONArray marryMap = json.optJSONArray("marryMap");
        // config.json must hold gradeMap, incomeMap and marryMap arrays in a shape that fastjson
        // can map onto SimpleBean.
        marryList = JSON.parseArray(marryMap.toString(), SimpleBean.class);
        gradeList = JSON.parseArray(gradeMap.toString(), SimpleBean.class);
        incomeList = JSON.parseArray(incomeMap.toString(), SimpleBean.class);
        JSONObject cityObj = ReadAssetsJsonUtil.getJSONObject("city.json", mContext);
        JSONArray areaList = cityObj.optJSONArray("areaList");
        provinceList = JSON.parseArray(areaList.toString(), SimpleBean.class);
        cityList = new ArrayList<>();
        // Only provinces with at least one city add an entry to cityList; the others leave
        // provinceList too, so the picker's two lists keep the same indexes.
        for (int i = 0; i < provinceList.size(); i++) {
            SimpleBean simpleBean = provinceList.get(i);
            if (simpleBean.cityList.size() > 0) {
                cityList.add(simpleBean.cityList);
            } else {
                provinceList.remove(i--);
            }
        }
        JSONObject positionObj = ReadAssetsJsonUtil.getJSONObject("position.json", mContext);
        JSONArray pos = positionObj.optJSONArray("pos");
        // posList gets one entry per industry, taken from that industry's own cityList field, at
        // the same index as in industryList.
        industryList = JSON.parseArray(pos.toString(), SimpleBean.class);
        for (int i = 0; i < industryList.size(); i++) {
            posList.add(industryList.get(i).cityList);
        }
    }

    @OnClick({R.id.iv_vip, R.id.tv_commit, R.id.tv_location, R.id.tv_marriage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_vip:
                // The VIP icon leads to VIPActivity only when the stored isLogin flag is true, and
                // to Login otherwise.
                if (SP.Instance().loadBoolean("isLogin")) {
                    startActivity(VIPActivity.class);
                } else {
                    startActivity(Login.class);

                }
                break;
            case R.id.tv_location:
                // Location and hometown share the province and city lists but write under
                // different area and city keys.
                myDialog.moreDialog("选择城市", view, provinceList, cityList, "livingAreaId", "livingCityId");
                break;
            case R.id.tv_marriage:
                // Marriage is open to every user, unlike income, education and industry, which sit
                // behind the VIP check.
                dialog.setData("婚姻状态", "marryStr", tvMarriage, marryList).show();
                break;
            case R.id.tv_commit:
                commitData();
                break;
        }
    }

    private void commitData() {
        // School is read from the field here and stored only when non-empty, so an empty field
        // leaves any earlier school entry in place.
        String school = tvSchool.getEdit();
        if (!TextUtils.isEmpty(school)) {
            PartyManager.instance().addContent("school", school);
            PartyManager.instance().addParam("school", school);
        }
        // The event is posted before the two setters run, with the old params map as its payload.
        EventBus.getDefault().post(new PartyEvent(PartyManager.instance().getMapParamsOld()));
        PartyManager.instance().setMapParamsNew();
        PartyManager.instance().setMapContentsNew();
        finish();
    }


    @OnClick({R.id.tv_hometown, R.id.tv_income, R.id.tv_education, R.id.tv_school, R.id.tv_professional, R.id.check_box_active,
            R.id.check_box_credit, R.id.check_box_charm, R.id.check_box_vip})
    public void onViewClickedVIP(View view) {
        // Non-VIP clicks stop here; school and the four toggles have no case below, so for them
        // this method applies only the check.
        if (!isVIP)
            return;
        switch (view.getId()) {
            case R.id.tv_professional:
                dialog.setData("从事行业", "industry", tvProfessional, industryList).show();
                break;
            case R.id.tv_income:
                dialog.setData("年收入", "yearIncome", tvIncome, incomeList).show();
                break;
            case R.id.tv_education:
                dialog.setData("学历", "grade", tvEducation, gradeList).show();
                break;
            case R.id.tv_hometown:
                myDialog.moreDialog("选择城市", view, provinceList, cityList, "homeAreaId", "homeCityId");
                break;
        }
    }

    /**
     * Any ScreenEvent rebuilds the summary line from the current old contents map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ScreenEvent s) {
        setDec();
    }

    private void setDec() {
        // Builds the summary from the old contents map, appending each non-empty label followed by
        // a semicolon in the map's iteration order. For example, 25,30 and a marriage label M give
        // 已选择：25,30;M;. An empty or null map returns early and leaves the previous text.
        Map<String, String> stringMap = PartyManager.instance().getMapContentsOld();
        StringBuilder builder = new StringBuilder();
        if (stringMap == null || stringMap.isEmpty()) {
            return;
        }
        for (String key : stringMap.keySet()) {
            String content = stringMap.get(key);
            if (!TextUtils.isEmpty(content)) {
                builder.append(content);
                builder.append(";");
            }
        }
        tvDec.setText("已选择：" + builder);
    }
}
