/*
 * Shows the chat's extra actions as a grid of five icons with labels, and starts the matching
 * action on tap: the voice page, an image or video picker, the gift screen or the map screen. The
 * partner's id and name travel in the fragment arguments, so they survive re-creation.
 */
package com.teldalia.byelone.chat.fragment;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.activity.AMapActivity;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.chat.activity.GiftActivity;
import com.teldalia.byelone.chat.adapter.ChatClassifyAdapter;
import com.teldalia.byelone.meeting.activity.BookRoomActivity;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.LImageEngine;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.weidgt.MyGridView;
import com.teldalia.byelone.weidgt.SimpleDialog;

public class ChatClassifyFragment extends BaseFragment {

    @BindView(R.id.grid_view)
    public MyGridView gridView;
    public long userId;
    public String name ;

    /** For the framework, which recreates the fragment with its arguments. */
    public ChatClassifyFragment() {
    }

    /**
     * Stores both values in the arguments as well as the fields, since init reads them back from
     * the arguments.
     */
    public ChatClassifyFragment(long userId, String name) {
        this.userId = userId;
        this.name = name;
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        args.putString("name", name);
        setArguments(args);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_classify;
    }

    @Override
    public void init() {
        // requireArguments throws when no arguments were set, so the no-argument constructor
        // relies on the framework restoring them.
        userId = requireArguments().getLong("userId");
        name = requireArguments().getString("name");

        // Icons and labels are parallel arrays: the same index gives an item's icon and its label.
        int[] arrayRes = {
                R.mipmap.icon_chat_audio,
                R.mipmap.icon_chat_picture,
                R.mipmap.icon_chat_gift,
                R.mipmap.icon_chat_location,
                R.mipmap.icon_chat_video,
        };
        String[] arrayStr = {
                "语音",
                "相册",
                "礼物",
                "定位",
                "视频",
        };
        ChatClassifyAdapter adapter = new ChatClassifyAdapter(arrayRes, arrayStr, mContext);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The branch is chosen by label text, so changing a label here means changing its case
            // too.
            switch (arrayStr[position]) {
                // This item needs the host to be ChatActivity.
                case "语音":
                    ((ChatActivity) mContext).showAudioFragment();
                    break;
                case "文件":

                    break;
                case "相册":
                    // Up to nine images; the result returns to this fragment with request code
                    // 100.
                    openGallery(PictureMimeType.ofImage(), 9);
                    break;
                case "礼物":
                    GiftActivity.toActivity(getActivity(),userId,name);
                    break;
                case "定位":
                    // The map screen's result comes back with request code 101.
                    startActivityForResult(new Intent(mContext, AMapActivity.class), 101);
                    break;
                case "视频":
                    // One video, under the same request code 100 as images.
                    openGallery(PictureMimeType.ofVideo(), 1);
                    break;
                case "约会":
                    if (!SP.Instance().loadBoolean("appointAccess")) {
                        new SimpleDialog(mContext)
                                .setContent("功能尚未开放,敬请期待")
                                .setCommitBtn("我知道了",null)
                                .create()
                                .show();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), BookRoomActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                    break;

            }

        });
    }

    /**
     * Opens the picker from this fragment with a camera entry, GIFs shown and four columns;
     * maxSize caps the selection.
     */
    private void openGallery(int picType, int maxSize) {
        PictureSelector.create(this)
                .openGallery(picType)//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(new LImageEngine())
                .maxSelectNum(maxSize)
                .isCamera(true)
                .isGif(true)//是否显示gif图片
                .imageSpanCount(4)
                .forResult(100);
    }

}
