/*
 * The friend list loads on creation and again on each FriendUpdataEvent, both through
 * viewModel.getFriendList, and is shown through friendListLiveData. Each row shows the friend's
 * name and last address, or a placeholder when no location record came back. Row taps go to
 * JumpUtils or to NewMainActivity's ask dialog. This fragment registers on EventBus itself, since
 * BaseFragment does not.
 */
package com.dallavex.kxx.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavex.kxx.NewMainActivity;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseFragment;
import com.dallavex.kxx.event.FriendUpdataEvent;
import com.dallavex.kxx.net.res.QueryFriendRes;
import com.dallavex.kxx.ui.viewmodel.FriendViewModel;
import com.dallavex.kxx.utils.JumpUtils;
import com.dallavex.kxx.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My friends. A friend who lets me see their location opens its detail; for any other I may ask.
 * "位置" shows the friend's last location on the map.
 */
public class FriendFragment extends BaseFragment<FriendViewModel> {
    private BaseQuickAdapter<QueryFriendRes.PageInfoBean.ListBean, BaseViewHolder> friendAdapter;

    public static FriendFragment newInstance(String param1, String param2) {
        return new FriendFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here in initView and unregistered in onDestroy, so the fragment receives
        // FriendUpdataEvent while it exists.
        EventBus.getDefault().register(this);
        friendAdapter = new BaseQuickAdapter<QueryFriendRes.PageInfoBean.ListBean, BaseViewHolder>(R.layout.item_friend, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, QueryFriendRes.PageInfoBean.ListBean item) {
                // A null locationRecord means the friend has not let this user see their location,
                // so a placeholder replaces the address.
                helper.setText(R.id.tv_name, item.getFriendUsername())
                        .setText(R.id.tv_address, item.getLocationRecord() != null ? item.getLocationRecord().getAddress() : "未授权查看位置")
                        .addOnClickListener(R.id.tv_go_detail)
                        .addOnClickListener(R.id.tv_view_location);
            }
        };
        // Both child views report here. tv_view_location is checked first, and any other tap,
        // which is tv_go_detail, is decided by whether a location record exists.
        friendAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            QueryFriendRes.PageInfoBean.ListBean friend = friendAdapter.getData().get(position);
            if (v.getId() == R.id.tv_view_location) {
                JumpUtils.goViewLocation(friend);
            } else if (friend.getLocationRecord() != null) {
                JumpUtils.goPathDetail(friend);
            } else {
                ((NewMainActivity) requireActivity()).showAskForFriendDialog(friend.getFriendUsername());
            }
        });
        RecyclerView friendRv = view.findViewById(R.id.rv_friend);
        // The activity context is needed here because the fragment itself is not a Context.
        friendRv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        friendRv.setAdapter(friendAdapter);
    }

    @Override
    protected void initViewModel() {
        viewModel.friendListLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                // Replaces the whole list with the new page instead of appending to it.
                friendAdapter.setNewData(response.getData().getPageInfo().getList());
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        viewModel.getFriendList();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUpdataEvent(FriendUpdataEvent event) {
        viewModel.getFriendList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, which pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
