package com.dallavex.kxx.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.NewMainActivity;

/** The launcher: a signed-in user goes home, anyone else to the login screen. */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = !TextUtils.isEmpty(APPConfig.getUserName());
        startActivity(new Intent(this, loggedIn ? NewMainActivity.class : LoginActivity.class));
        finish();
    }

    /** The app's details page in the system settings, where its permissions are turned on. */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
