/*
 * Shows the friend-relation list for one friendShip value passed in through the fragment
 * arguments. init reads that value, builds a handler and an adapter that share the list, and
 * fetches once. getData appends the server rows to the list and then posts message code 0, 1 or 2
 * to the handler. handleMessage turns that code into either the list or the empty view. A
 * RefreshFriendEvent clears the list and fetches again unless friendShip is 0. The EventBus
 * registration in onCreateView is undone in onDestroyView, so those two calls must stay paired.
 */
package com.teldalia.byelone.me.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.RefreshFriendEvent;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.me.adapter.FriendAdapter;
import com.teldalia.byelone.me.bean.FriendBean;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.weidgt.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 好友关系列表，按 friendShip 区分
 */
public class FriendFragment extends BaseFragment implements MyHandler.MyCallback {

    /**
     * Argument key; instance writes the same literal string, so the two must stay equal or init
     * will fall back to its default.
     */
    public static final String FRIEND_SHIP = "friendShip";

    public static FriendFragment instance(int friendShip) {
        FriendFragment fragment = new FriendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("friendShip", friendShip);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered per view creation and unregistered in onDestroyView; EventBus rejects a
        // second registration of the same subscriber, so the pairing keeps each create and destroy
        // balanced.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_friend;
    }

    @BindView(R.id.recyclerView)
    public SlideRecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    public int friendShip;
    /**
     * The adapter holds this same list object, so changes here followed by notifyDataSetChanged
     * update the screen; reassigning the field would detach it from the adapter.
     */
    public List<FriendBean> list = new ArrayList<>();
    public FriendAdapter adapter;

    public MyHandler handler;

    @Override
    public void init() {
        // Falls back to 1 when the argument is missing.
        friendShip = getArguments().getInt(FRIEND_SHIP, 1);

        // The handler takes this fragment as its callback, so getData's result codes come back
        // through handleMessage.
        handler = new MyHandler(mContext, this);
        adapter = new FriendAdapter(mContext, list, friendShip);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        RxHttpNoBodyParam request = RxParam.get("/c/friend/list");
        // Only page 1 of up to 100 rows is ever requested, so rows past the hundredth are not
        // loaded.
        request.add("friendShip", friendShip)
                .add("pageNo", 1)
                .add("pageSize", 100)
                .asClass(Response.class)
                .as(RxLife.as(this))
                .subscribe(response -> {

                    // A code of 1 marks success; any other code goes to the failure message.
                    if (response.code == 1) {
                        JSONObject object = new JSONObject(response.content);
                        List<FriendBean> beanList = new Gson().fromJson(object.optString("list"), new TypeToken<List<FriendBean>>() {
                        }.getType());
                        // Rows are appended rather than replaced, so a refetch must clear the list
                        // first, as the event handler does.
                        list.addAll(beanList);

                        // Emptiness is judged on the whole list after appending, not just on this
                        // reply.
                        if (list.isEmpty())
                            handler.sendEmptyMessage(1);
                        else
                            handler.sendEmptyMessage(0);
                    } else {
                        // A server-side failure shares code 2 with a network error, and both show
                        // the empty view.
                        handler.sendEmptyMessage(2);
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    handler.sendEmptyMessage(2);

                });
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 shows the list, and message 1 (no rows) and 2 (failed) show the empty view.
        switch (msg.what) {
            case 0:
                recyclerView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();
                recyclerView.closeMenu();
                break;
            case 1:
            case 2:
                recyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RefreshFriendEvent event) {

        // Lists with friendShip 0 ignore refresh events and keep their current rows.
        if(friendShip==0)return;

        list.clear();
        getData();


        // Posted as soon as the fetch starts, without waiting for its result.
        EventBus.getDefault().post(new UserCenterEvent());
    }


}
