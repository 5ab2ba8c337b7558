/*
 * Exercises the mine tab, the account screen, the two web pages, buying a plan and the paywall in
 * front of the track and add-friend features. login logs a user in through call, stores the user
 * name and sets the JPush alias; home adds both location permissions and starts the main activity.
 * Started intents are read one at a time from the application shadow, so each check consumes the
 * next intent in order. The billing service is swapped through the static PayService.current and
 * restored in a finally block, and the paywall test steps vip and is_city_free through toll, VIP
 * and free-city states.
 */
package com.dallavex.kxx;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import billing.PayService;
import cn.jpush.android.api.JPushInterface;

import com.dallavex.kxx.ui.activity.location.MyPathActivity;
import com.dallavex.kxx.ui.activity.login.LoginActivity;
import com.dallavex.kxx.ui.activity.setting.PayActivity;
import com.dallavex.kxx.ui.activity.setting.UserActivity;
import com.dallavex.kxx.ui.activity.setting.WebActivity;
import com.dallavex.kxx.utils.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Mine, account, web pages, pay and the paywall. */
public class MineTest extends AppTest {
    private static final String ME = "13800000021";
    private static final String FRIEND = "13800000022";

    /**
     * Permissions are granted before start so no permission dialog sits over the views the tests
     * tap.
     */
    private NewMainActivity home() throws Exception {
        login(ME);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        return start(NewMainActivity.class, null);
    }

    private void login(String user) throws Exception {
        call(user, "user/login", "{'username':'" + user + "'}");
        APPConfig.setUserName(user);
        // Sets the push alias that assertLoggedOut later expects to be cleared.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 1, user);
    }

    private static Intent started() {
        // Returns and removes the next started intent, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean opened(Class<? extends Activity> screen) {
        Intent intent = started();
        // False when nothing was started, else compares class names; the intent is consumed either
        // way.
        return intent != null && intent.getComponent().getClassName().equals(screen.getName());
    }

