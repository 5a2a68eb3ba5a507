/*
 * An Android screen for editing a user's profile. The base fields are nickname, birthday, gender,
 * height, weight, marriage status, living city and home city, and an extra section that opens on
 * demand covers school, major, education, industry, position, company and yearly income. Picker
 * choices and typed text are gathered into parameter maps. Commit posts the base map to
 * "c/user/setBaseInfo" and on success posts the extra map to "c/user/setUserDetail". Option lists
 * come from the asset files config.json, city.json and position.json. For a logged-in user the
 * edits are merged over the stored profile, and if nothing in the base differs only the detail
 * request is sent.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.loper7.date_time_picker.dialog.CardDatePickerDialog;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.event.UpdateUserInfoEvent;
import com.teldalia.byelone.event.UpdateUserMoreInfoEvent;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.me.bean.SimpleBean;
import com.teldalia.byelone.me.bean.UserDetail;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.ReadAssetsJsonUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.DialogList;
import com.teldalia.byelone.weidgt.MyDialog;
import com.teldalia.byelone.weidgt.MyLinearLayout;
import com.teldalia.byelone.weidgt.ScreenView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the base and detail edits in separate maps: myDialog's params plus dlMap for the base, and
 * moreDialog's params plus dlMoreMap for the detail.
 */
