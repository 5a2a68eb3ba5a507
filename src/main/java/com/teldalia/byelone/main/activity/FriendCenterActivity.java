/*
 * Shows another user's profile page and lets the viewer like or unlike that user and send them a
 * gift. init reads the target user id from the launching intent and requests the profile detail;
 * the success callback fills the activity's fields and posts message 0 to a MyHandler, whose
 * handleMessage then draws the header, photo banner, labels, details, the viewer's own gift count
 * and the test-result chart, and asks for the gift record. The like toggle and the gift screen's
 * result share those fields: friendShip is flipped before its request, and a result code of 102
 * reloads the gift record. The gift button's listener passes each click through the single-click
 * aspect, which drops clicks within 600 ms of the last accepted one.
 */
package com.teldalia.byelone.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stx.xhb.xbanner.XBanner;
import com.teldalia.byelone.BuildConfig;
import com.teldalia.byelone.Constant;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.aop.SingleClickAspect;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.chat.activity.GiftActivity;
import com.teldalia.byelone.event.RefreshFriendEvent;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.login.bean.UserBean;
import com.teldalia.byelone.login.bean.UserCenterBean;
import com.teldalia.byelone.login.bean.UserMoreInfo;
import com.teldalia.byelone.main.adapter.HeadImageAdapter;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.me.adapter.PersonAdapter;
import com.teldalia.byelone.me.bean.BannerBean;
import com.teldalia.byelone.me.bean.GiftPayBean;
import com.teldalia.byelone.me.bean.PhotoBean;
import com.teldalia.byelone.me.bean.TestResultBean;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.CombinedChartManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：用户详情页
 */
