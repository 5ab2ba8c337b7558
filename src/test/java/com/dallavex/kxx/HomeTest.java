/*
 * Drives the home activity under Robolectric through the permission dialog, location fixes, pushed
 * messages and the phone button, checking the screen, App's stored position and what the location
 * and friend requests return. A shadow Geocoder gives every fix the same address, and tests may
 * change its static province and city, so closeHome restores them after each test. home logs both
 * numbers in and starts the activity, fix feeds a GPS fix and makes home locate again, and push
 * broadcasts a message intent. points and recentOfMeForFriend read results back through call,
 * wrapping checked exceptions so they can be polled inside waitFor.
 */
package com.dallavex.kxx;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dallavex.kxx.event.FriendUpdataEvent;
import com.dallavex.kxx.utils.Constant;
import com.dallavex.kxx.utils.SPUtils;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/** The home screen. */
@Config(shadows = HomeTest.ShadowPlace.class)
public class HomeTest extends AppTest {
    /**
     * ME is the user logged in on the device; FRIEND is the other party in location requests and
     * friend answers.
     */
    private static final String ME = "13800000011", FRIEND = "13900000012";

    /** Geocoder answering with the province and city a test sets. */
    @Implements(Geocoder.class)
    public static class ShadowPlace {
        /**
         * Static so a test can set them before a fix; they outlive a single test, which is why
         * closeHome resets them.
         */
        static String province = "广东省", city = "深圳市";

        /**
         * Replaces Geocoder.getFromLocation for every lookup: the coordinates and max are ignored
         * and one address is returned, so any fix on home reads as the city followed by district,
         * street and number, as the first test asserts.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea(province);
            address.setLocality(city);
            address.setSubLocality("南山区");
            address.setThoroughfare("科技路");
            address.setSubThoroughfare("1号");
            return List.of(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counted by onFriendUpdataEvent only while this instance is registered on the default
     * EventBus; each test gets a new instance starting at zero.
     */
    private int friendUpdates;

    @After
    public void closeHome() {
        // Runs after every test, so a city change made by chargedCityIsToll cannot leak into the
        // next test's address or toll check.
        ShadowPlace.province = "广东省";
        ShadowPlace.city = "深圳市";
    }

    /**
     * Both users log in so either can send requests, and ME becomes the device's user. With
     * granted false no location permission is held and the activity opens its permission dialog;
     * with true both are granted before start.
     */
    private NewMainActivity home(boolean granted) throws Exception {
        call(ME, "user/login", "{\"username\":\"" + ME + "\"}");
        call(FRIEND, "user/login", "{\"username\":\"" + FRIEND + "\"}");
        APPConfig.setUserName(ME);
        if (granted) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        return start(NewMainActivity.class, null);
    }

