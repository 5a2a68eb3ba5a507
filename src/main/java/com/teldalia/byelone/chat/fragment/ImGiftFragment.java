/*
 * Shows a grid of gifts and remembers which one is chosen. init builds a fixed list of seven Gift
 * entries and hands it to a GiftAdapter on the bound grid, passing this fragment as the callback.
 * getCurrGift is that callback and stores whatever gift it receives in currGift.
 */
package com.teldalia.byelone.chat.fragment;

import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.adapter.GiftAdapter;
import com.teldalia.byelone.chat.bean.Gift;
import com.teldalia.byelone.uitls.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ImGiftFragment extends BaseFragment implements GiftAdapter.GiftCallBack {
    @BindView(R.id.gridView)
    public GridView gridView;
    public Gift currGift;

    @Override
    public int getResourceId() {
        return R.layout.fragment_im_gift;
    }

    @Override
    public void init() {
        List<Gift> gifts = new ArrayList<>();
        // Only this first entry passes true as its last argument; every later entry passes false.
        gifts.add(new Gift("aixin.svga", "￥1", "爱心", true));
        gifts.add(new Gift("bujibao.svga", "￥1", "补给包", false));
        gifts.add(new Gift("youleyuan.svga", "￥1", "游乐园", false));

        gifts.add(new Gift("aixin.svga", "￥1", "爱心", false));
        gifts.add(new Gift("bujibao.svga", "￥1", "补给包", false));
        gifts.add(new Gift("youleyuan.svga", "￥1", "游乐园", false));
        gifts.add(new Gift("youleyuan.svga", "￥1", "游乐园", false));
        GiftAdapter adapter = new GiftAdapter(gifts, mContext, this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void getCurrGift(Gift gift) {
        // Holds the most recent gift passed in, and stays null until the callback runs.
        currGift = gift;
    }

    @OnClick(R.id.sendGift)
    public void onViewClicked() {
    }
}
