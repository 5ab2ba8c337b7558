/*
 * The button trims the phone field, rejects empty input and calls viewModel.login. The observer
 * then saves the number as the user name on success, or shows the server's message.
 */
package com.dallavex.kxx.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.NewMainActivity;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseActivity;
import com.dallavex.kxx.ui.viewmodel.MainViewModel;
import com.dallavex.kxx.utils.ToastUtils;

/** Logs in with a phone number; the server registers a number it doesn't know. */
public class LoginActivity extends BaseActivity<MainViewModel> {
    private EditText phoneEt;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Looked up by hand rather than bound with ButterKnife.
        phoneEt = findViewById(R.id.et_phone);
    }

    @Override
    protected void initViewModel() {
        // Registered in initViewModel, which runs before initData installs the click listener, so
        // no reply can arrive unobserved.
        viewModel.loginLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                // Rereads the field when the reply comes, so the saved name is the text present at
                // that moment.
                APPConfig.setUserName(phoneEt.getText().toString().trim());
                startActivity(new Intent(this, NewMainActivity.class));
                // Finishing removes login from the back stack, so Back from home leaves the app.
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            String phone = phoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("请输入手机号");
            } else {
                viewModel.login(phone);
            }
        });
    }
}
