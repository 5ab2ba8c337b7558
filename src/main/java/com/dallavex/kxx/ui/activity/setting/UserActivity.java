/*
 * Shows the signed-in user's name and offers three actions: going back, logging out, and deleting
 * the account. Logout clears stored app config, removes the push alias and restarts at the login
 * screen in a fresh task. Account deletion goes through two confirmation dialogs in a row before
 * it calls the view model's logoutUser. All three dialogs inflate the same layout and share the
 * customDialog field, and every button handler dismisses the dialog before doing anything else.
 */
package com.dallavex.kxx.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialog.v2.CustomDialog;
import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseActivity;
import com.dallavex.kxx.ui.activity.login.LoginActivity;
import com.dallavex.kxx.ui.viewmodel.FriendViewModel;
import com.dallavex.kxx.utils.ClickUtils;

public class UserActivity extends BaseActivity<FriendViewModel> {
    /**
     * The dialog now on screen; each show method overwrites it, so a handler always dismisses the
     * most recent dialog.
     */
    private CustomDialog customDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_usert;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.tv_kefu)).setText(""+APPConfig.getUserName());

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeated taps are ignored, so a burst of clicks opens only one dialog.
                if (!ClickUtils.isFastDoubleClick())
                    showLogoutDialog();
            }
        });
        findViewById(R.id.del_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastDoubleClick())
                    showLogoutUserDialog();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * First step of account deletion. It replaces the shared layout's title, button and prompt
     * texts with a deletion warning, and its confirm button opens the second dialog instead of
     * acting.
     */
    private void showLogoutUserDialog() {
        customDialog = CustomDialog.show(this, R.layout.dialog_logout, (dialog, view) -> {
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_prompt = view.findViewById(R.id.tv_prompt);
            TextView tv_comfirm = view.findViewById(R.id.tv_comfirm);
            TextView dialog_title = view.findViewById(R.id.dialog_title);
            dialog_title.setText("注销提示");
            tv_comfirm.setText("继续注销");
            tv_cancel.setText("取消");
            tv_prompt.setText("注销账户会删除您的所有信息，并且删除后不可撤销，是否继续注销？");
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                customDialog.doDismiss();
            });
            view.findViewById(R.id.tv_comfirm).setOnClickListener(v -> {
                // This dialog is dismissed first, so the second dialog replaces it instead of
                // stacking on top; the new dialog then becomes customDialog.
                customDialog.doDismiss();
                showConfirmLogoutDialog();
            });
        });
    }

    /**
     * Second and final confirmation; only its confirm button sends the deletion request.
     */
    private void showConfirmLogoutDialog() {
        customDialog = CustomDialog.show(this, R.layout.dialog_logout, (dialog, view) -> {
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_prompt = view.findViewById(R.id.tv_prompt);
            TextView tv_comfirm = view.findViewById(R.id.tv_comfirm);
            TextView dialog_title = view.findViewById(R.id.dialog_title);
            dialog_title.setText("注销提示");
            tv_comfirm.setText("确定注销");
            tv_cancel.setText("取消");
            tv_prompt.setText("注销账户会删除所有的信息，您是否真的确认注销？");
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                customDialog.doDismiss();
            });
            view.findViewById(R.id.tv_comfirm).setOnClickListener(v -> {
                customDialog.doDismiss();
                // The request goes to the view model; this screen neither waits for the result nor
                // reacts to it here.
                viewModel.logoutUser();
            });
        });
    }

    /**
     * Keeps the layout's own texts unchanged, unlike the two deletion dialogs.
     */
    private void showLogoutDialog() {
        customDialog = CustomDialog.show(this, R.layout.dialog_logout, (dialog, view) -> {

            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                customDialog.doDismiss();
            });
            view.findViewById(R.id.tv_comfirm).setOnClickListener(v -> {
                //退出登录
                APPConfig.clear();
                // The alias removal carries sequence number 2, which JPush hands back in its
                // callback so the result can be matched.
                JPushInterface.deleteAlias(UserActivity.this, 2);
                customDialog.doDismiss();
                Intent intent = new Intent(UserActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing Back on
                // the login screen cannot return here or to any earlier screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            });
        });
    }

}