public class PersonInfoActivity extends BaseActivity {
    @BindView(R.id.rbtn_boy)
    public RadioButton rBtnBoy;
    @BindView(R.id.rbtn_girl)
    public RadioButton rBtnGirl;
    @BindView(R.id.radio_group)
    public RadioGroup radioGroupSex;
    @BindView(R.id.tv_name)
    public ScreenView tvName;
    @BindView(R.id.tv_birthday)
    public ScreenView tvBirthday;
    @BindView(R.id.tv_constellation)
    public ScreenView tvConstellation;
    @BindView(R.id.tv_height)
    public ScreenView tvHeight;
    @BindView(R.id.tv_weight)
    public ScreenView tvWeight;
    @BindView(R.id.tv_marriage)
    public ScreenView tvMarriage;
    @BindView(R.id.tv_location)
    public ScreenView tvLocation;
    @BindView(R.id.tv_hometown)
    public ScreenView tvHometown;
    /**
     * Its params map is the base-info map: the gender listener and the birthday picker write into
     * it, and commitData sends it.
     */
    public MyDialog myDialog;
    /**
     * Its params map is the detail map that commitMoreData reads and posts.
     */
    public MyDialog moreDialog;
    public DialogList dialogList;
    public DialogList moreDialogList;
    public List<SimpleBean> starList;
    public List<SimpleBean> marryList;
    public List<SimpleBean> genderList;
    public List<SimpleBean> provinceList;
    public List<List<SimpleBean>> cityList;
    /**
     * Handed to dialogList at construction; commitData copies its entries into the base parameters
     * with putAll.
     */
    public Map<String, String> dlMap = new ArrayMap<>();
    public Map<String, String> dlMoreMap = new ArrayMap<>();
    /**
     * Parsed config.json, loaded by getListData during init and reused by getMoreData for the
     * education and income lists.
     */
    public JSONObject json;
    public List<SimpleBean> gradeList;
    public List<SimpleBean> incomeList;
    /**
     * Index i holds the positions of industryList entry i, which pairs the two levels of the
     * industry/position picker.
     */
    public List<List<SimpleBean>> posList = new ArrayList<>();
    /**
     * True when a commit reached commitMoreData because the base had no changes; only then do the
     * detail results show toasts and open MainActivity.
     */
    public boolean showMore = false;
    /**
     * Set by mergeMap on every logged-in commit: false means no base value differs from the stored
     * profile, so the base request is skipped.
     */
    public boolean canCommit = true;
    public List<SimpleBean> industryList;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_person_info;
    }

    @Override
    public String getContentTitle() {
        return "基本信息";
    }
    @BindView(R.id.tv_school)
    public ScreenView tvSchool;
    @BindView(R.id.tv_major)
    public ScreenView tvMajor;
    @BindView(R.id.tv_education)
    public ScreenView tvEducation;
    @BindView(R.id.tv_professional)
    public MyLinearLayout tvProfessional;
    @BindView(R.id.tv_post)
    public MyLinearLayout tvPost;
    @BindView(R.id.tv_company)
    public ScreenView tvCompany;
    @BindView(R.id.tv_income_year)
    public ScreenView tvIncomeYear;
    @BindView(R.id.ll_more)
    public LinearLayout llMore;
    @BindView(R.id.tv_more)
    public TextView tvMore;

    @Override
    public void init(Bundle savedInstanceState) {
        // Two dialog pairs with separate maps, so base and detail picks never mix in one request.
        myDialog = new MyDialog(mContext, MyDialog.SOURCE_PERSON);
        moreDialog = new MyDialog(mContext, MyDialog.SOURCE_PERSON);
        dialogList = new DialogList(mContext, DialogList.SOURCE_PERSON, dlMap);
        moreDialogList = new DialogList(mContext, DialogList.SOURCE_PERSON, dlMoreMap);
        // Must run before any picker opens, because the marriage and city dialogs read the lists
        // it fills.
        getListData();
        initTopBar();
        initData();
        // Gender has no picker; checking a radio button writes "1" or "2" straight into myDialog's
        // params, the same map commitData sends.
        radioGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_boy:
                        myDialog.getParams().put("gender", "1");
                        break;
                    case R.id.rbtn_girl:
                        myDialog.getParams().put("gender", "2");
                        break;
                }
            }
        });
    }

    /**
     * Snapshot of the stored profile as the ten base keys, all as strings. It stays empty when
     * "isLogin" is false, in which case mergeMap changes nothing.
     */
    private Map<String, String> getBaseMap() {
        Map<String, String> params = new HashMap<>();
        if (SP.Instance().loadBoolean("isLogin")) {
            UserInfo info = AccountManager.getUserInfo();
            params.put("nickname", info.getNickname());
            params.put("birthday", info.getBirthday() + "");
            params.put("gender", info.getGender() + "");
            params.put("height", info.getHeight() + "");
            params.put("weight", info.getWeight() + "");
            params.put("marryStatus", info.getMarryStatus() + "");
            params.put("livingAreaId", info.getLivingAreaId() + "");
            params.put("livingCityId", info.getLivingCityId() + "");
            params.put("homeAreaId", info.getHomeAreaId() + "");
            params.put("homeCityId", info.getHomeCityId() + "");
        }
        return params;
    }

    private void initTopBar() {
        // ivLeft is not declared here, so it comes from BaseActivity; the top-bar back icon acts
        // like the system back key.
        ivLeft.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void initData() {
        // Fills the base views from the stored account. With no saved "userInfo" string the form
        // stays blank.
        UserInfo info = AccountManager.getUserInfo();
        if(TextUtils.isEmpty(SP.Instance().loadString("userInfo"))){
            return;
        }
        if (!TextUtils.isEmpty(info.getNickname())) {
            tvName.setContent(info.getNickname());
        }
        String date = TimeUtil.getString(info.getBirthday(), TimeUtil.DAY_FORMAT);
        setSelect(tvBirthday, date);
        // A stored height of "0" parses to zero and shows as empty, so setSelect leaves the view
        // untouched. "172" shows as "172cm", and commitData strips the unit again.
        String height = Float.parseFloat(info.getHeight()) == 0 ? "" : info.getHeight() + "cm";
        String weight = Float.parseFloat(info.getWeight()) == 0 ? "" : info.getWeight() + "kg";
        setSelect(tvHeight, height);
        setSelect(tvWeight, weight);
        setSelect(tvMarriage, info.getMarryStatusName());
        // Area and city names are joined with no separator, e.g. a province name followed directly
        // by a city name.
        setSelect(tvLocation, info.getLivingAreaName() + info.getLivingCityName());
        setSelect(tvHometown, info.getHomeAreaName() + info.getHomeCityName());
        // Only 1 (boy) and 2 (girl) check a button; any other value leaves both unchecked.
        switch (info.getGender()) {
            case 1:
                rBtnBoy.setChecked(true);
                break;
            case 2:
                rBtnGirl.setChecked(true);
                break;
        }
    }

    private void initMore() {
        // Fills the extra-section views from the "user_detail" JSON that commitMoreData saves
        // after a successful detail request.
        UserDetail detail = new Gson().fromJson(SP.Instance().loadString("user_detail"), UserDetail.class);
        if(TextUtils.isEmpty(SP.Instance().loadString("user_detail"))){
            return;
        }
        setSelect(tvSchool, detail.getSchool());
        setSelect(tvMajor, detail.getMajor());
        setSelect(tvEducation, detail.getGradeName());
        setSelect(tvProfessional, detail.getIndustryName());
        setSelect(tvPost, detail.getPositionName());
        setSelect(tvCompany, detail.getCompanyName());
        setSelect(tvIncomeYear, detail.getYearIncomeName());
    }

    /**
     * Null or empty content leaves the view's current text. Views that are neither MyLinearLayout
     * nor ScreenView are ignored.
     */
    private void setSelect(View view, String content) {
        if (!TextUtils.isEmpty(content)) {
            if (view instanceof MyLinearLayout) {
                ((MyLinearLayout) view).setContent(content);
            } else if (view instanceof ScreenView) {
                ((ScreenView) view).setContent(content);
            }
        }
    }

    @OnClick({R.id.tv_name, R.id.tv_birthday, R.id.tv_constellation, R.id.tv_height, R.id.tv_weight, R.id.tv_marriage, R.id.tv_location, R.id.tv_hometown, R.id.tv_commit})
    public void onViewClicked(View view) {
        // Name, constellation, height and weight are bound here but match no case, so their taps
        // do nothing in this handler.
        switch (view.getId()) {
            case R.id.tv_commit:
                commitData();
                break;
            case R.id.tv_location:
                // Living city and home city share the same province/city lists but write to
                // different id keys.
                myDialog.moreDialog("选择城市", (ScreenView) view, provinceList, cityList, "livingAreaId", "livingCityId");
                break;
            case R.id.tv_hometown:
                myDialog.moreDialog("选择城市", (ScreenView) view, provinceList, cityList, "homeAreaId", "homeCityId");
                break;
            case R.id.tv_marriage:
                dialogList.setData("婚姻状态", "marryStatus", (ScreenView) view, marryList);
                dialogList.show();
                break;
            case R.id.tv_birthday:
                showDateDialog();
                break;

        }
    }

    /**
     * Birthday picker showing year, month and day only, bounded by the start of 1970 and the
     * current moment.
     */
    private void showDateDialog() {
        String minTime = "1970-01-01";
        CardDatePickerDialog.Builder builder =
                new CardDatePickerDialog.Builder(mContext)
                        .setDisplayType(0, 1, 2)
                        .showBackNow(false)
                        .showDateLabel(true)
                        .showFocusDateInfo(false)
                        .setOnChoose("确定", aLong -> {
                            String time = TimeUtil.getString(aLong, TimeUtil.DAY_FORMAT);
                            tvBirthday.setContent(time);
                            // The chosen millis are formatted to TimeUtil.DAY_FORMAT and parsed
                            // back, so the value sent matches the date text shown rather than the
                            // raw picker time.
                            myDialog.getParams().put("birthday", TimeUtil.getLong(time, TimeUtil.DAY_FORMAT) + "");
                            return null;
                        })
                        .setTitle("选择出生日期")
                        .setLabelText("年", "月", "日", "", "");
        CardDatePickerDialog datePickerDialog = builder.build();
        builder.setMinTime(TimeUtil.getLong(minTime, TimeUtil.DAY_FORMAT));
        builder.setMaxTime(new Date().getTime());
        datePickerDialog.show();
    }

    private void commitData() {
        // This is myDialog's own map, not a copy, so the additions below stay in it after the
        // commit.
        Map<String, String> param = myDialog.getParams();
        param.put("nickname", tvName.getEdit());
        // Turns display text like "172cm" or "60kg" back into bare numbers for the request.
        String height = tvHeight.getEdit().replace("cm", "");
        String weight = tvWeight.getEdit().replace("kg", "");
        param.put("height", height);
        param.put("weight", weight);
        // Adds the marriage status picked through dialogList.
        param.putAll(dlMap);
        if (!SP.Instance().loadBoolean("isLogin")) {
            // A full base form has ten keys (nickname, birthday, gender, height, weight,
            // marryStatus and the four area/city ids), so fewer means something was not picked; a
            // blank typed field counts as not filled.
            if (param.size() < 10 || param.containsValue("")) {
                ToastUtil.showToast(mContext, "您尚有基本信息未填写，请补充完整");
                return;
            }
        } else {
            // From here param is the merged stored profile, so every base key is sent even when
            // only one changed.
            param = mergeMap(param);
            // Nothing in the base changed: skip setBaseInfo and send only the detail, with toasts
            // and navigation turned on through showMore.
            if (!canCommit) {
                showMore = true;
                commitMoreData();
                return;
            }
        }
        // Each entry goes into the form as its own field, authenticated with AccountManager.ppu.
        RxHttpFormParam rxHttpFormParam = RxParam.postFrom("c/user/setBaseInfo", AccountManager.ppu);
        Set<String> keys = param.keySet();
        for (String key : keys) {
            rxHttpFormParam.add(key, param.get(key));
        }
        RxUtil.getInstance().subscribe(rxHttpFormParam, this, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(mContext, response.msg);
                Gson gson = new Gson();
                // A first-time user is marked as logged in only after the base info is accepted,
                // and the ppu token is saved only when it is non-empty.
                SP.Instance().putBoolean("isLogin", true);
                if (!TextUtils.isEmpty(AccountManager.ppu)) {
                    SP.Instance().putString("ppu", AccountManager.ppu);
                }
                EventBus.getDefault().post(new UpdateUserInfoEvent());
                startActivity(MainActivity.class);
                // Called here with showMore still false in this path, so the detail request runs
                // silently after MainActivity starts.
                commitMoreData();
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    private void commitMoreData() {
        // Builds the detail map from moreDialog's picks, dlMoreMap (education, income), and only
        // the typed text fields that are not blank.
        Map<String, String> param = moreDialog.getParams();
        param.putAll(dlMoreMap);
        if (!TextUtils.isEmpty(tvSchool.getEdit())) {
            param.put("school", tvSchool.getEdit());
        }
        if (!TextUtils.isEmpty(tvMajor.getEdit())) {
            param.put("major", tvMajor.getEdit());
        }
        if (!TextUtils.isEmpty(tvCompany.getEdit())) {
            param.put("companyName", tvCompany.getEdit());
        }
        Set<String> keys = param.keySet();
        // No detail changes: the "nothing changed" toast appears only when the base was unchanged
        // as well; showMore is reset either way.
        if (keys.isEmpty()) {
            if (showMore) {
                ToastUtil.showToast(mContext, "您尚未修改任何信息~");
            }
            showMore = false;
            return;
        }
        RxHttpFormParam rxHttpFormParam = RxParam.postFrom("c/user/setUserDetail", AccountManager.ppu);
        for (String key : keys) {
            rxHttpFormParam.add(key, param.get(key));
        }
        RxUtil.getInstance().subscribe(rxHttpFormParam, this, new RxResult() {
            @Override
            public void success(Response response) {
                // The response content replaces the cached detail that initMore reads next time.
                SP.Instance().putString("user_detail", response.content);
                EventBus.getDefault().post(new UpdateUserMoreInfoEvent());
                // The isFinishing checks skip the toast and navigation once the activity is
                // closing, which can happen after the base path's startActivity.
                if (showMore) {
                    if(isFinishing()){
                        return;
                    }
                    ToastUtil.showToast(mContext, response.msg);
                    startActivity(MainActivity.class);
                }
            }

            @Override
            public void fail(String msg) {
                // Failures are reported only on the detail-only path; after a base commit they
                // stay silent.
                if (showMore) {
                    if(isFinishing()){
                        return;
                    }
                    ToastUtil.showToast(mContext, msg);
                }
            }
        });
    }

    private void getMoreData() {
        // json is normally already filled by getListData; config.json is re-read only when its
        // text is empty.
        if (TextUtils.isEmpty(json.toString())) {
            json = ReadAssetsJsonUtil.getJSONObject("config.json", mContext);
        }
        JSONArray grades = json.optJSONArray("gradeMap");
        JSONArray incomes = json.optJSONArray("incomeMap");
        gradeList = JSON.parseArray(grades.toString(), SimpleBean.class);
        incomeList = JSON.parseArray(incomes.toString(), SimpleBean.class);
        JSONObject positionJson = ReadAssetsJsonUtil.getJSONObject("position.json", mContext);
        JSONArray pos = positionJson.optJSONArray("pos");
        industryList = JSON.parseArray(pos.toString(), SimpleBean.class);
        // posList is appended to, not cleared; tv_more hides itself after the first tap, so this
        // normally runs once.
        for(int i=0;i<industryList.size();i++){
            posList.add(industryList.get(i).cityList);
        }
    }

    private void getListData() {
        // Loads star, marriage and gender lists from config.json and the province/city tree from
        // city.json.
        json = ReadAssetsJsonUtil.getJSONObject("config.json", mContext);
        JSONArray starts = json.optJSONArray("starMap");
        JSONArray marrys = json.optJSONArray("marryMap");
        JSONArray genders = json.optJSONArray("genderMap");
        starList = JSON.parseArray(starts.toString(), SimpleBean.class);
        marryList = JSON.parseArray(marrys.toString(), SimpleBean.class);
        genderList = JSON.parseArray(genders.toString(), SimpleBean.class);
        JSONObject cityJson = ReadAssetsJsonUtil.getJSONObject("city.json", mContext);
        JSONArray cityArray = cityJson.optJSONArray("areaList");
        provinceList = JSON.parseArray(cityArray.toString(), SimpleBean.class);
        cityList = new ArrayList<>();
        for (int i = 0; i < provinceList.size(); i++) {
            SimpleBean bean = provinceList.get(i);
            // Provinces with an empty city list get no entry in cityList and leave provinceList,
            // so the picker's two lists keep the same indexes.
            if (bean.cityList.size() > 0) {
                cityList.add(bean.cityList);
            } else {
                // remove(i--) makes the loop re-check the same index. With provinces [A(2 cities),
                // B(0), C(1)], i=1 removes B, i becomes 0, then the loop's ++ checks index 1,
                // which is now C.
                provinceList.remove(i--);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.tv_education, R.id.tv_income_year, R.id.tv_post, R.id.tv_professional, R.id.tv_more, R.id.tv_school, R.id.tv_major, R.id.tv_company,R.id.btn_go_test,R.id.btn_go_main})
    public void onViewClickedMore(View view) {
        switch (view.getId()) {
            // Both buttons run the same commit.
            case R.id.btn_go_main:
                commitData();
                break;
            case R.id.btn_go_test:
                commitData();
                break;
            case R.id.tv_education:
                moreDialogList.setData("学历", "grade", (ScreenView) view, gradeList);
                moreDialogList.show();
                break;
            case R.id.tv_income_year:
                moreDialogList.setData("年收入", "yearIncome", (ScreenView) view, incomeList);
                moreDialogList.show();
                break;
            case R.id.tv_post:
            case R.id.tv_professional:
                // Tapping either the industry or the position view opens one two-level picker that
                // fills both views and the "industry" and "position" keys.
                moreDialog.moreDialog("行业岗位",tvProfessional, tvPost,industryList, posList, "industry", "position");
                break;
            case R.id.tv_more:
                // The extra lists are loaded lazily; the section is filled from the stored detail,
                // then shown, and the button that opened it is hidden.
                getMoreData();
                initMore();
                llMore.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.GONE);
                break;
        }
    }

    // Merges the edited values into the stored base info; canCommit stays false when nothing differs
    private Map<String, String> mergeMap(Map<String, String> merge) {
        // Example: stored height "170", edited "172" gives canCommit true and the returned map
        // holds "172". Keys missing from the edits keep their stored values, and keys that exist
        // only in the edits are dropped.
        Map<String, String> baseParam = getBaseMap();
        Set<String> keys = baseParam.keySet();
        if (baseParam.size() > 0) {
            // Reset on every call, so a true left over from an earlier commit cannot carry over.
            canCommit = false;
            for (String key : keys) {
                if (merge.containsKey(key)) {
                    String edited = merge.get(key);
                    String stored = baseParam.get(key);
                    if (!edited.equals(stored)) {
                        canCommit = true;
                        baseParam.put(key, merge.get(key));
                    }
                }
            }
        }
        return baseParam;
    }
}