    private void answerPermission(NewMainActivity home, int result) {
        // Tapping ok makes the activity request permissions; the shadow records that request, and
        // the answer is delivered by calling onRequestPermissionsResult directly.
        click(dialog().findViewById(R.id.tv_ok));
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Only a granted answer changes the application's permission state, so later permission
        // checks agree with the result array; a denied answer leaves nothing held.
        if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(request.requestedPermissions);
        // Every requested permission gets the same result, e.g. two permissions answered
        // PERMISSION_DENIED give {-1, -1}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** The device reports a fix at lat, lon; home locates again to take it. */
    private void fix(NewMainActivity home, double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Without this the fix's time would be zero.
        location.setTime(System.currentTimeMillis());
        // The location shadow records the fix and hands it to listeners; startLocation then makes
        // home ask for a location again and take it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        home.startLocation();
        idle();
    }

    /**
     * Reads data.total from ME's location list, i.e. how many points have been uploaded.
     */
    private int points() {
        try {
            String list = call(ME, "location/list", "{}");
            return JsonParser.parseString(list).getAsJsonObject().getAsJsonObject("data").get("total").getAsInt();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * What FRIEND gets when asking for ME's latest position; tests search the raw reply for a
     * latitude or for the not-authorised text.
     */
    private String recentOfMeForFriend() {
        try {
            return call(FRIEND, "location/recent", "{\"friendUsername\":\"" + ME + "\"}");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a JPush message intent limited to this app's package: the title selects the kind of
     * message and the message carries its payload, e.g. a number, or a number plus ",0" or ",1" as
     * the accept and refuse tests use it.
     */
    private void push(String title, String message) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        idle();
    }

    private static String text(int id) {
        // Throws a NullPointerException if no dialog is showing, which is why waitFor checks the
        // prompt view for null first.
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static boolean agreed(String friend) {
        // True only for an entry of that friend whose agree flag is set; an entry with agree false
        // still counts as not agreed.
        return Constant.agreeList.stream().anyMatch(bean -> bean.friendName.equals(friend) && bean.agree);
    }

    @Subscribe
    public void onFriendUpdataEvent(FriendUpdataEvent event) {
        friendUpdates++;
    }

    /** Permission dialog, grant, a fix: address shown, free city's help prompt, point uploaded; the next start asks no more. */
    @Test
    public void grantedLocationShowsAddressAndUploadsPoint() throws Exception {
        NewMainActivity home = home(false);
        // Without permissions the first dialog's ok button carries the permission-request label.
        assertEquals("申请定位权限", text(R.id.tv_ok));
        answerPermission(home, PERMISSION_GRANTED);
        assertTrue(App.getInstance().locationService.isStart());

        // The shadow geocoder turns this fix into the default Shenzhen address asserted next.
        fix(home, 22.54, 113.95);
        assertEquals("深圳市南山区科技路1号", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("深圳市南山区科技路1号", App.getInstance().momentAddress);
        assertEquals(22.54, App.getInstance().momentlat, 1e-9);
        assertEquals(113.95, App.getInstance().momentLong, 1e-9);
        // The help prompt appears for the default city, which the next line confirms is not toll.
        waitFor(() -> dialog().findViewById(R.id.dialog_prompt) != null
                && "软件定位功能需要双方安装并且授权才能使用".equals(text(R.id.dialog_prompt)));
        assertFalse(APPConfig.isToll());
        // The upload happens asynchronously, so the test waits for the first point; its latitude
        // is stored as the string 22.54.
        waitFor(() -> points() == 1);
        assertTrue(call(ME, "location/list", "{}").contains("\"lat\":\"22.54\""));

        // The permission is now held, so across every dialog shown in this test exactly one
        // carried the permission-request label: the first start's.
        start(NewMainActivity.class, null);
        assertEquals("granted: no second ask", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_ok) != null
                && "申请定位权限".equals(((TextView) d.findViewById(R.id.tv_ok)).getText().toString())).count());
    }

    /** A charged city makes the app toll and shows no help prompt. */
    @Test
    public void chargedCityIsToll() throws Exception {
        // Starts with permission granted so no permission dialog is showing; the final null check
        // then covers only the help prompt.
        NewMainActivity home = home(true);
        // The free flag is set first, so a switch to toll can only come from the new city lookup.
        SPUtils.setParam("is_city_free", true);
        ShadowPlace.province = "北京市";
        ShadowPlace.city = "北京市";
        fix(home, 39.9, 116.4);
        waitFor(APPConfig::isToll);
        assertNull(dialog());
    }

    /** No upload within 10 minutes of the last one, nor under 30 m from it. */
    @Test
    public void uploadsOnlyFarAndLate() throws Exception {
        NewMainActivity home = home(true);
        fix(home, 22.54, 113.95);
        waitFor(() -> points() == 1);
        // 0.001 degrees of latitude is about 111 m, far enough, but no 10 minutes have passed
        // since the first upload, so nothing is sent.
        fix(home, 22.541, 113.95);
        // savetime holds the last upload time; moving it back 11 minutes, 660000 ms, passes the
        // time check without waiting.
        SPUtils.setParam("savetime", System.currentTimeMillis() - 11 * 60 * 1000L);
        // Late enough now, but 22.5401 is only about 11 m from the uploaded 22.54, under 30 m, so
        // nothing is sent.
        fix(home, 22.5401, 113.95);
        // Far and late: this fix becomes point two.
        fix(home, 22.541, 113.95);
        waitFor(() -> points() >= 2);
        // A short pause lets any further upload still under way arrive, so the next line would see
        // it as a third point.
        Thread.sleep(200);
        assertEquals(2, points());
        assertTrue(call(ME, "location/list", "{}").contains("\"lat\":\"22.541\""));
    }

    /** A refused permission offers the app's settings page; no location. */
    @Test
    public void refusedPermissionOffersSettings() throws Exception {
        NewMainActivity home = home(false);
        answerPermission(home, PERMISSION_DENIED);
        assertFalse(App.getInstance().locationService.isStart());
        // After refusal the showing dialog is an AlertDialog whose positive button opens the app's
        // details settings page for this package.
        AlertDialog settings = (AlertDialog) dialog();
        assertEquals("权限申请", shadowOf(settings).getTitle().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    /** The four pushed messages, each accepted. */
    @Test
    public void pushMessagesAccepted() throws Exception {
        NewMainActivity home = home(true);
        // Gives ME a stored point, so once the request is confirmed FRIEND's recent query finds
        // its latitude.
        call(ME, "location/add", "{\"lat\":\"22.5\",\"lon\":\"113.9\",\"address\":\"深圳\"}");
        push("TITLT_FRIEND_LOCATION_REQUEST", FRIEND);
        assertEquals("您的好友" + FRIEND + "请求查看您的位置", text(R.id.tv_add_friend_result));
        click(dialog().findViewById(R.id.tv_comfirm));
        // The consent reaches the server asynchronously, so the reply is polled.
        waitFor(() -> recentOfMeForFriend().contains("\"lat\":\"22.5\""));

        // A payload ending in ",0" is an acceptance: the friend is added to agreeList as agreed.
        push("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", FRIEND + ",0");
        assertEquals("同意了您的位置查看申请", text(R.id.tv_prompt));
        assertTrue(agreed(FRIEND));

        // Registered only around this push, so friendUpdates counts events from this message
        // alone.
        EventBus.getDefault().register(this);
        push("TITLE_ACCEPT_FRIEND_REQUEST", FRIEND + ",0");
        EventBus.getDefault().unregister(this);
        assertEquals(FRIEND + "同意您的好友添加申请", text(R.id.dialog_prompt));
        assertTrue(friendUpdates > 0);

        push("TITLE_ADD_FRIEND", FRIEND);
        assertEquals("立即查看", text(R.id.tv_ok));
        // Tapping ok switches home to the message fragment and hides the track fragment.
        click(dialog().findViewById(R.id.tv_ok));
        assertSame(home.messageFragment, home.currentFragment);
        assertTrue(home.messageFragment.isVisible());
        assertFalse(home.myPathFragment.isVisible());
    }

    /** Refused answers: consent withdrawn on the server, no agreeList entry, no friend refresh. */
    @Test
    public void pushMessagesRefused() throws Exception {
        home(true);
        call(ME, "location/add", "{\"lat\":\"22.5\",\"lon\":\"113.9\",\"address\":\"深圳\"}");
        // Consent is given first with state 0, so the cancel below must be what withdraws it.
        call(ME, "location/deal", "{\"friendUsername\":\"" + FRIEND + "\",\"state\":\"0\"}");
        push("TITLT_FRIEND_LOCATION_REQUEST", FRIEND);
        click(dialog().findViewById(R.id.tv_cancel));
        waitFor(() -> recentOfMeForFriend().contains("对方未授权查看位置"));

        // A third number, used only in the refusal payloads.
        String refuser = "13700000013";
        push("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", refuser + ",1");
        assertEquals("拒绝了您的位置查看申请", text(R.id.tv_prompt));
        assertFalse(agreed(refuser));

        EventBus.getDefault().register(this);
        push("TITLE_ACCEPT_FRIEND_REQUEST", refuser + ",1");
        EventBus.getDefault().unregister(this);
        assertEquals(refuser + "拒绝您的好友添加申请", text(R.id.dialog_prompt));
        // Zero, since this instance was registered only for the refused friend answer.
        assertEquals(0, friendUpdates);
    }

    /** tv_phone opens the dialer on the service number. */
    @Test
    public void phoneOpensDialer() throws Exception {
        // Starts with permission granted so no dialog covers the button; the dial URI uses the
        // service_phone string resource.
        NewMainActivity home = home(true);
        click(home.findViewById(R.id.tv_phone));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + home.getString(R.string.service_phone), intent.getDataString());
    }
}
