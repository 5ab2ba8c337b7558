/*
 * Lists the friend requests waiting for the current user's answer and lets each one be accepted or
 * refused. initData asks FriendViewModel for the requests, and the answer comes back through
 * friendRequestLiveData. Its observer either replaces the adapter's rows or toasts the server's
 * message. Tapping accept or refuse calls dealFriendRequest, which reloads the requests itself, so
 * the answered row drops out. A ViewMessageEvent triggers the same reload for as long as the
 * fragment is registered, which is from initView until onDestroy.
 */
package com.dallavex.kxx.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseFragment;
import com.dallavex.kxx.event.ViewMessageEvent;
import com.dallavex.kxx.net.res.QueryFriendRes;
import com.dallavex.kxx.ui.viewmodel.FriendViewModel;
import com.dallavex.kxx.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The message centre: friend requests waiting for my answer. */
public class MessageFragment extends BaseFragment<FriendViewModel> {
    private BaseQuickAdapter<QueryFriendRes.PageInfoBean.ListBean, BaseViewHolder> messageAdapter;

    public static MessageFragment newInstance(String param1, String param2) {
        return new MessageFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Rows start empty and the observer fills them with setNewData. Each row shows the
        // requester's username followed by the request text, and registers its two buttons with
        // the child-click listener below.
        messageAdapter = new BaseQuickAdapter<QueryFriendRes.PageInfoBean.ListBean, BaseViewHolder>(R.layout.item_message, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, QueryFriendRes.PageInfoBean.ListBean item) {
                helper.setText(R.id.tv_name, item.getUsername() + " 请求添加您为好友")
                        .addOnClickListener(R.id.tv_accept)
                        .addOnClickListener(R.id.tv_refuse);
            }
        };
        // Only tv_accept sends state "0" (accept), and any other child click sends "1" (refuse).
        // position indexes the adapter's current data, so the tapped row is the request that gets
        // answered.
        messageAdapter.setOnItemChildClickListener((adapter, v, position) -> viewModel.dealFriendRequest(
                messageAdapter.getData().get(position).getFriendRequestId(), v.getId() == R.id.tv_accept ? "0" : "1"));
        RecyclerView messageRv = view.findViewById(R.id.rv_message);
        messageRv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        messageRv.setAdapter(messageAdapter);
    }

    @Override
    protected void initViewModel() {
        viewModel.friendRequestLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                messageAdapter.setNewData(response.getData());
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        viewModel.getFriendRequests();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewMessageEvent(ViewMessageEvent event) {
        viewModel.getFriendRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