    private static void assertStarted(String action, String data) {
        Intent intent = started();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String url(WebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static void tapLater(View view) {
        // Moves the clock one second ahead before the click; the logout and delete buttons are
        // tapped this way.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(view);
    }

    private static void assertLoggedOut() {
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login must start as a new task that clears the old one, and both the stored user name
        // and the push alias must be gone.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertEquals("", APPConfig.getUserName());
        assertNull(JPushInterface.getAlias());
    }

    /** My number and version; each row opens its page or app; back shows my tracks. */
    @Test
    public void mineOpensEachRow() throws Exception {
        NewMainActivity home = home();
        click(home.findViewById(R.id.iv_mine));
        assertTrue(home.mineFragment.isVisible());
        View mine = home.mineFragment.getView();
        assertEquals(ME, text(mine.findViewById(R.id.tv_phone)));
        assertEquals("v1.0.0", text(mine.findViewById(R.id.tv_appverion)));
        // Privacy starts the web page with type 1, the agreement with type 0, matching webPages.
        click(mine.findViewById(R.id.yinsi));
        assertEquals(1, started().getIntExtra("type", -1));
        click(mine.findViewById(R.id.xieyi));
        assertEquals(0, started().getIntExtra("type", -1));
        // Phone, logout and delete all open UserActivity; opened consumes each intent so the next
        // check sees the next one.
        for (int id : new int[] {R.id.tv_phone, R.id.logout, R.id.del_user}) {
            click(mine.findViewById(id));
            assertTrue(opened(UserActivity.class));
        }
        click(mine.findViewById(R.id.ll_kefu));
        assertStarted(Intent.ACTION_DIAL, "tel:4008001234");
        click(mine.findViewById(R.id.feedback));
        assertStarted(Intent.ACTION_SENDTO, "mailto:feedback@dallavex.com");
        // Back returns to the track fragment.
        click(mine.findViewById(R.id.iv_back));
        assertTrue(home.myPathFragment.isVisible());
        assertFalse(home.mineFragment.isVisible());
    }

    /** Logout after one confirmation; account deletion after two, also on the server. */
    @Test
    public void logoutAndDeleteAccount() throws Exception {
        login(ME);
        UserActivity user = start(UserActivity.class, null);
        assertEquals(ME, text(user.findViewById(R.id.tv_kefu)));
        // Logout needs a single confirmation.
        tapLater(user.findViewById(R.id.logout));
        click(dialog().findViewById(R.id.tv_comfirm));
        assertLoggedOut();

        login(FRIEND);
        login(ME);
        call(ME, "friend/add", "{'friendUsername':'" + FRIEND + "'}");
        // FRIEND accepts request 1, the first friend request sent in this test, making the two
        // friends.
        call(FRIEND, "friend/deal", "{'friendRequestId':'1','state':'0'}");
        user = start(UserActivity.class, null);
        tapLater(user.findViewById(R.id.del_user));
        // Deletion needs a second confirmation; the user name clears only after the server's
        // answer, hence the wait.
        click(dialog().findViewById(R.id.tv_comfirm));
        click(dialog().findViewById(R.id.tv_comfirm));
        waitFor(() -> APPConfig.getUserName().isEmpty());
        assertLoggedOut();
        // After deletion FRIEND no longer has ME: check is 0 and the list lacks ME.
        assertTrue(call(FRIEND, "friend/check", "{'friendUsername':'" + ME + "'}").contains("\"check\":0"));
        assertFalse(call(FRIEND, "friend/list", "{}").contains(ME));
    }

    /** Type 0 the agreement from the assets, type 1 the privacy page; back closes. */
    @Test
    public void webPages() {
        WebActivity web = start(WebActivity.class, new Intent().putExtra("type", 0));
        // Type 0 loads the agreement from the app's assets; type 1 loads the privacy page from the
        // web.
        assertEquals("file:///android_asset/agreement.html", url(web));
        assertEquals("用户协议", text(web.findViewById(R.id.title)));
        web = start(WebActivity.class, new Intent().putExtra("type", 1));
        assertEquals("http://privacy.example:8095/webapi/index/privacyHw?appName=好友定位&company=Dallavex", url(web));
        assertEquals("隐私政策", text(web.findViewById(R.id.title)));
        // Back finishes the activity.
        click(web.findViewById(R.id.iv_back));
        assertTrue(web.isFinishing());
    }

    /** The server's plans; the billing stand-in leaves me unpaid; a paid answer makes me VIP. */
    @Test
    public void payForAPlan() throws Exception {
        NewMainActivity home = home();
        click(home.findViewById(R.id.tv_my_path));
        // My track leads to PayActivity while ME is not VIP.
        PayActivity pay = next(home, PayActivity.class);
        RecyclerView plans = pay.findViewById(R.id.recyclerview);
        // Plans arrive asynchronously; idle then lets the list lay out its rows so getChildAt
        // finds them.
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        idle();
        assertEquals("月度会员  ¥18.00", text(plans.getChildAt(0).findViewById(R.id.tv_plan)));
        // The third plan is chosen; its id and price reach pay as 3 and 168.00.
        click(plans.getChildAt(2).findViewById(R.id.tv_plan));
        click(pay.findViewById(R.id.tv_comfirm));
        // The default PayService reports failure, so the prompt shows and VIP stays off.
        assertEquals("支付未完成：支付服务不可用，请稍后重试", text(pay.findViewById(R.id.tv_pay_prompt)));
        assertFalse(APPConfig.isVip());

        // One-element array so the anonymous class can record its call.
        String[] paid = new String[1];
        PayService unpaid = PayService.current;
        PayService.current = new PayService() {
            @Override
            public void pay(Activity activity, String planId, String price, PayCallback callback) {
                paid[0] = planId + " " + price;
                callback.onResult(true, "ok");
            }
        };
        // finally restores the static service even if the click throws, so the paying replacement
        // cannot reach other tests.
        try {
            click(pay.findViewById(R.id.tv_comfirm));
        } finally {
            PayService.current = unpaid;
        }
        assertEquals("3 168.00", paid[0]);
        assertTrue(APPConfig.isVip());
        // A paid result makes ME VIP and closes the pay screen; my track then opens MyPathActivity
        // instead.
        assertTrue(pay.isFinishing());
        click(home.findViewById(R.id.tv_my_path));
        assertTrue(opened(MyPathActivity.class));
    }

    /** Paywall: toll and not VIP sends add-friend, my track and the track tab to pay; VIP or a free city passes. */
    @Test
    public void paywall() throws Exception {
        login(FRIEND);
        NewMainActivity home = home();
        // State 0 is toll and not VIP, so it pays; 1 is VIP and 2 a free city, both passing. Each
        // state checks my track, adding FRIEND and the track query.
        for (int state = 0; state < 3; state++) {
            APPConfig.setVip(state == 1);
            SPUtils.setParam("is_city_free", state == 2);
            boolean pays = state == 0;
            click(home.findViewById(R.id.tv_my_path));
            assertTrue(opened(pays ? PayActivity.class : MyPathActivity.class));

            click(home.findViewById(R.id.ll_add_friend));
            ((EditText) dialog().findViewById(R.id.et_phone)).setText(FRIEND);
            click(dialog().findViewById(R.id.tv_comfirm));
            if (pays) {
                assertTrue(opened(PayActivity.class));
            } else {
                // When allowed, the add request goes to the server and its answer shows in a
                // prompt dialog.
                waitFor(() -> dialog().findViewById(R.id.dialog_prompt) != null);
            }

            // Started directly so its own gate is checked: with pay, the query opens PayActivity
            // and the path list stays hidden.
            MyPathActivity path = start(MyPathActivity.class, new Intent().putExtra("userName", ME));
            click(path.findViewById(R.id.tv_query_location));
            click(path.findViewById(R.id.tv_query_path));
            assertEquals(pays, opened(PayActivity.class));
            assertEquals(!pays, path.findViewById(R.id.rv_path).isShown());
        }
    }
}
