/*
 * Shows the user's photo wall as a swiping banner, fetched from "/c/user/queryUserPhoto" using
 * AccountManager.ppu. The "list" array in the reply is parsed into PhotoBean items. Each item's
 * URL is wrapped in a BannerBean and handed to XBanner, whose loader draws it with Glide. The
 * activity registers on EventBus in init and unregisters in onDestroy, so a PhotoWallChangeEvent
 * in between refetches and rebuilds the banner. The top bar's right text opens SetWallActivity,
 * and a button to PersonInfoActivity is shown only on a first-login visit.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.PhotoWallChangeEvent;
import com.teldalia.byelone.me.bean.BannerBean;
import com.teldalia.byelone.me.bean.PhotoBean;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的照片墙
 */
public class MyPhotosActivity extends BaseActivity {

    @BindView(R.id.xbanner)
    public XBanner banner;
    @BindView(R.id.btn_go_info)
    public Button button;
    public String ppu;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_my_photos;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // Bundle.getBoolean returns false when the key is absent, so a bundle without
            // "isFirstLogin" also hides the button; with no bundle at all the button stays visible
            // unless the check below hides it.
            boolean isFirstLogin = bundle.getBoolean("isFirstLogin");
            if (!isFirstLogin) {
                button.setVisibility(View.GONE);
            }
        }
        getData();
        initTopBar();
        // A saved login flag hides the button whatever the bundle said; getData only starts an
        // async request, so this runs before any reply.
        if (SP.Instance().loadBoolean("isLogin")) {
            button.setVisibility(View.GONE);
        }
    }

    private void initTopBar() {
        ivLeft.setOnClickListener(view -> onBackPressed());
        tvRight.setText("编辑");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(view -> startActivity(SetWallActivity.class));
    }

    @Override
    public String getContentTitle() {
        return "我的照片墙";
    }

    private void initXBanner(final List<PhotoBean> list) {
        List<BannerBean> bannerDatasList = new ArrayList<>();
        for (PhotoBean photo : list) {
            // One BannerBean is made per PhotoBean in the same order, so a page position indexes
            // both lists alike.
            bannerDatasList.add(new BannerBean(photo.photo, "0"));
        }

        banner.setBackground(getResources().getDrawable(R.mipmap.bg_me_top));
        banner.setPageTransformer(Transformer.Accordion);
        banner.setBannerData(bannerDatasList);
        // The loader is called per page; the lambda's banner parameter shadows the field, and the
        // URL comes from the list captured above, not from model.
        banner.loadImage((banner, model, view, position) -> {
            String xBannerUrl = bannerDatasList.get(position).getXBannerUrl();
            // The same drawable used as the banner background doubles as placeholder and error
            // image, so a missing photo looks like the empty banner.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.bg_me_top)
                    .placeholder(R.mipmap.bg_me_top)
                    .centerCrop();
            GlideUtil.loadImg(xBannerUrl, options, (ImageView) view);
        });

    }


    private void getData() {
        RxHttpNoBodyParam param = RxParam.get("/c/user/queryUserPhoto", AccountManager.ppu);
        RxUtil.getInstance().subscribe(param, this, new RxResult() {
            @Override
            public void success(Response response) {
                try {
                    JSONObject object = new JSONObject(response.content);
                    // optJSONArray returns null when "list" is missing or not an array, in which
                    // case the banner is left as it was.
                    JSONArray array = object.optJSONArray("list");
                    if (array != null) {
                        List<PhotoBean> list = new Gson().fromJson(array.toString(), new TypeToken<List<PhotoBean>>() {
                        }.getType());
                        initXBanner(list);

                    }
                } catch (JSONException e) {
                    // A reply body that is not a JSON object is caught here and only logged.
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread, which the banner update in the callback
     * touches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PhotoWallChangeEvent event) {
        getData();
    }

    @OnClick(R.id.btn_go_info)
    public void onViewClicked() {
        startActivity(PersonInfoActivity.class);
    }
}
