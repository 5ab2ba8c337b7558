/*
 * Robolectric tests of how the app opens. With no saved user, the start screen leads to login,
 * which answers an empty phone number with a toast and stays open. Given a number, login saves it
 * as the user name and opens home on the track fragment. With a saved user name, the start screen
 * goes straight home and finishes.
 */
package com.dallavex.kxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dallavex.kxx.ui.activity.login.LoginActivity;
import com.dallavex.kxx.ui.activity.login.StartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start. */
public class StartTest extends AppTest {

    @Test
    public void loggedOutUserLogsInAndReachesHome() {
        StartActivity start = start(StartActivity.class, null);
        LoginActivity login = next(start, LoginActivity.class);
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        click(login.findViewById(R.id.tv_login));
        // Login completes asynchronously, so the test polls until the activity is finishing
        // instead of asserting at once.
        waitFor(login::isFinishing);
        assertEquals("13800000001", APPConfig.getUserName());
        NewMainActivity home = next(login, NewMainActivity.class);
        assertTrue(home.myPathFragment.isVisible());
        assertTrue(home.findViewById(R.id.tv_my_friend).isShown());
    }

    @Test
    public void loggedInUserGoesStraightHome() {
        APPConfig.setUserName("13800000002");
        StartActivity start = start(StartActivity.class, null);
        next(start, NewMainActivity.class);
        assertTrue(start.isFinishing());
    }
}
