/*
 * Shows the account page and routes taps on its rows by view id. initView puts the stored username
 * and the app's version into their views. Each id maps to one action: back to the host's own-track
 * view, the agreement or privacy web page, the service dialler or a feedback email. Any other id
 * opens the account screen. It calls no server, hence EmptyViewModel.
 */
package com.dallavex.kxx.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.NewMainActivity;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseFragment;
import com.dallavex.kxx.ui.viewmodel.EmptyViewModel;
import com.dallavex.kxx.utils.AppInfoUtils;
import com.dallavex.kxx.utils.JumpUtils;

/** Mine: my number, the app's version, the agreement and privacy pages, my account, service and feedback. */
public class MineFragment extends BaseFragment<EmptyViewModel> {
    TextView tvPhone;
    AppCompatImageView ivBack;
    LinearLayout yinsi;
    LinearLayout xieyi;
    AppCompatTextView tvAppverion;
    LinearLayout logout;

    public static MineFragment newInstance(String param1, String param2) {
        return new MineFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvPhone.setText(APPConfig.getUserName());
        tvAppverion.setText("v" + AppInfoUtils.getVersionName());
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initData() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The cast requires the host activity to be NewMainActivity; with any other host, a
            // tap on back throws ClassCastException.
            case R.id.iv_back:
                ((NewMainActivity) requireActivity()).showMyPath();
                break;
            case R.id.yinsi:
                JumpUtils.goWeb(1);
                break;
            case R.id.xieyi:
                JumpUtils.goWeb(0);
                break;
            case R.id.ll_kefu:
                JumpUtils.goCall();
                break;
            case R.id.feedback:
                // ACTION_SENDTO with a mailto: URI offers only email apps. The address is the
                // manifest's FEEDBACK_EMAIL meta-data, and the subject is the app's label plus the
                // feedback suffix.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppInfoUtils.metadata("FEEDBACK_EMAIL")))
                        .putExtra(Intent.EXTRA_SUBJECT, AppInfoUtils.getAppName() + " 意见反馈"));
                break;
            default: // tv_phone, logout, del_user: the account page
                JumpUtils.goUser();
                break;
        }
    }
}
