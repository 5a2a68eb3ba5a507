/*
 * Base activity that wraps each subclass's layout in a shared frame with a title bar, then hands
 * control to the subclass. onCreate inflates R.layout.activity, finds the bar views, inflates the
 * subclass layout into fl_content, binds ButterKnife to the whole tree and sets up ImmersionBar
 * before init runs. Subclass views and the bar fields are therefore ready inside init. Each
 * activity is added to MyApplication in onCreate and removed in onDestroy.
 */
package com.teldalia.byelone.uitls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;

public abstract class BaseActivity extends AppCompatActivity{



    public ImageView ivLeft;
    public ImageView ivRight;
    public TextView tvTitle;
    public FrameLayout flContent;
    public View viewRoot;
    public LinearLayout llBar;
    public   Context mContext;
    public TextView tvLeft;
    public   TextView tvRight;

    public ImmersionBar mImmersionBar;
    public abstract int getContentViewResId();
    public abstract void init(Bundle savedInstanceState);
    /**
     * Returning true hides the title bar with GONE, so the content fills its space.
     */
    public abstract  boolean isHidden();
    public abstract String getContentTitle();
    /**
     * Key under which startActivity(Class, Bundle) stores the whole Bundle as one extra.
     */
    public static final String BUNDLE = "bundle";




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewRoot = View.inflate(this, R.layout.activity, null);
        // Must run before setContentView and init because it fills the view fields and ButterKnife
        // bindings that subclasses use in init.
        addContent();
        setContentView(viewRoot);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // mContext is assigned only here, so getContentViewResId, isHidden and getContentTitle,
        // which run inside addContent, still see it as null.
        mContext = this;
        init(savedInstanceState);
        // Registration happens after init, so an exception in init leaves the activity
        // unregistered.
        MyApplication.Instance().addActivity(this);
    }


    private void addContent() {
        findViews();
        if (isHidden()) {
            llBar.setVisibility(View.GONE);
        }
        View contentView = View.inflate(this, getContentViewResId(), null);
        // The bind runs only after the content is attached, because it is given viewRoot and
        // @BindView fields can then reach both bar and content views.
        if (contentView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flContent.addView(contentView, params);
            ButterKnife.bind(this, viewRoot);
        }
        mImmersionBar = ImmersionBar.with(this);
        // titleBar pads llBar below the status bar, and dark font keeps status icons readable on a
        // light bar; this is set even when the bar is hidden.
        mImmersionBar.titleBar(llBar).statusBarDarkFont(true);
        mImmersionBar.init();
    }


    public ImmersionBar getmImmersionBar() {
        return  mImmersionBar;
    }

    private void findViews() {
        ivLeft = viewRoot.findViewById(R.id.iv_left);
        tvLeft = viewRoot.findViewById(R.id.tv_left);
        tvTitle = viewRoot.findViewById(R.id.tv_title);
        ivRight = viewRoot.findViewById(R.id.iv_right);
        tvRight = viewRoot.findViewById(R.id.tv_right);
        flContent = viewRoot.findViewById(R.id.fl_content);
        llBar = viewRoot.findViewById(R.id.ll_bar);
        // TextUtils.isEmpty covers both null and "", so either one shows a blank title.
        tvTitle.setText(TextUtils.isEmpty(getContentTitle()) ? "" : getContentTitle());
        // The left icon always closes the activity; a subclass must replace this listener to act
        // otherwise.
        ivLeft.setOnClickListener(v -> finish());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        MyApplication.Instance().removeActivity(this);
    }


    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int code) {
        startActivityForResult(new Intent(this, cls), code);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // The bundle is nested under BUNDLE rather than merged, so the target reads it with
        // getBundleExtra(BUNDLE).
        intent.putExtra(BUNDLE, bundle);
        startActivity(intent);
    }



    /**
     * This is a new String overload, not an override of Activity.setTitle, so it changes only the
     * bar text view, not the window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

}
