/*
 * Feeds a list-style widget with recommended users. Each getView reuses or inflates
 * item_party_recommend, then fills the avatar, the nickname and a click that opens that user's
 * FriendCenterActivity; for an entry whose recommendUserVo is null, it clears all three instead.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.bean.RecommendPartyBean;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.weidgt.CircleImageView;

import java.util.List;

/**
 * Recommended users above the people list. Padding entries (no user) stay blank and do nothing.
 */
public class PartyRecommendAdapter extends BaseAdapter {
    public List<RecommendPartyBean> list;
    public Context context;

    public PartyRecommendAdapter(List<RecommendPartyBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still carries the previous entry's image, text and listener, which is
        // why both branches below overwrite every one of them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_party_recommend, parent, false);
        }
        CircleImageView ivHead = convertView.findViewById(R.id.iv_head);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        UserInfo user = list.get(position).recommendUserVo;
        if (user == null) {
            ivHead.setImageDrawable(null);
            tvName.setText("");
            convertView.setOnClickListener(null);
            // A recycled view stays clickable after its listener is removed, because the earlier
            // setOnClickListener call turned clickable on, so this switches it off for blank
            // cells.
            convertView.setClickable(false);
        } else {
            GlideUtil.loadHeadImg(user.getPicture(), user.getGender() == 1, ivHead);
            tvName.setText(user.getNickname());
            convertView.setOnClickListener(v -> FriendCenterActivity.toActivity(context, user.getUserId()));
        }
        return convertView;
    }
}
