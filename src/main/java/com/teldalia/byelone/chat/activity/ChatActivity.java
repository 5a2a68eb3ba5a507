/*
 * Runs a one-to-one chat screen. It pages message history from the server into list, sends text,
 * picture, video, audio, location and gift messages, and merges live updates from the event bus
 * into the same list that ChatAdapter shows. History arrives in pages of PAGESIZE and is put in
 * front of list, with oldMsgId kept as the cursor between pulls. Media is sent in two steps: the
 * picking code starts an upload, and getPicData turns each finished upload into a request for
 * sendMsg. Network callbacks pass their view work to handleMessage through handler, as codes 0, 1
 * and 2.
 */
package com.teldalia.byelone.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.chat.adapter.ChatAdapter;
import com.teldalia.byelone.chat.adapter.EmojiAdapter;
import com.teldalia.byelone.chat.bean.MsgBean;
import com.teldalia.byelone.chat.fragment.AudioRecordFragment;
import com.teldalia.byelone.chat.fragment.ChatClassifyFragment;
import com.teldalia.byelone.chat.fragment.EmojiFragment;
import com.teldalia.byelone.event.UpdateChatMsgEvent;
import com.teldalia.byelone.main.MainPageAdapter;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.bean.AudioBean;
import com.teldalia.byelone.main.bean.FileBean;
import com.teldalia.byelone.main.bean.ImageBean;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.main.bean.VideoBean;
import com.teldalia.byelone.manager.ChatManager;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.DisplayUtils;
import com.teldalia.byelone.uitls.EmojiUtil;
import com.teldalia.byelone.uitls.FileNameUtil;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.InputMethodUtils;
import com.teldalia.byelone.uitls.MediaFileUtil;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.FeedbackDialog;
import com.teldalia.byelone.weidgt.NoScrollViewPager;
import com.teldalia.byelone.weidgt.PercentCircle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements its own callbacks for the handler, pull-to-refresh, upload results, finished
 * recordings and emoji picks, so each of those flows comes back into this one activity.
 */
public class ChatActivity extends BaseActivity implements MyHandler.MyCallback, OnRefreshListener, OssServiceUtil.picResultCallback, AudioRecordFragment.AudioCallback, EmojiAdapter.EmojiCallBack {