public class FriendCenterActivity extends BaseActivity implements MyHandler.MyCallback {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.xbanner)
    public XBanner banner;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_height_weight)
    public TextView tvHeightWeight;
    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    @BindView(R.id.tv_age)
    public TextView tvAge;
    @BindView(R.id.tv_active)
    public TextView tvActive;
    @BindView(R.id.tv_charm)
    public TextView tvCharm;
    @BindView(R.id.tv_credit)
    public TextView tvCredit;
    @BindView(R.id.tv_label)
    public TextView tvLabel;
    @BindView(R.id.id_flowlayout)
    public TagFlowLayout flowlayout;
    @BindView(R.id.tv_profession)
    public TextView tvProfession;
    @BindView(R.id.tv_study)
    public TextView tvStudy;
    @BindView(R.id.tv_income)
    public TextView tvIncome;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.card_chart)
    public CardView cardChart;
    @BindView(R.id.chart)
    public CombinedChart chart;
    @BindView(R.id.iv_gift_type)
    public ImageView ivGiftType;
    @BindView(R.id.tv_gift_num)
    public TextView tvGiftNum;
    @BindView(R.id.gift_recycler_view)
    public RecyclerView giftRecyclerView;
    @BindView(R.id.tv_gift_send)
    public TextView tvGiftSend;
    @BindView(R.id.ll_2)
    public LinearLayout ll2;
    @BindView(R.id.tv_chat)
    public TextView tvChat;
    @BindView(R.id.tv_light)
    public TextView tvLight;
    @BindView(R.id.ll_person_bottom)
    public LinearLayout llPersonBottom;
    @BindView(R.id.fl_light)
    public FrameLayout flLight;
    @BindView(R.id.fl_chat)
    public FrameLayout flChat;
    /**
     * Target user id from the "userId" intent extra, 0 when the extra is absent; it is sent with
     * the detail, like and gift-record requests.
     */
    public long userId;
    /**
     * Relationship code from the detail response, flipped by makeFriends; the value 1 draws the
     * button with isLike false and any other value with isLike true.
     */
    public int friendShip;
    public UserBean baseBean;
    /**
     * Starts empty and is replaced by the list parsed from the detail response before initXbanner
     * reads it.
     */
    public List<PhotoBean> photos = new ArrayList<>();
    public UserMoreInfo moreInfo;
    /**
     * Badge flags from the detail response: 0 hides the matching badge in initBaseData, and any
     * other value shows it.
     */
    public int active;
    public int highCharm;
    public int highCredit;
    /**
     * Raw JSON arrays of test result items, one for the viewed user and one for the viewer; each
     * stays null when the response lacks its object, and initChart then leaves that series out.
     */
    public String testPersonStr;
    public String testWishStr;
    public MyHandler handler;
    /**
     * Currency label chosen from the viewer's gender in initMyGiftInfo and reused by every
     * gift-count text.
     */
    public String giftType;
    /**
     * Color resources cycled by label position, so the fifth label reuses the first color.
     */
    public int[] labelColors = new int[]{R.color.red, R.color.blue, R.color.green, R.color.orange};

    /**
     * Starts this screen for a given user; the id travels as a long extra named "userId", which
     * init reads back.
     */
    public static void toActivity(Context context, long userId) {
        Intent intent = new Intent(context, FriendCenterActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_friend_center;
    }

    @Override
    public String getContentTitle() {
        return "";
    }


    @Override
    public void init(Bundle savedInstanceState) {
        userId = getIntent().getLongExtra("userId", 0);
        // The detail request is asynchronous; every view is drawn only after its success callback
        // posts message 0.
        getData();
        handler = new MyHandler(this, this);

    }

    private void getData() {
        RxHttpNoBodyParam param = RxParam.get("c/gc/searchDetail")
                .add("searchUserId", userId);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                JSONObject responseObject = new JSONObject(response.content);
                Gson gson = new Gson();
                // optInt gives 0 for a missing key, so absent flags hide their badges and an
                // absent friendShip is treated as not 1.
                friendShip = responseObject.optInt("friendShip");
                active = responseObject.optInt("active");
                highCredit = responseObject.optInt("highCredit");
                highCharm = responseObject.optInt("highCharm");
                // optJSONObject returns null when the key is absent or not an object; the
                // following call then throws, is caught, and leaves testPersonStr null.
                try {
                    JSONObject testResult = responseObject.optJSONObject("searchUserTestResult");
                    testPersonStr = testResult.optString("testResultItemList");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject testWishResult = responseObject.optJSONObject("selfUserTestResult");
                    testWishStr = testWishResult.optString("testResultItemList");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                //基本信息
                baseBean = gson.fromJson(responseObject.optString("userHomeBaseVo"), UserBean.class);
                //更多信息
                moreInfo = gson.fromJson(responseObject.optString("userHomeDetailVo"), UserMoreInfo.class);
                JSONObject photoVo = responseObject.optJSONObject("userHomePhotoVo");
                //照片墙
                String photoString = photoVo.optString("list");
                // The TypeToken carries the generic List<PhotoBean> type so Gson builds PhotoBean
                // elements rather than maps.
                Type listType = new TypeToken<List<PhotoBean>>() {
                }.getType();
                photos = gson.fromJson(photoString, listType);
                // Drawing is handed to the handler only after every field above is stored, since
                // dealData reads all of them.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * Chart failures, such as a test item with fewer than two sub-label names, are caught so the
     * rest of the page stays drawn; the earlier steps are not guarded.
     */
    private void dealData() {
        initBaseData();
        initXbanner();
        initLabels();
        initMoreData();
        initRecyclerVew();
        initMyGiftInfo();
        try {
            initChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化自己的礼物信息
     */
    private void initMyGiftInfo() {
        // Gender 2 selects the shell icon and its label; any other gender, or no stored user,
        // selects the pearl.
        UserInfo userInfo = AccountManager.getUserInfo();
        boolean isGirl = false;
        if (userInfo != null) {
            isGirl = userInfo.getGender() == 2;
        }
        ivGiftType.setImageResource(isGirl ? R.mipmap.icon_me_shell : R.mipmap.icon_me_pearl);
        giftType = isGirl ? "贝壳" : "珍珠";
        tvGiftSend.setText("赠送" + giftType);
        //获取自己礼物数量
        int count;
        {
            // The cached "userCenter" JSON supplies the viewer's own count; a missing entry, a
            // parse failure or a null bean all fall back to 0. The gift record's myselfGiftNum
            // later overwrites this text.
            try {
                UserCenterBean bean = new Gson().fromJson(SP.Instance().loadString("userCenter"), UserCenterBean.class);
                count = bean.getGiftNum();
            } catch (Exception e) {
                count = 0;
                e.printStackTrace();
            }
            tvGiftNum.setText(giftType + ": " + count + "个");
            // Clicks on the send button go through GiftSendClickListener, which applies the 600 ms
            // single-click check before opening the gift screen.
            tvGiftSend.setOnClickListener(new GiftSendClickListener(this));
        }
    }

    @SuppressLint("DefaultLocale")
    private void initBaseData() {
        tvName.setText(baseBean.nickname);
        // Height and weight are inserted with %s, so a null value prints as the text null.
        tvHeightWeight.setText(String.format("%scm | %skg", baseBean.height, baseBean.weight));

        tvAge.setText(String.format("%d",baseBean.age));
        tvActive.setVisibility(active == 0 ? View.GONE : View.VISIBLE);
        tvCharm.setVisibility(highCharm == 0 ? View.GONE : View.VISIBLE);
        tvCredit.setVisibility(highCredit == 0 ? View.GONE : View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_men);
        int ageBgColor = getResources().getColor(R.color.green);
        // The gender name is compared with the text 女; on a match the female icon, red tint and
        // girl default avatar are used, otherwise the male set.
        if (baseBean.genderName.equals("女")) {
            drawable = getResources().getDrawable(R.drawable.icon_women);
            ageBgColor = getResources().getColor(R.color.red);
        }
        tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvAge.setBackgroundTintList(ColorStateList.valueOf(ageBgColor));
        //设置头像
        //默认头像
        int defaultPic = R.mipmap.icon_boy;
        if (baseBean.genderName.equals("女")) {
            defaultPic = R.mipmap.icon_girl;
        }
        GlideUtil.loadImg(baseBean.picture, defaultPic, ivHead);
    }

    private void initXbanner() {
        // Each photo becomes a banner item holding its photo URL; with no photos the banner is
        // empty over the bg_me_top background.
        List<BannerBean> bannerList = new ArrayList<>();
        if (!photos.isEmpty()) {
            for (PhotoBean bean : photos) {
                bannerList.add(new BannerBean(bean.photo, "0"));
            }
        }
        banner.setBackground(getResources().getDrawable(R.mipmap.bg_me_top));
        banner.setPageTransformer(com.stx.xhb.xbanner.transformers.Transformer.Accordion);
        banner.setBannerData(bannerList);
        // The loader looks up the URL by position in bannerList, so it must stay the same list
        // given to setBannerData; bg_me_top also serves as placeholder and error image.
        banner.loadImage((banner, model, view, position) -> {
            String url = bannerList.get(position).getXBannerUrl();
            RequestOptions options = new RequestOptions().error(R.mipmap.bg_me_top).placeholder(R.mipmap.bg_me_top).centerCrop();
            GlideUtil.loadImg(url, options, (ImageView) view);
        });
    }


    //标签
    private void initLabels() {
        // An empty style list gets one placeholder entry of type 1, so the flow layout always
        // shows at least one tag; the entry is added to moreInfo's own list.
        if (moreInfo.styleList.size() == 0) {
            UserMoreInfo.Style bean = new UserMoreInfo.Style();
            bean.setStyleName("暂无标签");
            bean.setStyleType(1);
            moreInfo.styleList.add(bean);
        }
        flowlayout.setAdapter(new TagAdapter<UserMoreInfo.Style>(moreInfo.styleList) {
            @Override
            public View getView(FlowLayout parent, int position, UserMoreInfo.Style s) {
                return createTv(s.getStyleName(), getLabelColor(position));
            }
        });
    }

    /**
     * Cycles through the four colors by position: position 5 gives 5 % 4 = 1, the second entry.
     */
    private int getLabelColor(int position) {
        return labelColors[position % 4];
    }

    /**
     * 创建页面上的label
     */
    private TextView createTv(String title, int colorId) {
        // Tags are built in code as white text on the bg_btn_red shape with 7 dp by 2 dp padding
        // and 5 dp margins, then tinted with the given color so one shape serves all four colors.
        TextView tv = new TextView(mContext);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
        tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_red));
        tv.setPadding(ScreenUtils.dp2px(mContext, 7), ScreenUtils.dp2px(mContext, 2), ScreenUtils.dp2px(mContext, 7), ScreenUtils.dp2px(mContext, 2));
        LinearLayout.LayoutParams itemPa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemPa.setMargins(ScreenUtils.dp2px(mContext, 5), ScreenUtils.dp2px(mContext, 5), ScreenUtils.dp2px(mContext, 5), ScreenUtils.dp2px(mContext, 5));
        tv.setLayoutParams(itemPa);
        tv.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorId)));
        return tv;
    }

    private void initMoreData() {
        // Each line joins two fields with ~; String.format prints a null field as null, so a
        // missing major gives "school~null".
        tvProfession.setText(String.format("%s~%s", moreInfo.industryName, moreInfo.positionName));
        tvStudy.setText(String.format("%s~%s", moreInfo.school, moreInfo.major));
        tvIncome.setText(String.format("年收入%s", moreInfo.yearIncomeName));
    }

    private void initRecyclerVew() {
        // These titles and contentList below are paired by index, so both must keep the same six
        // entries in the same order.
        String[] titles = {"自我描述", "家庭背景", "兴趣爱好", "爱情观", "理想中的他/她", "对未来的憧憬"};
        List<String> titleList = Arrays.asList(titles);
        PersonAdapter adapter = new PersonAdapter(mContext, titleList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so this list scrolls with the enclosing page.
        recyclerView.setNestedScrollingEnabled(false);
        //详情数据
        List<String> contentList = new ArrayList<>();
        contentList.add(moreInfo.selfDesc);
        contentList.add(moreInfo.familyBg);
        contentList.add(moreInfo.hobby);
        contentList.add(moreInfo.lovePoint);
        contentList.add(moreInfo.idealPartner);
        contentList.add(moreInfo.future);
        adapter.setContentList(contentList);
        adapter.setShowButton(false);
    }

    /**
     * 折线图
     */
    private void initChart() {
        //填充数据
        List<String> xValues = new ArrayList<>();
        List<String> topValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        List<Float> yValues2 = new ArrayList<>();
        List<List<Float>> yAllValues = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        // Gson returns null for a null string, and a null or empty list leaves its series out of
        // the chart.
        List<TestResultBean> testPeronList = new Gson().fromJson(testPersonStr, new TypeToken<List<TestResultBean>>() {
        }.getType());
        List<TestResultBean> testWishList = new Gson().fromJson(testWishStr, new TypeToken<List<TestResultBean>>() {
        }.getType());
        if (testPeronList != null && !testPeronList.isEmpty()) {
            for (TestResultBean bean : testPeronList) {
                // Index 0 of a bean's sub-label names goes to the top labels and index 1 to the x
                // axis, so each item needs at least two names.
                topValues.add(bean.getSubLabelName().get(0));
                xValues.add(bean.getSubLabelName().get(1));
                yValues.add(getScore(bean));
            }
            colorList.add(getResources().getColor(R.color.blue));
            yAllValues.add(yValues);
        }

        //自己的问卷
        if (testWishList != null && !testWishList.isEmpty()) {
            // When the viewer's results exist, their labels replace the viewed user's, and the
            // i-th score of each series is drawn against the same i-th label.
            topValues.clear();
            xValues.clear();
            for (TestResultBean bean : testWishList
            ) {
                topValues.add(bean.getSubLabelName().get(0));
                xValues.add(bean.getSubLabelName().get(1));
                yValues2.add(getScore(bean));
            }
            // colorList gets one color per added series, blue for the viewed user and the hex
            // color for the viewer, in the same order as yAllValues.
            colorList.add(Color.parseColor("#FFAABF"));
            yAllValues.add(yValues2);
        }

        // With neither series present the card is not made visible and the chart is never set up.
        if (colorList.isEmpty())
            return;
        cardChart.setVisibility(View.VISIBLE);
        //初始化
        CombinedChartManager chartManager = new CombinedChartManager(chart);
        chartManager.showCombinedChart(xValues, topValues, 10, Arrays.asList(Constant.colorSet), yAllValues, colorList);
    }

    private float getScore(TestResultBean bean) {
        int span = Math.abs(bean.getScoreInterval().get(0) - bean.getScoreInterval().get(1));
        float avg = span / 2f;
        // Shifts the score by half the interval width and scales by 10 over the width. For
        // interval [-5, 5]: span 10, avg 5, and score 2 gives (2 + 5) * 10 / 10 = 7.0; scores -5
        // and 5 give 0 and 10.
        return (bean.getScore() + avg) * 10f / span;
    }

    @SingleClick
    @OnClick({R.id.iv_back, R.id.tv_chat, R.id.tv_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_chat:
                // The chat opens only when isGoLogin returns true; this screen then finishes, so
                // going back from chat skips it.
                if (AccountManager.isGoLogin(mContext)) {
                    ChatActivity.toChatActivity(mContext, baseBean.userId, baseBean.nickname, baseBean.picture);
                    finish();
                }
                break;
            case R.id.tv_light:
                if (AccountManager.isGoLogin(mContext))
                    makeFriends();
                break;
        }
    }

    /**
     * 设置喜欢不喜欢
     */
    private void makeFriends() {

        // The local value flips before the request is sent: 1 becomes 3, and any other value
        // becomes 1. A failed request puts the old value back.
        int oldShip = friendShip;
        if (friendShip == 1) {
            friendShip = 3;
        } else {
            friendShip = 1;
        }
        // The request carries the already flipped value, so the server receives the new state.
        RxHttpFormParam param = RxParam.postFrom("/c/friend/setShip")
                .add("friendUserId", userId)
                .add("friendShip", friendShip);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) {
                // The result goes through the handler as message 1 with the server's message text,
                // where the button is redrawn and refresh events are posted.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = response.msg;
                handler.sendMessage(message);
            }

            @Override
            public void fail(String msg) {
                friendShip = oldShip;
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gift was sent: my count and the givers come again from the server.
        if (resultCode == 102) {
            // Only the result code is compared; requestCode is ignored, so any screen returning
            // 102 reloads the record.
            getGiftRecord();
        }
    }

    /**
     * 获取礼物记录
     */
    private void getGiftRecord() {
        // Asks for the first page of ten gift records for the viewed user, along with the viewer's
        // own gift count.
        RxHttpNoBodyParam param = RxParam.get("/c/gift/searchUserGiftRecord")
                .add("searchUserId", userId)
                .add("pageSize", 10)
                .add("pageNum", 1);

        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                JSONObject object = new JSONObject(response.content);
                // optInt gives 0 when myselfGiftNum is missing.
                int giftNum = object.optInt("myselfGiftNum");
                List<GiftPayBean> contentList = new Gson().fromJson(object.optString("list"), new TypeToken<List<GiftPayBean>>() {
                }.getType());
                //设置头像列表
                giftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                HeadImageAdapter adapter = new HeadImageAdapter(contentList, mContext);
                giftRecyclerView.setAdapter(adapter);
                //设置礼物数量
                tvGiftNum.setText(giftType + ": " + giftNum + "个");

            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void handleMessage(Message message) {
        // Message 0 comes from the detail request and message 1 from a successful like toggle;
        // each reads fields its callback has already stored.
        switch (message.what) {
            case 0:
                dealData();
                // The gift record's count names giftType, which dealData sets.
                getGiftRecord();
                // On load any value other than 1 draws the button with isLike true.
                setIsLike(friendShip != 1);
                break;
            case 1:
                // After a toggle friendShip is 1 or 3, so this test gives the same answer as
                // friendShip != 1 on load.
                setIsLike(friendShip == 3);
                ToastUtil.showToast(mContext, (String) message.obj);
                EventBus.getDefault().post(new UserCenterEvent());
                //刷新好友数据
                EventBus.getDefault().post(new RefreshFriendEvent());
                break;
            case 2:
                ToastUtil.showToast(mContext, (String) message.obj);
                break;
        }
    }

    /**
     * isLike true shows the like icon, the #F0935B tint and the text 喜欢Ta; false shows the unlike
     * icon, the #C7C7C7 tint and 取消喜欢.
     */
    private void setIsLike(boolean isLike) {
        int resId = isLike ? R.mipmap.icon_friend_like : R.mipmap.icon_friend_unlike;
        tvLight.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(resId), null, null, null);
        flLight.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(isLike ? "#F0935B" : "#C7C7C7")));
        tvLight.setText(isLike ? "喜欢Ta" : "取消喜欢");
    }

    /**
     * Click handler for the send-gift button. Every click passes through the SingleClick advice before
     * reaching onClickBody.
     */
    public static class GiftSendClickListener implements View.OnClickListener {
        /**
         * Join-point description for onClick, built once by initStaticParts and passed to
         * Factory.makeJP on each click.
         */
        public static JoinPoint.StaticPart onClickStaticPart;
        public final FriendCenterActivity activity;

        @SingleClick
        @Override
        public void onClick(View v) {
            // Each click builds a join point and hands it, with the aspect instance from aspectOf,
            // to singleClickAdvice instead of running the body directly.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            singleClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        public GiftSendClickListener(FriendCenterActivity activity) {
            this.activity = activity;
        }

        public static void initStaticParts() {
            Factory factory = new Factory("FriendCenterActivity.java", GiftSendClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.teldalia.byelone.main.activity.FriendCenterActivity$GiftSendClickListener", "android.view.View", "v", "", "void"), 274);
        }

        public static final void onClickBody(GiftSendClickListener listener, View v, JoinPoint joinPoint) {
            // Stops when isGoLogin returns false; otherwise opens the gift screen with request
            // code 102, and a result code of 102 from it reloads the gift record.
            if (!AccountManager.isGoLogin(listener.activity.mContext)) {
                return;
            }
            Intent intent = new Intent(listener.activity.mContext, GiftActivity.class);
            // The listener is attached in initMyGiftInfo, after the detail response has stored
            // baseBean.
            intent.putExtra("userId", listener.activity.baseBean.userId);
            intent.putExtra("name", listener.activity.baseBean.nickname);
            listener.activity.startActivityForResult(intent, 102);
        }


        public static final void singleClickAdvice(GiftSendClickListener listener, View v, JoinPoint thisJoinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // 与上次点击间隔超过600毫秒才响应
            if (timeInMillis - SingleClickAspect.getLastClickTime(aspect) > 600L) {
                if (BuildConfig.DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("点击发生时间:");
                    sb.append(timeInMillis);
                }
                // The time is stored on the aspect instance before the body runs, so the next 600
                // ms window starts at this accepted click.
                SingleClickAspect.setLastClickTime(aspect, timeInMillis);
                onClickBody(listener, v, joinPoint);
            }
        }

        static {
            // Builds onClickStaticPart once, before any click can use it.
            initStaticParts();
        }
    }
}
