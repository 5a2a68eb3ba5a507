/*
 * Shows the signed-in user's profile page. On start it registers with EventBus and sends two
 * requests, one for the profile detail and one for the banner photos. Only a successful detail
 * request fills the views, using the fetched UserDetail together with the UserInfo cached by
 * AccountManager, and it starts a chained pair of test-result requests whose scores feed a
 * combined chart. Tapping the avatar opens a picker; the camera or album image is cropped and
 * uploaded through the OssServiceUtil singleton, whose callback sends the new URL to the server
 * and rewrites the cached user info. EventBus events either refill the basic fields or refetch the
 * whole detail.
 */
package com.teldalia.byelone.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.teldalia.byelone.Constant;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.UpdateUserInfoEvent;
import com.teldalia.byelone.event.UpdateUserMoreInfoEvent;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.me.adapter.PersonAdapter;
import com.teldalia.byelone.me.bean.BannerBean;
import com.teldalia.byelone.me.bean.PhotoBean;
import com.teldalia.byelone.me.bean.TestResultBean;
import com.teldalia.byelone.me.bean.UserDetail;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.FileNameUtil;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.TakePhoto;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.AvatarDialog;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.CombinedChartManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the OSS upload callback so the cropped avatar's upload result comes back to
 * getPicData on this activity.
 */
