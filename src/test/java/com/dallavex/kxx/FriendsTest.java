/*
 * Drives the friend features end to end. Each test sets up users and friendships by calling the
 * stub server directly, opens NewMainActivity under Robolectric, taps views and waits for the
 * answers to appear in lists, dialogs, toasts or started intents. befriend, addFriend, friends,
 * row and text are the shared steps. Server state is checked afterwards with direct calls made as
 * either side of a friendship.
 */
package com.dallavex.kxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dallavex.kxx.event.FriendUpdataEvent;
import com.dallavex.kxx.event.ViewMessageEvent;
import com.dallavex.kxx.net.res.QueryFriendRes;
import com.dallavex.kxx.ui.activity.location.MyPathActivity;
import com.dallavex.kxx.ui.activity.location.PathDetailActivity;
import com.dallavex.kxx.ui.activity.location.ViewLocationActivity;
import com.dallavex.kxx.ui.activity.setting.PayActivity;
import com.dallavex.kxx.utils.SPUtils;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding friends, the message centre, the friends list, a friend's detail and location. */
public class FriendsTest extends AppTest {
    /**
     * Three phone numbers: ME is the app's user, while A and B are the other sides of friendships.
     */
    private static final String ME = "13800000001", A = "13900000002", B = "13700000003";
    /**
     * The single location that friends upload; the address, distance, route and marker assertions
     * expect these coordinates and this address.
     */
    private static final String POINT = "{\"lat\":\"40.0\",\"lon\":\"116.0\",\"address\":\"北京市海淀区\"}";