    @BindView(R.id.iv_left_chat)
    public ImageView ivLeftChat;
    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    @BindView(R.id.tv_title_chat)
    public TextView tvTitleChat;
    @BindView(R.id.tv_right_chat)
    public TextView tvRightChat;
    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.iv_more)
    public ImageView ivMore;
    @BindView(R.id.edit)
    public EditText edit;
    @BindView(R.id.iv_emoji)
    public ImageView ivEmoji;
    @BindView(R.id.tv_send)
    public TextView tvSend;
    @BindView(R.id.ll_edit)
    public LinearLayout llEdit;
    @BindView(R.id.viewPager)
    public NoScrollViewPager viewPager;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.frame_edit)
    public FrameLayout frameEdit;
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R.id.ll_parent)
    public LinearLayout llParent;
    @BindView(R.id.svga_image)
    public SVGAImageView svgaImage;


    /**
     * Identifies the chat partner. It is sent as talkId when paging history, compared with
     * msgSendId on incoming events, and given to every send request.
     */
    public long userId;
    public String userName;

    /**
     * Page size for each history request. A reply shorter than this sets isEnd.
     */
    public static final int PAGESIZE = 10;
    /**
     * Rows in display order, oldest first. ChatAdapter holds this same instance, so every change
     * here must be followed by a notify call.
     */
    public List<MsgBean> list = new ArrayList<>();
    public ChatAdapter chatAdapter;
    /**
     * Cursor for the next history page. "0" asks for the first page, and after each page it holds
     * the msgId of list's first row.
     */
    public String oldMsgId = "0";
    public MyHandler handler;
    /**
     * Set once a page comes back short or empty. After that, a pull only shows a toast instead of
     * requesting again.
     */
    public boolean isEnd = false;
    /**
     * Makes only the first loaded page jump to the bottom, so later older pages don't move the
     * reader away from where they are.
     */
    public boolean isFirst = true;
    public MainPageAdapter fragmentAdapter;
    public UserInfo userInfo;
    /**
     * Local files waiting to upload or being uploaded. The list is handed to the adapter after
     * each pick.
     */
    public List<FileBean> photoList = new ArrayList<>();
    /**
     * The location fields are filled when a place is picked and read back in getPicData once the
     * map snapshot upload returns, so they always describe the last pick.
     */
    public String snippet;//地图文字描述
    public double latitude;//纬度
    public double longitude;//经度




    /**
     * The extra keys here are the ones read back in init and onNewIntent.
     */
    public static void toChatActivity(Context context, long userId, String userName, String picture) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("picture", picture);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for UpdateChatMsgEvent so that event() receives incoming messages. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The window-wide layout listener fires on every layout pass, including when the soft
        // keyboard opens or closes.
        getWindow().getDecorView().getViewTreeObserver().
                addOnGlobalLayoutListener(mGlobalLayoutListener);
        userInfo = AccountManager.getUserInfo();
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_chat;
    }

    @Override
    public String getContentTitle() {
        return "聊天";
    }

    static {
        ClassicsHeader.REFRESH_HEADER_PULLING = "加载更多";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "释放立即加载";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_UPDATE = "上次加载 M-d HH:mm";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        ClassicsHeader.REFRESH_HEADER_FINISH = "加载完成";
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // A missing extra gives userId 0, which is also the value onDestroy uses to mean no open
        // chat.
        userId = getIntent().getLongExtra("userId", 0);
        userName = getIntent().getStringExtra("userName");
        String picture = getIntent().getStringExtra("picture");
        GlideUtil.loadCircleImg(picture, R.mipmap.icon_boy, ivHead);
        tvTitleChat.setText(userName);
        // While this id is set, incoming messages from this partner are treated as seen in this
        // screen.
        ChatManager.getInstance().setCurrChatId(userId);
        // The handler and the adapter must exist before getData runs, because its success path
        // writes into list and sends code 0 to the handler.
        handler = new MyHandler(this, this);
        chatAdapter = new ChatAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.setFriendName(userName);
        smartRefreshLayout.setOnRefreshListener(this);
        editControl();
        getData();//获取聊天数据
        initViewpager();//初始化viewpager
        DisplayUtils.init(this);
        tvRightChat.setText("举报");
        tvRightChat.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // SingleClick on this handler is meant to keep a quick double tap from opening two
                // report dialogs.
                new FeedbackDialog(mContext).setData(userId).showDialog();//输入举报弹窗
            }
        });
        ivLeftChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.this.finish();
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendCenterActivity.toActivity(mContext, userId);
            }
        });

        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // Pads the top bar below the status bar and uses dark status icons, so they stay readable
        // on a light bar.
        mImmersionBar.titleBar(llTop)
                .statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * Page 0 is the more panel, page 1 the recorder and page 2 the emoji grid. The recorder gets
     * this activity as its AudioCallback and the pager so it can act on it.
     */
    private void initViewpager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ChatClassifyFragment(userId, userName));
        fragments.add(new AudioRecordFragment(this, viewPager));
        fragments.add(new EmojiFragment());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state, and the others stay started.
        fragmentAdapter = new MainPageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        viewPager.setAdapter(fragmentAdapter);
    }

    /**
     * Switches the bottom panel to the recorder, page 1.
     */
    public void showAudioFragment() {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // No chat is open any more, so the partner's messages are notified like any other.
        ChatManager.getInstance().setCurrChatId(0);
        // The adapter's player can be null if no audio or video was ever played, so it is released
        // only when it exists.
        if (null != chatAdapter.player)
            chatAdapter.player.release();
    }

    private void getData() {
        // An empty cursor is treated as the first page.
        oldMsgId = TextUtils.isEmpty(oldMsgId) ? "0" : oldMsgId;
        RxHttpNoBodyParam param = RxParam.get("/c/im/msgList")
                .add("talkId", userId)
                .add("queryMsgId", oldMsgId)
                .add("pageSize", PAGESIZE);
        RxUtil.getInstance().subscribeNoLoading(param, this, new RxResult() {
            @Override
            public void success(Response response) {
                try {
                    JSONObject json = new JSONObject(response.content);
                    long talkListId = json.optLong("talkListId");
                    Gson gson = new Gson();
                    List<MsgBean> msgBeanList = gson.fromJson(json.optString("msgList"), new TypeToken<List<MsgBean>>() {
                    }.getType());
                    if (null != msgBeanList) {
                        isEnd = msgBeanList.size() < PAGESIZE;
                        // Goes through the page from its last entry to its first and decodes each
                        // row's content JSON into the field that matches showType. Types not
                        // listed here, such as 6 or 7, keep only the raw content.
                        for (int i = msgBeanList.size() - 1; i >= 0; i--) {
                            MsgBean msgBean = msgBeanList.get(i);
                            // Every row in the page gets the same partner picture from the top
                            // level of the reply.
                            msgBean.talkerPicture = json.optString("talkerPicture");
                            switch (msgBean.showType) {
                                case 1:
                                    msgBean.textContent = gson.fromJson(msgBean.getContent(), MsgBean.ContentBean.class);
                                    break;
                                case 2:
                                    msgBean.imPictureBean = gson.fromJson(msgBean.getContent(), MsgBean.IMPictureBean.class);
                                    break;
                                case 3:
                                    msgBean.imAudioBean = gson.fromJson(msgBean.getContent(), MsgBean.IMAudioBean.class);
                                    break;
                                case 4:
                                    msgBean.imVideoBean = gson.fromJson(msgBean.getContent(), MsgBean.IMVideoBean.class);
                                    break;
                                case 5:
                                    msgBean.imMapBean = gson.fromJson(msgBean.getContent(), MsgBean.IMMapBean.class);
                                    break;
                                case 8:
                                    msgBean.imGiftBean = gson.fromJson(msgBean.getContent(), MsgBean.IMGiftBean.class);
                                    break;
                                case 9:
                                    msgBean.imAppointBean = gson.fromJson(msgBean.getContent(), MsgBean.IMAppointBean.class);
                                    break;
                            }
                        }
                        // A talkListId of 0 means there is nothing to acknowledge. Otherwise the
                        // whole conversation is marked read on the server.
                        if (talkListId != 0)
                            replyAck(talkListId);
                        // The page is reversed before being put in front, so the server's last
                        // entry becomes list's first row. Its msgId then becomes the cursor for
                        // the next, older page.
                        Collections.reverse(msgBeanList);
                        list.addAll(0, msgBeanList);//把list添加到已有的list前面
                        oldMsgId = list.get(0).msgId;//第一条
                    } else {
                        isEnd = true;
                    }
                    // Runs on empty pages too, so refresh is enabled again and the adapter is
                    // redrawn either way.
                    handler.sendEmptyMessage(0);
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
     * Posts the read receipt for the whole conversation. On success it broadcasts an event with a
     * null bean, which event() in this class ignores, so only other subscribers (such as a
     * conversation list) refresh.
     */
    private void replyAck(long talkListId) {
        RxHttpFormParam param = RxUtil.postFrom("/c/im/ackMsg")
                .add("talkListId", talkListId)
                .add("type", 0);
        RxUtil.getInstance().subscribeNoLoading(param, this, new RxResult() {
            @Override
            public void success(Response response) {
                EventBus.getDefault().post(new UpdateChatMsgEvent(null));
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void editControl() {
        // Touching the input closes an open bottom panel after 100 ms, so the keyboard can take
        // its place first. It returns false so the EditText still handles the touch and places the
        // cursor.
        edit.setOnTouchListener((v, event) -> {
            InputMethodUtils.setKeyboardShowing(true);
            InputMethodUtils.enableCloseKeyboardOnTouchOutside(this);
            edit.setFocusable(true);
            if (isEmotionPanelShowing()) {      //当前显示表情界面
                llBottom.postDelayed(mHideEmotionPanelTask, 100);
            }
            // The scroll to the last row only happens if the list was already at the bottom. A
            // reader looking at older messages is left where they are.
            if (!recyclerView.canScrollVertically(1)) {
                frameEdit.postDelayed(() -> recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1), 100);
            }
            return false;
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the more button and an empty-or-not box shows the send
                // button, so exactly one of the two is visible at a time.
                if (TextUtils.isEmpty(s.toString())) {
                    ivMore.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                } else {
                    ivMore.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends one message and merges the server's copy into list. The input is left as it is: only
     * a text send clears it, as soon as the request is subscribed, whatever the result.
     */
    private void sendMsg(RxHttpFormParam param) {
        RxUtil.getInstance().subscribeNoLoading(param, this, new RxResult() {
            @Override
            public void success(Response response) {
                // The reply is the stored message with its content still as a JSON string, so it
                // is decoded a second time for the type-specific field.
                MsgBean bean = new Gson().fromJson(response.content, MsgBean.class);
                switch (bean.showType) {
                    case 1:
                        bean.textContent = new Gson().fromJson(bean.getContent(), MsgBean.ContentBean.class);
                        list.add(bean);
                        break;
                    case 2:
                        bean.imPictureBean = new Gson().fromJson(bean.getContent(), MsgBean.IMPictureBean.class);
                        //发送图片往list里设置大图
                        for (int i = list.size() - 1; i >= 0; i--) {
                            MsgBean item = list.get(i);
                            if (item.imPictureBean != null) {
                                if (bean.imPictureBean.url.contains(item.imPictureBean.url)) {
                                    list.set(i, bean);
                                }
                            }
                        }
                        break;
                    case 3:
                        bean.imAudioBean = new Gson().fromJson(bean.getContent(), MsgBean.IMAudioBean.class);
                        list.add(bean);
                        break;
                    case 4:
                        bean.imVideoBean = new Gson().fromJson(bean.getContent(), MsgBean.IMVideoBean.class);
                        // Videos are matched and replaced in the same way as pictures.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            MsgBean item = list.get(i);
                            if (item.imVideoBean != null) {
                                if (bean.imVideoBean.url.contains(item.imVideoBean.url)) {
                                    list.set(i, bean);
                                }
                            }
                        }
                        break;
                    case 5:
                        bean.imMapBean = new Gson().fromJson(bean.getContent(), MsgBean.IMMapBean.class);
                        list.add(bean);
                        break;
                    case 8:
                        bean.imGiftBean = new Gson().fromJson(bean.getContent(), MsgBean.IMGiftBean.class);
                        list.add(bean);
                        break;
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void fail(String msg) {
                // The error text travels in msg.obj, and case 2 of handleMessage shows it as a
                // toast.
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodUtils.hideKeyboard(getCurrentFocus());
        if (null != chatAdapter.player) {
            // Pausing, rather than releasing, lets playback continue after returning. The redraw
            // lets rows update their play state.
            chatAdapter.player.setPlayWhenReady(false);
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A recreated screen (rotation) reads its partner from the intent it holds.
        setIntent(intent);
        // Starts paging again from the newest page for the new partner, before the old rows are
        // cleared and reloaded.
        oldMsgId = "0";
        userId = intent.getLongExtra("userId", 0);
        userName = intent.getStringExtra("userName");
        GlideUtil.loadCircleImg(intent.getStringExtra("picture"), R.mipmap.icon_boy, ivHead);
        tvTitleChat.setText(userName);
        chatAdapter.setFriendName(userName);
        ChatManager.getInstance().setCurrChatId(userId);
        // The panels (gift, appointment) are made anew for the new partner.
        initViewpager();
        list.clear();//更置list
        getData();
    }

    /**
     * The bottom panel counts as showing whenever llBottom is visible, whichever pager page it
     * holds.
     */
    public boolean isEmotionPanelShowing() {
        return llBottom.getVisibility() == View.VISIBLE;
    }

    public void showEmotionPanel() {
        // Cancels a pending hide from a recent touch on the input, which would otherwise close the
        // panel that is being opened now.
        llBottom.removeCallbacks(mHideEmotionPanelTask);
        // ADJUST_NOTHING keeps the window from resizing while the keyboard goes away and the panel
        // takes its space. hideEmotionPanel goes back to ADJUST_RESIZE so the keyboard pushes the
        // input up again.
        InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        llBottom.setVisibility(View.VISIBLE);
        InputMethodUtils.hideKeyboard(getCurrentFocus());
    }

    public void hideEmotionPanel() {
        // Returns early when the panel is already gone, so the soft input mode isn't set again for
        // nothing.
        if (llBottom.getVisibility() == View.GONE) {
            return;
        }
        llBottom.setVisibility(View.GONE);
        InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public LinearLayout getLlEdit() {
        return llEdit;
    }

    /**
     * Sets the panel to the given keyboard height so the two swap without the input bar jumping.
     * The layout is only updated when the height really changes.
     */
    public void updateEmotionPanelHeight(int keyboardHeight) {
        ViewGroup.LayoutParams params = llBottom.getLayoutParams();
        if (params != null && params.height != keyboardHeight) {
            params.height = keyboardHeight;
            llBottom.setLayoutParams(params);
        }
    }

    /**
     * Kept as one Runnable instance so the same object can be posted and later cancelled with
     * removeCallbacks.
     */
    public Runnable mHideEmotionPanelTask = this::hideEmotionPanel;

    public int mWindowHeight = 0;
    /**
     * The first layout records the visible window height. Later passes treat a smaller height as
     * the keyboard: for example, 1800 recorded and 1100 now gives a keyboard of 700.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = () -> {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int height = r.height();
        if (mWindowHeight == 0) {
            mWindowHeight = height;
        } else {
            if (mWindowHeight != height) {
                int softKeyboardHeight = mWindowHeight - height;
                System.out.println("SoftKeyboard height = " + softKeyboardHeight);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    };

    @Override
    public void handleMessage(Message msg) {
        // Code 0 means a history page was loaded, code 1 means a send succeeded, and code 2 means
        // a send failed, with the error text in obj.
        switch (msg.what) {
            case 0:
                chatAdapter.notifyDataSetChanged();
                if (isFirst) {
                    isFirst = false;
                    // Only the first page jumps to the newest row.
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                // Refresh is turned on again after each page, so pulling down can ask for the next
                // older page.
                smartRefreshLayout.setEnableRefresh(true);
                break;
            case 1:
                chatAdapter.notifyDataSetChanged();
                // A null bean tells other subscribers to refresh. event() in this class returns at
                // once for it.
                EventBus.getDefault().post(new UpdateChatMsgEvent(null));
                // Stays in place if the reader has scrolled up, and follows the new message only
                // if the list was already at the bottom.
                if (!recyclerView.canScrollVertically(1)) {//到底部了
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                break;
            case 2:
                ToastUtil.showToast(mContext, (String) msg.obj);
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UpdateChatMsgEvent event) {
        // Events without a bean only ask other screens to refresh, so they are ignored here.
        if (null == event.bean) {
            return;
        }
        MsgBean msgBean = event.bean;
        // Only messages whose sender is the current partner are handled. Anything from another
        // conversation is left to other subscribers.
        if (msgBean.msgSendId == userId) {//是在和ta聊天，且在此页面才设置为已读
            switch (msgBean.msgStatus) {
                // Status 1 is a new incoming message. It is appended, shown, and acknowledged as
                // read at once because this chat is open.
                case 1:
                    list.add(msgBean);
                    chatAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    ChatManager.getInstance().replyACK(msgBean.msgId);//回执已读
                    break;
                // Status 2 marks the message with the same msgId as read. msgId of the event must
                // not be null, because equals is called on it.
                case 2:
                    for (int i = 0; i < list.size(); i++) {
                        MsgBean bean = list.get(i);
                        if (msgBean.msgId.equals(bean.msgId)) {
                            bean.msgStatus = 2;
                        }
                        chatAdapter.notifyItemChanged(i);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Closes the pull header at once, since the page loads in the background and the list is
        // redrawn when it arrives.
        refreshLayout.finishRefresh();
        if (isEnd) {
            ToastUtil.showToast(mContext, "没有更多数据了");
        } else {
            getData();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            //获取地图intent
            if (resultCode == 101) {
                snippet = data.getStringExtra("snippet");
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                //地图
                String imFileName = FileNameUtil.getInstance().getImFileName(".png");
                String path = Environment.getExternalStorageDirectory() + "/DCIM/map.png";
                ImageBean imageBean = new ImageBean(imFileName, path, FileBean.MediaType.PICTURE, true);
                // Sets this activity as the receiver for upload results before the put, so
                // getPicData gets the result.
                OssServiceUtil.getInstance().setResultCallBack(this);
                OssServiceUtil.getInstance().asyncPutFile(imageBean, null, true);
                return;
            } else if (requestCode == 102) {//送了礼物会返回
                String giftAmount = data.getStringExtra("giftAmount");//多少个
                String giftName = data.getStringExtra("giftName");
                String giftPic = data.getStringExtra("giftPic");
                MsgBean bean = new MsgBean();
                MsgBean.IMGiftBean giftBean = new MsgBean.IMGiftBean();
                giftBean.giftName = giftName;
                giftBean.giftAmount = Integer.parseInt(giftAmount);
                giftBean.type = "gift";
                giftBean.giftPic = giftPic;
                bean.imGiftBean = giftBean;
                bean.showType = 8;
                bean.msgSendId = AccountManager.getUserInfo().getUserId();
                list.add(bean);
                chatAdapter.notifyDataSetChanged();
            }
            // Results from the media picker are handled after the gift branch. Each file gets a
            // generated name from the text after its last dot, so "clip.mp4" gives the suffix
            // "mp4".
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (null != images) {
                for (LocalMedia media : images) {
                    String suffix = media.getRealPath().substring(media.getRealPath().lastIndexOf(".") + 1);
                    String imFileName = FileNameUtil.getInstance().getImFileName(suffix);
                    // GIFs and other images become picture placeholders (showType 2, isUpload set)
                    // whose url is the generated name. sendMsg later matches that name when the
                    // server copy arrives.
                    if (MediaFileUtil.isGifFileType(media.getRealPath())) {
                        ImageBean imageBean = new ImageBean(imFileName, media.getRealPath(), FileBean.MediaType.GIF, media.getWidth(), media.getHeight());
                        photoList.add(imageBean);
                        MsgBean bean = new MsgBean();
                        bean.showType = 2;
                        bean.isUpload = true;
                        bean.msgSendId = userInfo.getUserId();
                        MsgBean.IMPictureBean imPictureBean = new MsgBean.IMPictureBean();
                        imPictureBean.url = imFileName;
                        imPictureBean.imageWidth = media.getWidth();
                        imPictureBean.imageHeight = media.getHeight();
                        bean.imPictureBean = imPictureBean;
                        list.add(bean);
                    } else if (MediaFileUtil.isImageFileType(media.getRealPath())) {
                        ImageBean imageBean = new ImageBean(imFileName, media.getRealPath(), FileBean.MediaType.PICTURE, media.getWidth(), media.getHeight());
                        photoList.add(imageBean);
                        MsgBean bean = new MsgBean();
                        bean.showType = 2;
                        bean.isUpload = true;
                        bean.msgSendId = userInfo.getUserId();
                        MsgBean.IMPictureBean imPictureBean = new MsgBean.IMPictureBean();
                        imPictureBean.url = imFileName;
                        imPictureBean.imageWidth = media.getWidth();
                        imPictureBean.imageHeight = media.getHeight();
                        bean.imPictureBean = imPictureBean;
                        list.add(bean);
                    } else {//视频：先取第一帧作封面
                        // Video needs a cover, so the frame returned by getFrameAtTime is taken
                        // and uploaded as a jpg named after the video. For example, a generated
                        // name ending in "mp4" gives the cover name ending in "jpg".
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(media.getRealPath());
                        Bitmap bitmap = retriever.getFrameAtTime();//获取第一帧图片的bitmap
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ImageBean imageBean = new ImageBean(imFileName.replace(suffix, "jpg"), media.getRealPath(), FileBean.MediaType.BITMAP, bitmap.getWidth(), bitmap.getHeight(), bitmap);
                        OssServiceUtil.getInstance().asyncPutFile(imageBean, null, false);//获取封面上传
                        VideoBean videoBean = new VideoBean(imFileName, media.getRealPath(), bitmap.getWidth(), bitmap.getHeight(), media.getSize(), imFileName, imFileName.replace(suffix, "jpg"), media.getDuration(), suffix);
                        photoList.add(videoBean);
                        MsgBean bean = new MsgBean();
                        bean.showType = 4;
                        bean.isUpload = true;
                        bean.msgSendId = userInfo.getUserId();
                        MsgBean.IMVideoBean imVideoBean = new MsgBean.IMVideoBean();
                        imVideoBean.url = imFileName;
                        // Until the server copy replaces this placeholder, the thumbnail points at
                        // the local video path.
                        imVideoBean.thumbnailUrl = media.getRealPath();
                        imVideoBean.thumbnailWidth = bitmap.getWidth();
                        imVideoBean.thumbnailHeight = bitmap.getHeight();
                        bean.imVideoBean = imVideoBean;
                        list.add(bean);
                    }
                }
                // The adapter gets the same photoList instance and then redraws with the new
                // placeholders at the bottom.
                chatAdapter.setPhotoList(photoList);
                chatAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void getPicData(PutObjectResult data, Object oldPath) {//fileBean
        if (null != data) {
            FileBean bean = (FileBean) oldPath;
            if (bean.type == FileBean.MediaType.VIDEO) {
                VideoBean videoBean = (VideoBean) oldPath;
                sendMsg(ChatParam.getInstance().getVideoParam(userId, 4, MyApplication.mediaUrl + videoBean.videoUrl, videoBean.width, videoBean.height, MyApplication.mediaUrl + videoBean.imageUrl, videoBean.size, videoBean.duration, videoBean.format));
            } else if (bean.type == FileBean.MediaType.AUDIO) {
                AudioBean audioBean = (AudioBean) oldPath;
                // The recorded length is divided by 1000 and truncated, so 2500 becomes 2, and 800
                // becomes 0, which is then raised to 1 so no audio message has a length of zero.
                long duration = audioBean.duration / 1000;
                if (duration == 0) {
                    duration = 1;
                }
                sendMsg(ChatParam.getInstance().getAudioParam(userId, 3, MyApplication.mediaUrl + audioBean.name, duration, audioBean.format));
                // After a recording is sent, the recorder panel is closed after 100 ms.
                if (isEmotionPanelShowing()) {      //当前显示表情界面
                    llBottom.postDelayed(mHideEmotionPanelTask, 100);
                }
            } else {//圖片 地圖
                ImageBean imageBean = (ImageBean) oldPath;
                if (imageBean.isMap) {
                    // Longitude is passed before latitude. Both come from the fields set when the
                    // location was picked.
                    sendMsg(ChatParam.getInstance().getMapParam(userId, 5, String.valueOf(longitude), String.valueOf(latitude), snippet, MyApplication.mediaUrl + imageBean.name));
                } else {
                    sendMsg(ChatParam.getInstance().getImageParam(userId, 2, MyApplication.mediaUrl + imageBean.name, imageBean.width, imageBean.height));
                }
            }
        }
    }

    @OnClick({R.id.iv_emoji, R.id.iv_more, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_emoji://表情
                // The emoji and more buttons act the same way and differ only in which pager page
                // is shown before the panel opens.
                InputMethodUtils.setKeyboardShowing(true);
                InputMethodUtils.enableCloseKeyboardOnTouchOutside(this);
                viewPager.setCurrentItem(3, false);
                if (!isEmotionPanelShowing()) {      //当前未显示表情界面
                    showEmotionPanel();
                }
                if (!recyclerView.canScrollVertically(1)) {
                    frameEdit.postDelayed(() -> recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1), 100);
                }
                break;
            case R.id.iv_more://更多
                InputMethodUtils.setKeyboardShowing(true);
                InputMethodUtils.enableCloseKeyboardOnTouchOutside(this);
                viewPager.setCurrentItem(0, false);
                if (!isEmotionPanelShowing()) {      //当前未显示表情界面
                    showEmotionPanel();
                }
                if (!recyclerView.canScrollVertically(1)) {
                    frameEdit.postDelayed(() -> recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1), 100);
                }
                break;
            case R.id.tv_send://发送文字信息
                // Text is trimmed, so a message made only of spaces is not sent and the input
                // keeps it.
                String content = edit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendMsg(ChatParam.getInstance().getTextParam(userId, 1, content));
                    edit.setText("");
                    InputMethodUtils.hideKeyboard(llBottom);
                    frameEdit.postDelayed(() -> recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1), 100);
                }
                break;
        }
    }

    @Override//获取录音file
    public void getAudioFile(String filePath, long recordTime, PercentCircle progressBar) {
        String audioName = FileNameUtil.getInstance().getImFileName("aac");
        AudioBean audioBean = new AudioBean(audioName, filePath, recordTime, "aac");
        photoList.add(audioBean);
        // The upload starts 500 ms after the recording ends, and it is then the one that reports
        // back to getPicData.
        new Handler().postDelayed(() -> {
            OssServiceUtil.getInstance().setResultCallBack(this);
            OssServiceUtil.getInstance().asyncPutFile(audioBean, progressBar, true);
        }, 500);
    }

    @Override
    public void getEmoji(int position) {
        // append adds the emoji text at the end of the input, wherever the cursor is.
        edit.append(EmojiUtil.getInstance().getEmojiValue(position, mContext));
    }
}
