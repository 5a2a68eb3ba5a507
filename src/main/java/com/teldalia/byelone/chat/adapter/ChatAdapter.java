/*
 * Renders a chat conversation from a list of MsgBean messages, choosing a row kind per message: a
 * gift card, a withdrawn notice, an empty placeholder for deleted messages, or a shared bubble
 * layout for sent and received content. The bubble row switches on showType to show emoji text, a
 * picture, audio, video, a location or an appointment card. Audio plays through one shared
 * ExoPlayer tracked by lastPosition, animation and ivAudio. A long press asks to withdraw or
 * delete; the server result comes back through handler, whose callback updates msgStatus and
 * rebinds the row so getItemViewType picks the new row kind.
 */
package com.teldalia.byelone.chat.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.chat.activity.LocationActivity;
import com.teldalia.byelone.chat.bean.Gift;
import com.teldalia.byelone.chat.bean.MsgBean;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.activity.ShowBigPicActivity;
import com.teldalia.byelone.main.activity.ShowVideoActivity;
import com.teldalia.byelone.main.bean.FileBean;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.me.activity.PersonActivity;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.EmojiUtil;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.PercentCircle;
import com.teldalia.byelone.weidgt.RoundImageViewByBitmapShader;
import com.teldalia.byelone.weidgt.SimpleDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Local files waiting for upload. A picture or video message with isUpload set is matched to
     * an entry here by comparing its url with the file's name, so setPhotoList must be called
     * before such a row binds.
     */
    public List<FileBean> photoList;
    /**
     * Created anew in each onCreateViewHolder call with the parent's context. dealMsg posts its
     * results here, and callback handles them.
     */
    public MyHandler handler;
    /**
     * Backing messages. Positions passed to the handler index into this list, so a withdraw or
     * delete result updates whatever message sits at that position when it arrives.
     */
    public List<MsgBean> list;
    /**
     * Taken from the RecyclerView parent in onCreateViewHolder, so it is null until the first
     * holder is created. The upload, appointment and status requests cast it to ChatActivity or
     * LifecycleOwner.
     */
    public Context context;
    public DataSource.Factory dataSourceFactory;
    public UserInfo userInfo;
    /**
     * Single player shared by all rows. playUrl releases it and builds a new one whenever a
     * different row starts playing.
     */
    public ExoPlayer player;
    /**
     * Frame animation of the playing row's audio icon. It starts on STATE_READY and stops on end,
     * on pause or when another row starts.
     */
    public AnimationDrawable animation;
    /**
     * Adapter position of the row whose audio was last started, or -1 before any playback. The
     * audio click compares it with the tapped position to choose between starting a new source and
     * toggling pause.
     */
    public int lastPosition = -1;
    /**
     * Audio icon of the playing row. Animation changes are posted through this view.
     */
    public ImageView ivAudio;
    public int offsetY;
    public int offsetX;
    /**
     * Sender name shown on gift rows from the other side. It must be set through setFriendName
     * before those rows bind.
     */
    public String friendName;
    public ProgressBar progressBar;

    /**
     * The what codes are: 0 marks the message at position msg.obj as withdrawn (status 2), 2 marks
     * it deleted (status 3), and 1 shows msg.obj as a toast. After msgStatus changes,
     * notifyItemChanged makes getItemViewType return 2 or 3, so the row is rebuilt as a
     * WithDrawHolder or the empty DeleteHolder.
     */
    public MyHandler.MyCallback callback = new MyHandler.MyCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj is the boxed adapter position captured when the long press happened.
                    int withdrawPosition = (int) msg.obj;
                    MsgBean bean = list.get(withdrawPosition);
                    bean.msgStatus = 2;
                    notifyItemChanged(withdrawPosition);
                    break;
                case 1:
                    ToastUtil.showToast(context, (String) msg.obj);
                    break;
                case 2:
                    int deletePosition = (int) msg.obj;
                    list.get(deletePosition).msgStatus = 3;
                    notifyItemChanged(deletePosition);
                    break;
            }
        }
    };

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setPhotoList(List<FileBean> photoList) {
        this.photoList = photoList;
    }

    /**
     * The current user is read once here and kept for the sender comparisons in getItemViewType
     * and in the bind code.
     */
    public ChatAdapter(List<MsgBean> list) {
        this.list = list;
        userInfo = AccountManager.getUserInfo();
    }

    /**
     * Starts progressive playback of url for the row at position; playerView is null for audio
     * rows. If another row played before, that row is rebound and the old player and animation are
     * dropped before the new source is prepared.
     */
    private void playUrl(PlayerView playerView, String url, int position) {
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition);
            if (player != null) {
                player.release();
                player = null;
            }
            if (animation != null) {
                animation.stop();
                animation = null;
            }
        }
        lastPosition = position;
        // player is always null at this point: it is released above whenever lastPosition is set,
        // and lastPosition is only set here, so a player never exists before the first call.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(context);
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Only READY and ENDED are handled. READY starts the icon animation. ENDED
                    // rewinds to 0 and pauses, stopping the animation 200 ms later, so the next
                    // tap on the same row resumes from the start through setPlayWhenReady(true)
                    // without preparing again.
                    switch (playbackState) {
                        case Player.STATE_READY:
                            if (ivAudio != null && animation != null) {
                                ivAudio.post(() -> animation.start());
                            }
                            break;
                        case Player.STATE_ENDED:
                            if (ivAudio != null && animation != null) {
                                player.seekTo(0);
                                player.setPlayWhenReady(false);
                                ivAudio.postDelayed(() -> animation.stop(), 200);
                            }
                            break;
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
        }
        // Built once, with a user agent derived from the app name, and reused for every later
        // source.
        if (dataSourceFactory == null)
            dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)));
        Uri uri = Uri.parse(url);
        final MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        if (playerView != null)
            playerView.setPlayer(player);
        // Play-when-ready is set before prepare, so playback begins as soon as the source has
        // buffered.
        player.setPlayWhenReady(true);
        player.prepare(videoSource);
    }

    /**
     * Row kinds: 8 is a gift, checked first so that a gift keeps its card whatever its msgStatus;
     * 2 is withdrawn, 3 deleted, 1 sent by this user and 0 received. For example, a text message
     * whose msgStatus is neither 2 nor 3 and whose msgSendId equals the user's id gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        MsgBean msgBean = list.get(position);
        if (msgBean.showType == 8) {
            return 8;
        }
        if (msgBean.msgStatus == 2) {
            return 2;
        } else if (msgBean.msgStatus == 3) {
            return 3;
        } else {
            long meId = userInfo.getUserId();
            long sendId = msgBean.msgSendId;
            if (meId == sendId) {
                return 1;
            }
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and handler are refreshed here because the bind code, dealMsg and the callbacks
        // rely on them. Both come from the RecyclerView, so they are unset until the first holder
        // is created.
        handler = new MyHandler(parent.getContext(), callback);
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 2:
                view = layoutInflater.inflate(R.layout.item_chat_withdraw, parent, false);
                holder = new WithDrawHolder(view);
                break;
            case 3:
                // A deleted message keeps its list position but gets an empty Space with no bound
                // views, so nothing is shown for it.
                holder = new DeleteHolder(new Space(context));
                break;
            case 8:
                view = layoutInflater.inflate(R.layout.item_chat_gift, parent, false);
                holder = new GiftHolder(view);
                break;
            // Types 0 and 1, and any other unmatched type, share the bubble layout.
            // onBindViewHolder flips alignment, avatar and colors by type.
            default:
                view = layoutInflater.inflate(R.layout.item_chat_my, parent, false);
                holder = new MeHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MsgBean bean = list.get(position);
        holder.itemView.setTag(bean);
        if (holder instanceof MeHolder) {
            MeHolder meHolder = (MeHolder) holder;
            TextView cTvAudio = null;
            // Styling per side: type 0 (received) shows the friend avatar with the friend bubble
            // at the start, and type 1 (sent) shows the own avatar with the own bubble at the end.
            // cTvAudio records which duration label, right or left, the audio case should show.
            switch (getItemViewType(position)) {
                case 0:
                    meHolder.ivFriend.setVisibility(View.VISIBLE);
                    meHolder.ivMe.setVisibility(View.INVISIBLE);
                    GlideUtil.loadImg(bean.talkerPicture, R.mipmap.icon_boy, meHolder.ivFriend);
                    meHolder.llContent.setGravity(Gravity.START);
                    meHolder.tvMeContent.setTextColor(context.getResources().getColor(R.color.black));
                    meHolder.tvMeContent.setBackground(context.getResources().getDrawable(R.drawable.bg_chat_friend));
                    cTvAudio = meHolder.tvAudioright;
                    meHolder.llAudio.setBackground(context.getResources().getDrawable(R.drawable.bg_chat_friend));
                    meHolder.ivMeContent.setTopLeft(true);
                    meHolder.tvTime.setGravity(Gravity.START);
                    break;
                case 1:
                    meHolder.ivMeContent.setTopRight(true);
                    meHolder.ivFriend.setVisibility(View.INVISIBLE);
                    meHolder.ivMe.setVisibility(View.VISIBLE);
                    GlideUtil.loadImg(userInfo.getPicture(), R.mipmap.icon_boy, meHolder.ivMe);
                    meHolder.llContent.setGravity(Gravity.END);
                    meHolder.tvMeContent.setTextColor(context.getResources().getColor(R.color.white));
                    meHolder.tvMeContent.setBackground(context.getResources().getDrawable(R.drawable.bg_chat_me));
                    meHolder.llAudio.setBackground(context.getResources().getDrawable(R.drawable.bg_chat_me));
                    meHolder.tvAudioLeft.setVisibility(View.VISIBLE);
                    cTvAudio = meHolder.tvAudioLeft;
                    meHolder.tvTime.setGravity(Gravity.END);
                    break;
            }
            // Every optional content view is hidden after the side styling and before the showType
            // switch, because a recycled holder may still show another message's content. Each
            // case below turns on only its own views.
            closeMeAll(meHolder);
            meHolder.ivMe.setOnClickListener(v -> PersonActivity.toPersonCenter(context));
            switch (bean.showType) {
                case 1:
                    meHolder.tvMeContent.setVisibility(View.VISIBLE);
                    // Emoji codes in the text are turned into image spans before display.
                    SpannableString spannableString = EmojiUtil.getInstance().getEmojiValue(bean.textContent.value, context, true);
                    meHolder.tvMeContent.setText(spannableString);
                    break;
                case 2:
                    // isUpload marks a picture still on the device, and the photoList file with
                    // the same name is uploaded. Clearing the flag stops later rebinds of this row
                    // from starting another upload. The progress circle is passed to the upload
                    // call, and context must be a ChatActivity to receive the result.
                    if (bean.isUpload) {
                        for (FileBean file : photoList) {
                            if (bean.imPictureBean.url.equals(file.name)) {
                                meHolder.progressBar.setVisibility(View.VISIBLE);
                                bean.isUpload = false;
                                OssServiceUtil.getInstance().setResultCallBack((ChatActivity) context);
                                OssServiceUtil.getInstance().asyncPutFile(file, meHolder.progressBar, true);
                            }
                        }
                    }
                    meHolder.progressBar.setTargetPercent(100);
                    GlideUtil.loadImg(bean.imPictureBean.url, R.mipmap.p1, meHolder.ivMeContent);
                    meHolder.ivMeContent.setOnClickListener(v -> ShowBigPicActivity.toSActivity(context, bean.imPictureBean.url));
                    meHolder.ivMeContent.setVisibility(View.VISIBLE);
                    meHolder.tv_num_pic.setText(position + "");
                    // Sizes the preview from the stored picture dimensions; see setLayoutParams.
                    setLayoutParams(meHolder.ivMeContent, list.get(position), position);
                    break;
                case 3:
                    meHolder.llAudio.setVisibility(View.VISIBLE);
                    if (cTvAudio != null) {
                        cTvAudio.setVisibility(View.VISIBLE);
                    }
                    // The duration is written into both labels with a trailing apostrophe, so 12
                    // becomes 12'. Only the label chosen through cTvAudio is made visible.
                    long duration = bean.imAudioBean.duration;
                    meHolder.tvAudioLeft.setText(String.format("%d'", duration));
                    meHolder.tvAudioright.setText(String.format("%d'", duration));
                    // Tapping a row other than lastPosition starts its url, then takes this row's
                    // icon drawable as the animation. playUrl must run first because it stops and
                    // clears the previous animation. Tapping the same row toggles the existing
                    // player between play and pause; that player exists because lastPosition
                    // changes only inside playUrl.
                    meHolder.ivAudio.setOnClickListener(v -> {
                        if (lastPosition != position) {
                            playUrl(null, bean.imAudioBean.url, position);
                            animation = (AnimationDrawable) meHolder.ivAudio.getDrawable();
                            ivAudio = (ImageView) v;
                        } else {
                            if (player.isPlaying()) {
                                player.setPlayWhenReady(false);
                                player.getPlaybackState();
                                ivAudio.post(() -> animation.stop());
                            } else {
                                player.setPlayWhenReady(true);
                                player.getPlaybackState();
                                ivAudio.post(() -> animation.start());
                            }

                        }
                    });
                    break;
                case 4:
                    // Same upload path as pictures. While uploading, the play icon stays hidden;
                    // otherwise it is shown.
                    if (bean.isUpload) {
                        for (FileBean file : photoList) {
                            if (bean.imVideoBean.url.equals(file.name)) {
                                meHolder.progressBar.setVisibility(View.VISIBLE);
                                meHolder.ivPlay.setVisibility(View.GONE);
                                bean.isUpload = false;
                                OssServiceUtil.getInstance().setResultCallBack((ChatActivity) context);
                                OssServiceUtil.getInstance().asyncPutFile(file, meHolder.progressBar, true);
                            }
                        }
                    } else {
                        meHolder.ivPlay.setVisibility(View.VISIBLE);
                    }
                    meHolder.progressBar.setTargetPercent(100);
                    meHolder.ivMeContent.setVisibility(View.VISIBLE);
                    meHolder.tvSize.setVisibility(View.VISIBLE);
                    meHolder.tvDuration.setVisibility(View.VISIBLE);
                    // Bytes are converted to megabytes with two decimals: 5,242,880 bytes gives
                    // 5.0, shown as 5.00M.
                    float size = (float) (bean.imVideoBean.size / 1024.0 / 1024.0);
                    DecimalFormat df = new DecimalFormat("#.00");
                    meHolder.tvSize.setText(String.format("%sM", df.format(size)));
                    // The millisecond duration is shown as minutes and seconds by formatting it as
                    // a Date with the mm:ss pattern.
                    long durationMillis = bean.imVideoBean.duration;
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.CHINA);
                    Date durationTime = new Date(durationMillis);
                    String dateString = formatter.format(durationTime);
                    meHolder.tvDuration.setText(dateString);
                    meHolder.ivMeContent.setOnClickListener(v -> {
                        // The video opens only when the progress circle reports 100, so a tap does
                        // nothing while the rate is below that.
                        if (meHolder.progressBar.getProgressRate() == 100) {
                            ShowVideoActivity.toSActivity(context, bean.imVideoBean.url);
                        }
                    });
                    GlideUtil.loadImg(bean.imVideoBean.thumbnailUrl, R.mipmap.p1, meHolder.ivMeContent);
                    meHolder.tv_num_pic.setText(position + "");
                    setLayoutParams(meHolder.ivMeContent, list.get(position), position);
                    break;
                case 5:
                    meHolder.tvMapTitle.setVisibility(View.VISIBLE);
                    meHolder.ivMeMap.setVisibility(View.VISIBLE);
                    GlideUtil.loadImg(bean.imMapBean.addressUrl, R.mipmap.p1, meHolder.ivMeMap);
                    meHolder.tvMapTitle.setText(bean.imMapBean.address);
                    // The map preview is sized by the location case of setLayoutParams. Tapping it
                    // opens the location screen with the stored longitude and latitude.
                    setLayoutParams(meHolder.ivMeMap, bean, position);
                    meHolder.ivMeMap.setOnClickListener(v -> {
                        LocationActivity.startLocationActivity(context, bean.imMapBean.longitude, bean.imMapBean.latitude);
                    });
                    break;
                case 8:

                    break;
                case 9:
                    meHolder.cardAppoint.setVisibility(View.VISIBLE);
                    meHolder.tvAppointTitle.setText(bean.imAppointBean.appointCardTitle);
                    meHolder.tvAppointContent.setText(bean.imAppointBean.appointCardContent);
                    // Only the receiver of the appointment card, whose id equals msgToId, sees the
                    // commit button.
                    if (AccountManager.getUserInfo().getUserId() == bean.msgToId) {
                        meHolder.tvCommit.setVisibility(View.VISIBLE);
                    } else {
                        meHolder.tvCommit.setVisibility(View.GONE);
                    }
                    meHolder.tvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts the appointment process update for this card's processId, then
                            // shows a confirmation dialog.
                            getOrderInfo(bean.imAppointBean.processId);
                            new SimpleDialog(context)
                                    .setTitle("支付押金")
                                    .setContent("您需支付押金100元")
                                    .setCancelBtn("以后再说", null)
                                    .setCommitBtn("去支付", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    });
                    break;
            }

            // When the row at lastPosition is rebound, the shared icon animation is stopped.
            if (lastPosition == position) {
                if (animation != null) {
                    animation.stop();
                }
            }
            // Tapping the friend avatar opens the profile of the message's sender, and tapping the
            // own avatar opens the user's own page.
            meHolder.ivFriend.setOnClickListener(v -> {
                FriendCenterActivity.toActivity(context, bean.msgSendId);
            });
            meHolder.ivMe.setOnClickListener(v -> {
                PersonActivity.toPersonCenter(context);
            });

            // Long presses on the text, map, audio icon and picture or video preview all lead to
            // the withdraw-or-delete dialog.
            setOnLongClickListener(meHolder, bean, position);
            meHolder.imageGift.setOnClickListener(v -> {
                new Gift();
            });
            // Time label under the bubble; see setTime.
            setTime(meHolder.tvTime, bean.sendTime);

        } else if (holder instanceof WithDrawHolder) {
            WithDrawHolder withDrawHolder = (WithDrawHolder) holder;
            // The notice text depends on whether this user or the friend withdrew the message.
            if (bean.msgSendId == userInfo.getUserId()) {
                withDrawHolder.tvWithdraw.setText("你撤回了一条消息");
            } else {
                withDrawHolder.tvWithdraw.setText("对方撤回了一条消息");
            }
        } else if (holder instanceof GiftHolder) {
            GiftHolder giftHolder = (GiftHolder) holder;
            // The sender is compared with the user read from AccountManager at bind time. Gifts
            // from the other side show friendName.
            boolean isMe = bean.msgSendId == AccountManager.getUserInfo().getUserId();
            giftHolder.tvGiftName.setText(isMe?"我":friendName);
            String dec = isMe ? "送给Ta" : "送给您";

            // The description joins the direction text, the amount, a unit character, the gift
            // name and a tilde; an amount of 3 puts 3 right before the unit.
            giftHolder.tvGiftDec.setText(dec + bean.imGiftBean.giftAmount + "个" + bean.imGiftBean.giftName + "~");
            GlideUtil.loadImg(bean.imGiftBean.giftPic, 0, giftHolder.ivGift);
        }
    }

    /**
     * Posts processId with appointNode 2 and appointStatus 1 to the appointment process endpoint.
     * The request is tied to context as a LifecycleOwner, so context must implement that
     * interface.
     */
    private void getOrderInfo(long processId) {
        RxHttpFormParam params = RxParam.postFrom("/c/appoint/process")
                .add("processId", processId)
                .add("appointNode", 2)
                .add("appointStatus", 1);

        RxUtil.getInstance().subscribe(params, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response result) {

            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    /**
     * Sets a view's width and height from the message's media size and the screen width, keeping
     * the media's aspect ratio. Pictures, videos and gifts cast to FrameLayout params and maps to
     * RelativeLayout params, so the view's parent in the layout must match.
     */
    private void setLayoutParams(View view, MsgBean bean, int position) {
        int width = 0;
        int height = 0;
        switch (bean.showType) {
            case 2:
                // With a 1080 px screen, an unknown size gives 540x270 and a square picture is 360
                // wide. A wide 800x400 picture gives 540x270, and a tall 400x800 picture gives
                // 270x540.
                int imageWidth = bean.imPictureBean.imageWidth;
                int imageHeight = bean.imPictureBean.imageHeight;
                if (imageWidth == 0 || imageHeight == 0) {
                    width = ScreenUtils.getScreenWidth(context) / 2;
                    height = width / 2;
                } else {
                    double ratio = (double) imageWidth / (imageHeight * 1.0);
                    /**
                     * 长宽比例是1
                     * */
                    if (ratio == 1.0) {
                        width = ScreenUtils.getScreenWidth(context) / 2 * 2 / 3;
                    }
                    /**
                     * 宽图
                     * */
                    else if (ratio > 1.0) {
                        width = ScreenUtils.getScreenWidth(context) / 2;
                    }
                    /**
                     * 长图
                     * */
                    else {
                        width = ScreenUtils.getScreenWidth(context) / 4;
                    }
                    // Height follows the picture's ratio with integer math, multiplying before
                    // dividing: 400x800 at width 270 gives 800*270/400 = 540.
                    height = imageHeight * width / imageWidth;
                }
                FrameLayout.LayoutParams picParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                picParams.width = width;
                picParams.height = height;
                view.setLayoutParams(picParams);
                break;
            case 4:
                int thumbnailWidth = bean.imVideoBean.thumbnailWidth;
                int thumbnailHeight = bean.imVideoBean.thumbnailHeight;
                // Videos default to two thirds of the screen width, 720 on a 1080 px screen. An
                // unknown thumbnail gives 720x360 and a landscape 1280x720 thumbnail gives
                // 720x405. A portrait 720x1280 thumbnail is narrowed to 540 and gives 540x960.
                width = ScreenUtils.getScreenWidth(context) / 3 * 2;
                if (thumbnailWidth == 0 || thumbnailHeight == 0) {
                    /**
                     * 尺寸未知时使用2:1默认比例
                     * */
                    height = width / 2;
                } else {
                    if (thumbnailHeight > thumbnailWidth) {
                        width = ScreenUtils.getScreenWidth(context) / 2;
                    }
                    height = thumbnailHeight * width / thumbnailWidth;
                }

                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                videoParams.width = width;
                videoParams.height = height;
                view.setLayoutParams(videoParams);
                break;
            case 5:
                // Maps get 3/5 of the screen width at a 2:1 ratio, for example 648x324 on a 1080
                // px screen.
                width = ScreenUtils.getScreenWidth(context) * 3 / 5;
                height = width / 2;
                RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                mapParams.width = width;
                mapParams.height = height;
                view.setLayoutParams(mapParams);
                break;
            case 8:
                // Square at half the screen width, for example 540x540 on a 1080 px screen.
                width = ScreenUtils.getScreenWidth(context) / 2;
                height = ScreenUtils.getScreenWidth(context) / 2;
                FrameLayout.LayoutParams giftParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                giftParams.width = width;
                giftParams.height = height;
                view.setLayoutParams(giftParams);
                break;
        }
    }

    /**
     * Picks a label by age. Under a minute gives the just-now text. When days() is 0, a morning or
     * afternoon prefix, chosen by an hour below 12, precedes the minute-format time. When days()
     * is 1, a yesterday prefix precedes it. Anything older uses DAY_ONLY_FORMAT within the current
     * year and DAY_FORMAT otherwise.
     */
    private void setTime(TextView textView, long createTime) {
        // Elapsed minutes by integer division: 59,999 ms gives 0 and counts as just now, and so
        // does a sendTime in the future.
        if ((new Date().getTime() - createTime) / 1000 / 60 < 1) {
            textView.setText("刚刚");
        } else if (days(createTime) == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.CHINA);
            String hours = sdf.format(createTime);
            if (Integer.parseInt(hours) < 12) {
                textView.setText("上午 " + TimeUtil.getString(createTime, TimeUtil.MINUTE_ONLY_FORMAT));
            } else {
                textView.setText("下午 " + TimeUtil.getString(createTime, TimeUtil.MINUTE_ONLY_FORMAT));
            }
        } else if (days(createTime) == 1) {
            textView.setText("昨天 " + TimeUtil.getString(createTime, TimeUtil.MINUTE_ONLY_FORMAT));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            Date d1 = new Date();
            if (sdf.format(d1).equals(sdf.format(createTime))) {
                textView.setText(TimeUtil.getString(createTime, TimeUtil.DAY_ONLY_FORMAT));
            } else {
                textView.setText(TimeUtil.getString(createTime, TimeUtil.DAY_FORMAT));
            }
        }
    }

    /**
     * Counts whole 24-hour periods between time1 and now, truncated, so both 30 and 47 hours give
     * 1. It measures elapsed time, not calendar dates.
     */
    private int days(long time1) {
        Date d1 = new Date(time1);
        Date d2 = new Date();
        int day = (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
        return day;
    }

    private void setOnLongClickListener(MeHolder meHolder, MsgBean bean, int position) {
        View.OnLongClickListener textListener = v -> {
            dealLongClick(bean, position);
            // Returning false leaves the long press unconsumed, so a click listener on the same
            // view can still run on release.
            return false;
        };
        meHolder.tvMeContent.setOnLongClickListener(textListener);
        meHolder.ivMeMap.setOnLongClickListener(textListener);
        meHolder.ivAudio.setOnLongClickListener(textListener);
        meHolder.ivMeContent.setOnLongClickListener(textListener);
    }

    /**
     * A message of this user can be withdrawn for two minutes after sendTime and only deleted
     * after that; the friend's messages can only be deleted. For example, 119,999 ms allows a
     * withdraw and 120,000 ms does not.
     */
    private void dealLongClick(MsgBean bean, int position) {
        long now = System.currentTimeMillis();
        long time = bean.sendTime;
        /**
         *  两分钟内
         * */
        boolean canWithdraw;
        if (now - time < 2 * 60 * 1000 && bean.msgSendId == userInfo.getUserId()) {
            canWithdraw = true;
        } else {
            canWithdraw = false;
        }
        showDialog(canWithdraw, bean, position);
    }

    /**
     * Hides every content-specific view of the bubble layout. The avatars, the time label and
     * llContent are left to the side styling.
     */
    private void closeMeAll(MeHolder meHolder) {
        meHolder.tvMeContent.setVisibility(View.GONE);
        meHolder.ivMeContent.setVisibility(View.GONE);
        meHolder.progressBar.setVisibility(View.GONE);
        meHolder.ivPlay.setVisibility(View.GONE);
        meHolder.tvSize.setVisibility(View.GONE);
        meHolder.tvDuration.setVisibility(View.GONE);
        meHolder.llAudio.setVisibility(View.GONE);
        meHolder.tvAudioLeft.setVisibility(View.GONE);
        meHolder.tvAudioright.setVisibility(View.GONE);
        meHolder.imageGift.setVisibility(View.GONE);
        meHolder.ivMeMap.setVisibility(View.GONE);
        meHolder.tvMapTitle.setVisibility(View.GONE);
        meHolder.cardAppoint.setVisibility(View.GONE);
    }

    /**
     * Status 2 (withdraw) or 3 (delete) is the value sent to the server, and it is also the
     * msgStatus that callback applies on success. Confirming first pauses the shared player if it
     * is playing.
     */
    private void showDialog(boolean canWithdraw, MsgBean bean, int position) {
        String fucName;
        final int status;
        if (canWithdraw) {
            fucName = "撤回";
            status = 2;
        } else {
            fucName = "删除";
            status = 3;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("您是否要" + fucName + "此条消息？")
                .setPositiveButton("确认", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.setPlayWhenReady(false);
                        }
                    }
                    dealMsg(bean.msgToId, bean.msgId, status, position);
                })
                .setNegativeButton("取消", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends the new status for msgId without a loading indicator. On success, status 2 posts what
     * 0 and status 3 posts what 2, each with the position; on failure, what 1 carries the error
     * text. The list itself is changed only in callback.
     */
    private void dealMsg(long msgToId, String msgId, int msgStatus, int position) {
        RxHttpFormParam params = RxParam.postFrom("/c/im/setMsgStatus")
                .add("toId", msgToId)
                .add("msgId", msgId)
                .add("msgStatus", msgStatus);
        RxUtil.getInstance().subscribeNoLoading(params, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response result) {
                if (msgStatus == 2) {
                    Message message = handler.obtainMessage(0, position);
                    handler.sendMessage(message);
                } else if (msgStatus == 3) {
                    Message message = handler.obtainMessage(2, position);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(String msg) {
                Message message = handler.obtainMessage(1, msg);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Bubble row holder. ButterKnife.bind fills the annotated fields through
     * ChatAdapter$MeHolder_ViewBinding, so these fields and ids must stay in step with that
     * binder.
     */
    public class MeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_audio)
        public LinearLayout llAudio;
        @BindView(R.id.iv_me)
        public CircleImageView ivMe;
        @BindView(R.id.iv_friend)
        public CircleImageView ivFriend;
        @BindView(R.id.tv_me_content)
        public TextView tvMeContent;
        @BindView(R.id.iv_me_content)
        public RoundImageViewByBitmapShader ivMeContent;
        @BindView(R.id.progress_bar)
        public PercentCircle progressBar;
        @BindView(R.id.iv_play)
        public ImageView ivPlay;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_size)
        public TextView tvSize;
        @BindView(R.id.tv_duration)
        public TextView tvDuration;
        @BindView(R.id.iv_audio)
        public ImageView ivAudio;
        @BindView(R.id.tv_audio_left)
        public TextView tvAudioLeft;
        @BindView(R.id.tv_audio_right)
        public TextView tvAudioright;
        @BindView(R.id.image_gift)
        public ImageView imageGift;
        @BindView(R.id.iv_me_map)
        public ImageView ivMeMap;
        @BindView(R.id.tv_map_title)
        public TextView tvMapTitle;
        @BindView(R.id.tv_num_pic)
        public TextView tv_num_pic;
        @BindView(R.id.ll_content)
        public LinearLayout llContent;
        @BindView(R.id.card_appoint)
        public CardView cardAppoint;
        @BindView(R.id.tv_appoint_title)
        public TextView tvAppointTitle;
        @BindView(R.id.tv_appoint_content)
        public TextView tvAppointContent;
        @BindView(R.id.tv_commit)
        public TextView tvCommit;

        public MeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Withdrawn-notice holder, filled by ChatAdapter$WithDrawHolder_ViewBinding.
     */
    public class WithDrawHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_withdraw)
        public TextView tvWithdraw;

        public WithDrawHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder with no bound views, wrapping the empty Space created for deleted messages.
     */
    public class DeleteHolder extends RecyclerView.ViewHolder {
        public DeleteHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Gift card holder, filled by ChatAdapter$GiftHolder_ViewBinding.
     */
    public class GiftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_gift)
        public ImageView ivGift;
        @BindView(R.id.tv_gift_name)
        public TextView tvGiftName;
        @BindView(R.id.tv_gift_dec)
        public TextView tvGiftDec;
        public GiftHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