    @Before
    public void logIn() throws Exception {
        // Registers all three users before anything else; adding an unregistered number is its own
        // case below.
        for (String user : new String[]{ME, A, B}) call(user, "user/login", "{\"username\":\"" + user + "\"}");
        APPConfig.setUserName(ME);
        // Location permissions are granted up front, so screens that check them find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A valid number of a registered user sends a friend request. */
    @Test
    public void addFriendSendsRequest() throws Exception {
        // With is_city_free set, adding a friend needs no VIP; without it,
        // addFriendChecksAndServerAnswers reaches the pay screen.
        SPUtils.setParam("is_city_free", true);
        NewMainActivity home = start(NewMainActivity.class, null);
        addFriend(home, A);
        // The prompt appears only after the server answers, and the request is then confirmed from
        // A's side.
        waitFor(() -> text(dialog(), R.id.dialog_prompt).equals("您的好友请求已经发送成功"));
        assertTrue(call(A, "friend/requests", "{}").contains("\"username\":\"" + ME + "\""));
    }

    /** Pending requests are listed; accept makes both friends, refuse does not; reloads on ViewMessageEvent. */
    @Test
    public void messageCentreAcceptsAndRefuses() throws Exception {
        // Both requests come from the other side, so ME has two pending rows. Row 0 being A relies
        // on the server listing requests in the order they were sent.
        call(A, "friend/add", "{\"friendUsername\":\"" + ME + "\"}");
        call(B, "friend/add", "{\"friendUsername\":\"" + ME + "\"}");
        NewMainActivity home = start(NewMainActivity.class, null);
        click(home.findViewById(R.id.tv_message));
        assertSame(home.messageFragment, home.currentFragment);
        RecyclerView rv = home.messageFragment.getView().findViewById(R.id.rv_message);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(text(row(rv, 0, R.id.tv_name)).contains(A));

        // Accepting A drops its row after the reload that dealFriendRequest triggers, and refusing
        // B then empties the list.
        click(row(rv, 0, R.id.tv_accept));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        click(row(rv, 0, R.id.tv_refuse));
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        // Accepting makes the friendship mutual, while the refused B appears in neither list.
        assertTrue(call(A, "friend/list", "{}").contains(ME));
        String mine = call(ME, "friend/list", "{}");
        assertTrue(mine.contains(A));
        assertFalse(mine.contains(B));

        // B asks again. The fragment does not poll, so only the event makes it reload and show the
        // new request.
        call(B, "friend/add", "{\"friendUsername\":\"" + ME + "\"}");
        EventBus.getDefault().post(new ViewMessageEvent());
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }

    /** Friends with their last location; rows open the detail and the map; reloads on FriendUpdataEvent. */
    @Test
    public void friendListOpensDetailAndLocation() throws Exception {
        befriend(A, true);
        NewMainActivity home = start(NewMainActivity.class, null);
        RecyclerView rv = friends(home, 1);
        assertEquals(A, text(row(rv, 0, R.id.tv_name)));
        assertEquals("北京市海淀区", text(row(rv, 0, R.id.tv_address)));

        // The detail screen shows the friend's uploaded address, and the map screen receives the
        // same row's bean as a serializable extra.
        click(row(rv, 0, R.id.tv_go_detail));
        PathDetailActivity detail = next(home, PathDetailActivity.class);
        assertEquals("北京市海淀区", text(detail.findViewById(R.id.tv_address)));
        click(row(rv, 0, R.id.tv_view_location));
        ViewLocationActivity location = next(home, ViewLocationActivity.class);
        assertEquals(A, ((QueryFriendRes.PageInfoBean.ListBean) location.getIntent().getSerializableExtra("listBean")).getFriendUsername());

        // A second friendship made directly on the server appears only after FriendUpdataEvent
        // triggers a reload.
        befriend(B, false);
        EventBus.getDefault().post(new FriendUpdataEvent());
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    /** The detail shows the distance, opens the friend's track and routes with an installed map app. */
    @Test
    public void friendDetailShowsDistanceTrackAndRoute() throws Exception {
        befriend(A, true);
        // Puts the user's own position one degree of latitude south of the friend's point (40,
        // 116).
        App.getInstance().momentlat = 39.0;
        App.getInstance().momentLong = 116.0;
        NewMainActivity home = start(NewMainActivity.class, null);
        click(row(friends(home, 1), 0, R.id.tv_go_detail));
        PathDetailActivity detail = next(home, PathDetailActivity.class);
        // One degree of latitude on the 6378137 m sphere is about 111319.5 m; the detail screen
        // shows it in kilometres to four places.
        assertEquals("111.3195", text(detail.findViewById(R.id.tv_juli)));

        click(detail.findViewById(R.id.tv_go_list));
        Intent track = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyPathActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(A, track.getStringExtra("userName"));

        click(detail.findViewById(R.id.tv_go_path));
        // With no map app installed, choosing the first entry only shows a toast saying that no
        // map is installed.
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        assertEquals("未安装地图", ShadowToast.getTextOfLatestToast());
        // Each row pairs a map package with a piece of the URI that OpenOtherMapHelp builds for
        // the point (40, 116).
        String[][] apps = {{"com.baidu.BaiduMap", "baidumap://map/direction?destination=latlng:40.0,116.0"},
                {"com.autonavi.minimap", "dlat=40.0&dlon=116.0"}, {"com.tencent.map", "tocoord=40.0,116.0"}};
        // Each round installs one more app. Entry i of the dialog must then open app i with an
        // ACTION_VIEW intent pinned to its package.
        for (int i = 0; i < apps.length; i++) {
            PackageInfo app = new PackageInfo();
            app.packageName = apps[i][0];
            shadowOf(detail.getPackageManager()).installPackage(app);
            click(detail.findViewById(R.id.tv_go_path));
            shadowOf((AlertDialog) dialog()).clickOnItem(i);
            Intent route = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, route.getAction());
            assertEquals(apps[i][0], route.getPackage());
            assertTrue(route.getDataString(), route.getDataString().contains(apps[i][1]));
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The friend's last position as one marker; iv_location re-centres; tv_path opens the friend's track; iv_back closes. */
    @Test
    public void viewLocationShowsOneMarker() throws Exception {
        befriend(A, true);
        NewMainActivity home = start(NewMainActivity.class, null);
        click(row(friends(home, 1), 0, R.id.tv_view_location));
        ViewLocationActivity location = next(home, ViewLocationActivity.class);
        BaiduMap map = ((MapView) location.findViewById(R.id.bmapView)).getMap();
        // The marker appears once the friend's latest location has arrived from the server.
        waitFor(() -> map.getOverlays().size() == 1);
        LatLng marker = ((Marker) map.getOverlays().get(0)).getPosition();
        assertEquals(40.0, marker.latitude, 0);
        assertEquals(116.0, marker.longitude, 0);

        // Moving the map away first proves that iv_location re-centres on the friend. The
        // unchanged overlay count shows that re-centring adds no second marker.
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(1, 2)).build()));
        click(location.findViewById(R.id.iv_location));
        assertEquals(40.0, map.getMapStatus().target.latitude, 0);
        assertEquals(116.0, map.getMapStatus().target.longitude, 0);
        assertEquals(1, map.getOverlays().size());
        click(location.findViewById(R.id.tv_path));
        assertEquals(A, next(location, MyPathActivity.class).getIntent().getStringExtra("userName"));
        click(location.findViewById(R.id.iv_back));
        assertTrue(location.isFinishing());
    }

