/*
 * Starts screens and system apps from whichever activity App reports as current, so every method
 * needs an activity in front. Activity screens get a fresh Intent with their extras. The tab
 * methods instead cast that activity to NewMainActivity and switch its fragment. Dates travel as
 * three ints with a one-based month, and friend data travels either as Gson JSON or as the
 * serialized bean.
 */
package com.dallavex.kxx.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.App;
import com.dallavex.kxx.NewMainActivity;
import com.dallavex.kxx.R;
import com.dallavex.kxx.net.res.QueryFriendRes;
import com.dallavex.kxx.ui.activity.location.MyPathActivity;
import com.dallavex.kxx.ui.activity.location.PathDetailActivity;
import com.dallavex.kxx.ui.activity.location.ViewLocationActivity;
import com.dallavex.kxx.ui.activity.login.LoginActivity;
import com.dallavex.kxx.ui.activity.setting.PayActivity;
import com.dallavex.kxx.ui.activity.setting.UserActivity;
import com.dallavex.kxx.ui.activity.setting.WebActivity;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * Opens the app's screens from the activity in front. The extras carry the names that the
 * screens' $$ARouter$$Autowired injectors read.
 */
public class JumpUtils {

    private static Activity top() {
        return App.getInstance().currentActivity;
    }

    private static void go(Class<?> screen) {
        top().startActivity(new Intent(top(), screen));
    }

    /**
     * Throws ClassCastException unless the current activity is NewMainActivity, so the tab methods
     * work only from the home screen.
     */
    private static NewMainActivity main() {
        return (NewMainActivity) top();
    }

    public static void goPay() {
        go(PayActivity.class);
    }

    public static void goUser() {
        go(UserActivity.class);
    }

    public static void goCall() {
        // ACTION_DIAL only opens the dialler with the service number filled in. The user still
        // places the call, so no call permission is needed.
        top().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + top().getString(R.string.service_phone))));
    }

    public static void goMessage() {
        main().showMessage();
    }

    public static void goFriend() {
        main().showFriend();
    }

    public static void goMine() {
        main().showMine();
    }

    public static void goPath(String userName, int year, int month, int date) {
        top().startActivity(new Intent(top(), MyPathActivity.class).putExtra("userName", userName)
                .putExtra("year", year).putExtra("month", month).putExtra("date", date));
    }

    public static void goMyPath(int year, int month, int date) {
        goPath(APPConfig.getUserName(), year, month, date);
    }

    /** A friend's track for today; id and friendRequestId name the friendship it belongs to. */
    public static void goFriendPath(String friendUsername, String id, String friendRequestId) {
        // Calendar.MONTH counts from 0 and is shifted by one: on 5 March it reads 2, so month 3 is
        // sent.
        Calendar today = Calendar.getInstance();
        goPath(friendUsername, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
    }

    public static void goPathDetail(QueryFriendRes.PageInfoBean.ListBean listBean) {
        // PathDetailActivity gets the bean as a JSON string under listBeanJson, while
        // ViewLocationActivity below gets the serialized bean itself under listBean.
        top().startActivity(new Intent(top(), PathDetailActivity.class).putExtra("listBeanJson", new Gson().toJson(listBean)));
    }

    public static void goViewLocation(QueryFriendRes.PageInfoBean.ListBean listBean) {
        top().startActivity(new Intent(top(), ViewLocationActivity.class).putExtra("listBean", listBean));
    }

    /** type 0: the user agreement, 1: the privacy policy. */
    public static void goWeb(int type) {
        top().startActivity(new Intent(top(), WebActivity.class).putExtra("type", type).putExtra("isShowComfirm", false));
    }

    /** The login screen in a new task, the old one cleared. */
    public static void goLogin() {
        // CLEAR_TASK works only together with NEW_TASK. Together they remove every screen of the
        // old task, so Back cannot return to logged-in pages.
        top().startActivity(new Intent(top(), LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
