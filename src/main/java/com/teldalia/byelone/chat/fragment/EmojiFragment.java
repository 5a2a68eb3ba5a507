/*
 * Fills a grid with emoji images. getResourceId names the layout, and init wraps the images
 * EmojiUtil returns for mContext in an EmojiAdapter and attaches it to the bound grid.
 */
package com.teldalia.byelone.chat.fragment;

import android.widget.GridView;

import butterknife.BindView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.adapter.EmojiAdapter;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.EmojiUtil;

public class EmojiFragment extends BaseFragment {
    @BindView(R.id.gridView)
    public GridView gridView;
    public EmojiAdapter adapter;


    @Override
    public int getResourceId() {
        return R.layout.fragment_emoji;
    }

    @Override
    public void init() {
        // This depends on gridView already being bound, because setAdapter on a null field would
        // throw.
        adapter = new EmojiAdapter(EmojiUtil.getInstance().getEmojiImages(mContext), mContext);
        gridView.setAdapter(adapter);

    }

}