    /** Wrong number, toll without VIP, own number, and the server's unregistered / already-friend answers. */
    @Test
    public void addFriendChecksAndServerAnswers() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, null);
        // A number that the phone check rejects shows a toast and opens nothing. A valid one, with
        // no VIP and no free city, opens the pay screen.
        addFriend(home, "12800000001");
        assertEquals("您输入的手机号码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        addFriend(home, A);
        assertEquals(PayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        APPConfig.setVip(true);
        // With VIP, entering one's own number opens ME's own track instead of sending a request.
        addFriend(home, ME);
        Intent own = shadowOf(home).getNextStartedActivity();
        assertEquals(MyPathActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(ME, own.getStringExtra("userName"));

        // A well-formed but unregistered number, then an existing friend, each bring the server's
        // refusal into the prompt dialog.
        addFriend(home, "13600000009");
        waitFor(() -> text(dialog(), R.id.dialog_prompt).equals("对方还未注册本软件"));
        befriend(A, false);
        addFriend(home, A);
        waitFor(() -> text(dialog(), R.id.dialog_prompt).equals("对方已经是您的好友"));
    }

    /** Consent: a friend who hasn't allowed me has no location; tapping asks the server; the map shows nothing. */
    @Test
    public void friendWithoutConsentHasNoLocation() throws Exception {
        // B has uploaded a point, so a missing address can only come from the missing consent, not
        // from missing data.
        befriend(B, false);
        call(B, "location/add", POINT);
        NewMainActivity home = start(NewMainActivity.class, null);
        RecyclerView rv = friends(home, 1);
        assertEquals("未授权查看位置", text(row(rv, 0, R.id.tv_address)));

        // Without consent, the detail button opens a request dialog naming B instead of the detail
        // screen; confirming sends the location request.
        click(row(rv, 0, R.id.tv_go_detail));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(B, text(dialog().findViewById(R.id.tv_name)));
        click(dialog().findViewById(R.id.tv_comfirm));
        waitFor(() -> "申请已发送".equals(ShadowToast.getTextOfLatestToast()));

        click(row(rv, 0, R.id.tv_view_location));
        ViewLocationActivity location = next(home, ViewLocationActivity.class);
        waitFor(() -> "对方未授权查看位置".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((MapView) location.findViewById(R.id.bmapView)).getMap().getOverlays().isEmpty());
    }

    /** Delete: cancel keeps the friend; confirm ends the friendship on the server and reloads the list. */
    @Test
    public void deleteFriendAfterConfirm() throws Exception {
        befriend(A, true);
        NewMainActivity home = start(NewMainActivity.class, null);
        RecyclerView rv = friends(home, 1);
        click(row(rv, 0, R.id.tv_go_detail));
        PathDetailActivity detail = next(home, PathDetailActivity.class);

        // Cancelling closes the dialog and leaves the friendship on the server untouched.
        click(detail.findViewById(R.id.tv_delete_friend));
        click(dialog().findViewById(R.id.tv_cancel));
        assertFalse(dialog().isShowing());
        assertTrue(call(ME, "friend/list", "{}").contains(A));

        click(detail.findViewById(R.id.tv_delete_friend));
        click(dialog().findViewById(R.id.tv_comfirm));
        // Confirming deletes the friendship on the server; deleteFriend's FriendUpdataEvent then
        // reloads the list on the home screen behind the detail.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(call(ME, "friend/list", "{}").contains(A));
        assertFalse(call(A, "friend/list", "{}").contains(ME));
    }

    /**
     * Makes friend and ME friends through the server alone. The friend sends a request, and ME
     * accepts the first pending one. With allow, the friend also grants ME location access and
     * uploads POINT. get(0) assumes that this friend's request is the only one pending for ME.
     */
    private void befriend(String friend, boolean allow) throws Exception {
        call(friend, "friend/add", "{\"friendUsername\":\"" + ME + "\"}");
        String id = JsonParser.parseString(call(ME, "friend/requests", "{}")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("friendRequestId").getAsString();
        call(ME, "friend/deal", "{\"friendRequestId\":\"" + id + "\",\"state\":\"0\"}");
        if (allow) {
            call(friend, "location/deal", "{\"friendUsername\":\"" + ME + "\",\"state\":\"0\"}");
            call(friend, "location/add", POINT);
        }
    }

    /**
     * Opens the add-friend dialog from the home screen, types phone and confirms. Callers then
     * read toasts, dialogs or started intents.
     */
    private static void addFriend(NewMainActivity home, String phone) {
        click(home.findViewById(R.id.ll_add_friend));
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_phone)).setText(phone);
        click(d.findViewById(R.id.tv_comfirm));
    }

    /**
     * Switches to the friends tab, checks that it is the fragment shown and waits until count rows
     * have loaded.
     */
    private static RecyclerView friends(NewMainActivity home, int count) {
        click(home.findViewById(R.id.tv_my_friend));
        assertSame(home.friendFragment, home.currentFragment);
        RecyclerView rv = home.friendFragment.getView().findViewById(R.id.rv_friend);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private static View row(RecyclerView rv, int position, int id) {
        // A RecyclerView creates view holders only during layout. Measuring and laying it out at
        // 1080 × 1920 makes holders for the current data, without which
        // findViewHolderForAdapterPosition can return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Returns "" while no dialog or view exists yet, so waitFor can poll for a prompt before
        // it appears.
        View view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? "" : text(view);
    }
}
