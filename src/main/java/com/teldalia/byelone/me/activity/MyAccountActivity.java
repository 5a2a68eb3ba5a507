/*
 * Account screen that draws its own header: it sizes a status-bar filler view, fills a list with
 * AccountBean rows, and routes taps on back, recharge and withdrawal.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.me.adapter.AccountAdapter;
import com.teldalia.byelone.me.bean.AccountBean;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.re_title)
    public RelativeLayout reTitle;
    @BindView(R.id.tv_balance)
    public TextView tvBalance;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public AccountAdapter adapter;

    @Override
    public boolean isHidden() {
        // Returns true, unlike the other screens here, and getContentTitle returns null; the
        // layout carries its own back button, handled in onViewClicked.
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_my_account;
    }

    @Override
    public String getContentTitle() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initStatusBar();
        initRecyclerView();
    }

    private void initRecyclerView() {
        List<AccountBean> list=new ArrayList<>();
        // Builds twenty identical rows from fixed values rather than loading any account data.
        for (int i=0;i<20;i++){
            list.add(new AccountBean("充值","+9.8元","2020-03-09","388.99元"));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter=new AccountAdapter(mContext,list);
        recyclerView.setAdapter(adapter);
    }

    private void initStatusBar() {
        View mStatusBar = findViewById(R.id.fillStatusBarView);
        // The cast requires the filler view to sit in a RelativeLayout; its height is set to the
        // status bar height from ScreenUtils so the content starts below it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getStatusHeight(mContext);
        mStatusBar.setLayoutParams(lp);
    }

    @OnClick({R.id.iv_back, R.id.card_withdrawal, R.id.card_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back simply finishes; recharge and withdrawal open their own screens without
                // passing data.
                finish();
                break;
            case R.id.card_recharge:
                startActivity(RechargeActivity.class);
                break;
            case R.id.card_withdrawal:
                startActivity(WithdrawalActivity.class);
                break;
        }
    }
}