public class PersonActivity extends BaseActivity implements OssServiceUtil.picResultCallback {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    /**
     * Null until the first successful detail request; every method that reads it runs only after
     * that, through initData.
     */
    public UserDetail userDetail;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_height_weight)
    public TextView tvHeightWeight;
    @BindView(R.id.tv_age)
    public TextView tvAge;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.iv_bianji)
    public ImageView ivBianji;
    @BindView(R.id.xbanner)
    public XBanner banner;
    @BindView(R.id.tv_profession)
    public TextView tvProfession;
    @BindView(R.id.tv_study)
    public TextView tvStudy;
    @BindView(R.id.tv_income)
    public TextView tvIncome;
    @BindView(R.id.id_flowlayout)
    public TagFlowLayout flowlayout;
    @BindView(R.id.iv_editor)
    public ImageView ivEditor;
    public PersonAdapter adapter;
    public TakePhoto takePhoto;
    @BindView(R.id.tv_marry)
    public TextView tvMarry;
    @BindView(R.id.tv_avatar_status)
    public TextView tvAvatarStatus;

    /**
     * Holds the tags shown in the flow layout, or a one-item placeholder when the server sends
     * none; the edit button passes this list on.
     */
    public List<UserDetail.StyleListBean> styleList;
    @BindView(R.id.ll_2)
    public LinearLayout ll2;
    @BindView(R.id.chart)
    public CombinedChart chart;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.card_chart)
    public CardView cardChart;
    /**
     * Both test lists start empty and are replaced by Gson output; setTestData checks them for
     * null and empty before drawing.
     */
    public List<TestResultBean> testPeronList = new ArrayList<>();
    public List<TestResultBean> testWishList = new ArrayList<>();
    /**
     * Indexed by styleType modulo 4 in getLabelColor, so the array must keep four entries.
     */
    public int[] labelColors = new int[]{R.color.red, R.color.blue, R.color.green, R.color.orange};

    /**
     * Starts the page with no extras; everything shown is loaded by the page itself.
     */
    public static void toPersonCenter(Context context) {
        Intent intent = new Intent(context, PersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_person;
    }

    @Override
    public String getContentTitle() {
        return "";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registered before the requests go out, so an update event posted while they run is still
        // received; onDestroy undoes this.
        EventBus.getDefault().register(this);
        getData();
        // The banner request runs on its own and does not wait for the detail request.
        getBannerData();
    }

    private void initData() {
        // The recycler, base fields, extra fields and labels all read userDetail or the cached
        // UserInfo, so initData must only run after userDetail is set.
        initRecyclerVew();
        ivBianji.setOnClickListener(v -> startActivity(PersonInfoActivity.class));
        initBaseData();
        initMoreData();
        // Starts the personality-then-ideal-type request chain that ends in setTestData.
        getTestPersonData();
        // The TakePhoto instance is shared by the avatar dialog and onActivityResult, which reads
        // its imgUri and imgPath after the camera and crop steps.
        takePhoto = new TakePhoto(this);
        ivHead.setOnClickListener(v -> {
            AvatarDialog avatarDialog = new AvatarDialog(mContext, takePhoto);
            avatarDialog.showDialog();
        });
        // Set again here because the failure path of getData also sets it, and a success must
        // still leave a working back arrow.
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * Views and listeners are set up only on success. A failure leaves the page unfilled, with a
     * toast and a working back arrow. Each
     * later success, such as after UpdateUserMoreInfoEvent, runs initData again and replaces the
     * TakePhoto and click listeners.
     */
    private void getData() {
        RxHttpNoBodyParam param = RxParam.get("/c/user/userDetailInfo");
        RxUtil.getInstance().subscribe(param, this, new RxResult() {
            @Override
            public void success(Response response) {
                // The raw detail JSON is cached under "user_detail" before parsing, so the stored
                // copy matches what the server sent.
                SP.Instance().putString("user_detail", response.content);
                userDetail = new Gson().fromJson(response.content, UserDetail.class);
                initData();
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
                // Even on failure the back arrow is wired, since initData never runs in this case.
                ivBack.setOnClickListener(v -> finish());
            }
        });
    }

    private void initMoreData() {
        // Each line joins two server fields with a tilde; with String.format a null field appears
        // as the text "null".
        tvProfession.setText(String.format("%s~%s", userDetail.getIndustryName(), userDetail.getPositionName()));
        tvStudy.setText(String.format("%s~%s", userDetail.getSchool(), userDetail.getMajor()));
        // Prefixes the income name with the label for annual income.
        tvIncome.setText(String.format("年收入%s", userDetail.getYearIncomeName()));
        initLabels();
    }

    @SuppressLint("DefaultLocale")
    private void initBaseData() {
        // Reads the cached account info, not userDetail, so this part can be refreshed on its own
        // by UpdateUserInfoEvent.
        UserInfo userInfo = AccountManager.getUserInfo();
        // Avatar status 2 shows "under review", 3 or 0 shows "review failed", and any other value
        // hides the badge.
        if (userInfo.getAvatarStats() == 2) {
            tvAvatarStatus.setText("审核中");
            tvAvatarStatus.setVisibility(View.VISIBLE);
        } else if (userInfo.getAvatarStats() == 3 || userInfo.getAvatarStats() == 0) {
            tvAvatarStatus.setText("审核失败");
            tvAvatarStatus.setVisibility(View.VISIBLE);
        } else {
            tvAvatarStatus.setVisibility(View.GONE);
        }
        tvName.setText(userInfo.getNickname());
        tvHeightWeight.setText(String.format("%scm | %skg", userInfo.getHeight(), userInfo.getWeight()));
        // Age is shown as a bare number; the gender icon and tint set below mark the badge.
        tvAge.setText(String.format("%d", userInfo.getAge()));
        tvAddress.setText(String.format("%s-%s", userInfo.getLivingCityName(), userInfo.getLivingAreaName()));
        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_men);
        int colorInt = getResources().getColor(R.color.green);
        // Gender 2 switches the icon to the women's one and the tint to red; every other value
        // keeps the men's icon and green.
        if (userInfo.getGender() == 2) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_women);
            colorInt = getResources().getColor(R.color.red);
        }
        tvAge.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        tvAge.setBackgroundTintList(ColorStateList.valueOf(colorInt));
        int avatar = R.mipmap.icon_boy;
        // The default head image follows the same gender rule and is shown while the picture loads
        // or when it fails.
        if (userInfo.getGender() == 2) {
            avatar = R.mipmap.icon_girl;
        }
        GlideUtil.loadImg(userInfo.getPicture(), avatar, ivHead);
        tvMarry.setText(userInfo.getMarryStatusName());
    }

    /**
     * Wraps each photo URL in a BannerBean and draws it with an accordion page transition.
     */
    private void initXBanner(List<PhotoBean> photoBeans) {
        List<BannerBean> bannerBeans = new ArrayList<>();
        for (PhotoBean s : photoBeans) {
            bannerBeans.add(new BannerBean(s.photo, "0"));
        }
        // The fixed background shows behind the pages, and the same image is used as placeholder
        // and error image for each page.
        banner.setBackground(getResources().getDrawable(R.mipmap.bg_me_top));
        banner.setPageTransformer(Transformer.Accordion);
        banner.setBannerData(bannerBeans);
        banner.loadImage((banner, model, view, position) -> {
            // The loader looks up the URL by position in the local bannerBeans list, so that list
            // must stay in step with the data passed to setBannerData.
            String url = bannerBeans.get(position).getXBannerUrl();
            RequestOptions requestOptions = new RequestOptions().error(R.mipmap.bg_me_top)
                    .placeholder(R.mipmap.bg_me_top).centerCrop();
            GlideUtil.loadImg(url, requestOptions, (ImageView) view);
        });
    }

    /**
     * 初始化自我描述标签
     */
    private void initLabels() {
        // The listener reads this.styleList when tapped, not when set, so it passes whichever list
        // was assigned below, including the placeholder.
        ivEditor.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("select", (Serializable) this.styleList);
            startActivity(UserLabelsActivity.class, bundle);
        });
        styleList = this.userDetail.getStyleList();
        // A null or empty list is replaced by a single "edit self tags" tag of type 1, so the flow
        // layout is never empty; with type 1 it is tinted blue.
        if (styleList == null || styleList.isEmpty()) {
            styleList = new ArrayList<>();
            UserDetail.StyleListBean styleListBean = new UserDetail.StyleListBean();
            styleListBean.setStyleName("编辑自我标签");
            styleListBean.setStyleType(1);
            styleList.add(styleListBean);
        }
        flowlayout.setAdapter(new TagAdapter<UserDetail.StyleListBean>(styleList) {
            @Override
            public View getView(FlowLayout parent, int position, UserDetail.StyleListBean o) {
                // Each tag's background tint comes from its styleType through getLabelColor.
                return createTv(o.getStyleName(), getLabelColor(o.getStyleType()));
            }
        });

    }

    /**
     * Wraps the type into the four colors, for example type 5 gives 5 % 4 = 1, which is
     * R.color.blue; a negative type would give a negative index and throw.
     */
    private int getLabelColor(int index) {
        index = index % 4;
        return labelColors[index];
    }

    /**
     * Builds one tag view: white text on a red button shape, then tinted with the given color
     * resource, with 7 dp by 2 dp padding and 5 dp margins.
     */
    private TextView createTv(String text, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackground(getDrawable(R.drawable.bg_btn_red));
        tv.setPadding(ScreenUtils.dp2px(mContext, 7f), ScreenUtils.dp2px(mContext, 2f), ScreenUtils.dp2px(mContext, 7f), ScreenUtils.dp2px(mContext, 2f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dp2px(mContext, 5f), ScreenUtils.dp2px(mContext, 5f),
                ScreenUtils.dp2px(mContext, 5f), ScreenUtils.dp2px(mContext, 5f));
        tv.setLayoutParams(layoutParams);
        // The tint is applied last, so it overrides the red of the background drawable.
        tv.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
        return tv;
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerVew() {
        // The five titles pair by index with the five contents added below, so both lists must
        // keep the same order and length.
        String[] titles = {"自我描述", "家庭背景", "兴趣爱好", "爱情观", "对未来的憧憬"};
        List<String> list = Arrays.asList(titles);
        adapter = new PersonAdapter(mContext, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end makes the list fill from the bottom of its view area.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the list does not scroll by itself inside the page's
        // scrolling layout.
        recyclerView.setNestedScrollingEnabled(false);
        List<String> contents = new ArrayList<>();
        contents.add(userDetail.getSelfDesc());
        contents.add(userDetail.getFamilyBg());
        contents.add(userDetail.getHobby());
        contents.add(userDetail.getLovePoint());
        contents.add(userDetail.getFuture());
        adapter.setContentList(contents);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because unregistering an object EventBus does not hold throws.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Basic fields come from the cached UserInfo, so this only redraws them without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UpdateUserInfoEvent updateUserInfoEvent) {
        initBaseData();
    }

    /**
     * Extra fields live in userDetail, so they need a full refetch, which in turn reruns initData
     * and every request chained from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UpdateUserMoreInfoEvent updateUserMoreInfoEvent) {
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns early, so no crop or upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TakePhoto.PHOTO_TAKE://相机
                // The camera writes to takePhoto.imgUri, so the crop reads from there and not from
                // the intent.
                takePhoto.cropPic(takePhoto.imgUri, false);
                break;
            case TakePhoto.PHOTO_ALBUM://相册
                // The album result carries the chosen image in the intent; a null intent is
                // skipped.
                if (data != null) {
                    takePhoto.cropPic(data.getData(), true);
                }
                break;
            case TakePhoto.PHOTO_CROP:
                String fileName = FileNameUtil.getInstance().getAvatarFileName("jpg");
                // The callback is set on the shared OssServiceUtil just before uploading, so the
                // result reaches this activity rather than an earlier listener.
                OssServiceUtil.getInstance().setResultCallBack(this);
                // Uploads the cropped file at takePhoto.imgPath under a freshly generated avatar
                // file name with a jpg extension.
                OssServiceUtil.getInstance().asyncPutImage(fileName, takePhoto.imgPath,
                        new ProgressBar(mContext));
                break;
        }

    }

    @Override
    public void getPicData(PutObjectResult putObjectResult, Object oldPath) {
        // The stored object path is appended to the media base address returned by
        // MyApplication.mediaUrl to form the public picture URL.
        String pic = MyApplication.mediaUrl("https://media-bucket.oss.example/") + oldPath;
        commitPicture(pic);
    }

    private void commitPicture(String pic) {
        // Sends the full URL as avatarUrl; the reply carries the new review status.
        RxHttpFormParam param = RxParam.postFrom("c/user/setAvatar", AccountManager.ppu)
                .add("avatarUrl", pic);
        RxUtil.getInstance().subscribe(param, this, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.content);
                // optInt returns 0 when avatarStatus is missing.
                int avatarStatus = jsonObject.optInt("avatarStatus");
                ToastUtil.showToast(mContext, response.msg);
                // The cached account info is updated with the new picture and status, then saved
                // back under "userInfo" so other screens read the new values.
                UserInfo userInfo = AccountManager.getUserInfo();
                userInfo.setPicture(pic);
                userInfo.setAvatarStats(avatarStatus);
                Gson gson = new Gson();
                String json = gson.toJson(userInfo, UserInfo.class);
                SP.Instance().putString("userInfo", json);
                // Shows the local cropped file at once instead of waiting for the remote URL.
                GlideUtil.loadImg(takePhoto.imgPath, R.mipmap.icon_boy, ivHead);
                // Here only status 3 shows "review failed"; status 0, which initBaseData treats as
                // failed, hides the badge.
                if (userInfo.getAvatarStats() == 2) {
                    tvAvatarStatus.setText("审核中");
                    tvAvatarStatus.setVisibility(View.VISIBLE);
                } else if (userInfo.getAvatarStats() == 3) {
                    tvAvatarStatus.setText("审核失败");
                    tvAvatarStatus.setVisibility(View.VISIBLE);
                } else {
                    tvAvatarStatus.setVisibility(View.GONE);
                }
                // Tells the user center to refresh after the avatar changes.
                EventBus.getDefault().post(new UserCenterEvent());
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, "" + msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 获取个人详情照片
     */
    private void getBannerData() {
        // Sent without a loading indicator, so it can run alongside the detail request.
        RxHttpNoBodyParam param = RxParam.get("/c/user/queryUserPhoto", AccountManager.ppu);
        RxUtil.getInstance().subscribeNoLoading(param, this, new RxResult() {
            @Override
            public void success(Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.content);
                    JSONArray array = jsonObject.optJSONArray("list");
                    // A reply without a "list" array leaves the banner as it is; a parse error is
                    // only printed.
                    if (array != null) {
                        Gson gson = new Gson();
                        List<PhotoBean> beans = gson.fromJson(array.toString(), new TypeToken<List<PhotoBean>>() {
                        }.getType());
                        initXBanner(beans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    /**
     * 获取个性测试记录
     */
    private void getTestPersonData() {
        RxHttpFormParam param = RxParam.postFrom("/c/test/getTestResult")
                .add("testType", 1);
        // The context is cast to LifecycleOwner, which holds because mContext is this activity.
        RxUtil.getInstance().subscribeNoLoading(param, (LifecycleOwner) mContext,
                new RxResult() {
                    @Override
                    public void success(Response response) throws JSONException {
                        JSONObject jsonObject = new JSONObject(response.content);
                        // getString throws JSONException when "testResultItemList" is missing, so
                        // the cache write and the next request below are then skipped.
                        testPeronList = new Gson().fromJson(jsonObject.getString("testResultItemList").toString(), new TypeToken<List<TestResultBean>>() {
                        }.getType());
                        // The whole personality reply is cached under "testPersonality".
                        SP.Instance().putString("testPersonality", response.content);
                        getTestWishData();
                    }

                    @Override
                    public void fail(String msg) {
                        // A failed personality request still moves on to the ideal-type request,
                        // so the chart can show ideal-type data alone.
                        getTestWishData();
                    }
                });
    }

    /**
     * 获取理想型记录
     */
    private void getTestWishData() {
        RxHttpFormParam param = RxParam.postFrom("/c/test/getTestResult")
                .add("testType", 2);
        RxUtil.getInstance().subscribeNoLoading(param, (LifecycleOwner) mContext,
                new RxResult() {
                    @Override
                    public void success(Response response) throws JSONException {
                        JSONObject jsonObject = new JSONObject(response.content);
                        testWishList = new Gson().fromJson(jsonObject.getString("testResultItemList").toString(), new TypeToken<List<TestResultBean>>() {
                        }.getType());
                        // The whole ideal-type reply is cached under "testWish" before the chart
                        // is drawn.
                        SP.Instance().putString("testWish", response.content);
                        try {
                            // Drawing errors are printed and caught here, so a bad item does not
                            // reach the request callback.
                            setTestData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                    }
                });
    }

    /**
     * Builds one line per result set that has data, with the personality line in blue first and
     * the ideal-type line in pink second, so colors and lineYs stay paired by index.
     */
    private void setTestData() {
        List<String> bottomTitles = new ArrayList<>();
        List<String> start_ends = new ArrayList<>();
        List<Float> lineYsPerson = new ArrayList<>();
        List<Float> lineYsWish = new ArrayList<>();
        List<List<Float>> lineYs = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (testPeronList != null && !testPeronList.isEmpty()) {
            for (TestResultBean bean : testPeronList) {
                // Each item's first sub-label goes to start_ends and its second to bottomTitles;
                // an item with fewer than two sub-labels throws.
                start_ends.add(bean.getSubLabelName().get(0));
                bottomTitles.add(bean.getSubLabelName().get(1));
                lineYsPerson.add(getScore(bean));
            }
            colors.add(getResources().getColor(R.color.blue));
            lineYs.add(lineYsPerson);
        }
        if (testWishList != null && !testWishList.isEmpty()) {
            // When both sets exist, the axis labels are rebuilt from the ideal-type items, so they
            // replace the personality labels.
            start_ends.clear();
            bottomTitles.clear();
            for (TestResultBean bean : testWishList) {
                start_ends.add(bean.getSubLabelName().get(0));
                bottomTitles.add(bean.getSubLabelName().get(1));
                lineYsWish.add(getScore(bean));
            }
            colors.add(Color.parseColor("#FFAABF"));
            lineYs.add(lineYsWish);
        }
        // With neither set present nothing is added and the chart card is not touched.
        if (colors.isEmpty()) {
            return;
        }
        // The chart card is made visible only once at least one line is ready.
        cardChart.setVisibility(View.VISIBLE);
        CombinedChartManager manager = new CombinedChartManager(chart);
        manager.showCombinedChart(bottomTitles, start_ends, 10,
                Arrays.asList(Constant.colorSet), lineYs, colors);
    }

    /**
     * Maps a score onto a 0 to 10 scale across its interval: for an interval of -5 and 5, top is
     * 10 and num is 5, so a score of 2 gives (2 + 5) * 10 / 10 = 7.0, -5 gives 0 and 5 gives 10.
     */
    private float getScore(TestResultBean bean) {
        int top = Math.abs(bean.getScoreInterval().get(0) - bean.getScoreInterval().get(1));
        float num = (float) top / 2;
        // The division is done in floating point, so an interval with equal ends gives infinity or
        // NaN instead of throwing.
        return ((bean.getScore() + num) * 10) / top;
    }


    /**
     * Tapping this row opens the same info editor as the edit icon.
     */
    @OnClick(R.id.ll_2)
    public void onViewClicked() {
        startActivity(PersonInfoActivity.class);
    }
}
