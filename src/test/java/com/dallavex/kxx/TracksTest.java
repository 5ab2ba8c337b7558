/*
 * Robolectric tests of the track screens, run against the StubServer through AppTest's helpers.
 * Each test first adds points over the server API as one user, then drives home's track fragment
 * or the track activity by clicks. Results are checked through the RecyclerView, the empty view,
 * toasts and dialogs. Lists are read back from the PathAdapter's data, newest point first, and
 * asynchronous loads are awaited with waitFor. Paging is driven by scrolling to the last bound
 * row, which makes the adapter ask for the next page.
 */
package com.dallavex.kxx;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavex.kxx.event.LocationUpdateEvent;
import com.dallavex.kxx.net.res.AllLocationRecordRes.PageInfoDTO.ListDTO;
import com.dallavex.kxx.ui.activity.location.MyPathActivity;
import com.dallavex.kxx.ui.adapter.PathAdapter;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** A user's tracks. */
public class TracksTest extends AppTest {
    /**
     * This phone number is both the server user and the app's stored user name, so every request
     * and point in these tests belongs to one account.
     */
    private static final String ME = "13800000011";

    /**
     * Location permissions are granted before home starts, so its location requests are not
     * refused for lack of them.
     */
    private NewMainActivity home() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        return start(NewMainActivity.class, null);
    }

    /**
     * Logs ME in on the server and stores it as the app's user, then adds count points at the same
     * coordinates with addresses 点0 to 点(count-1) in order, so a list shows which pages arrived;
     * count 0 only logs in.
     */
    private void addPoints(int count) throws Exception {
        call(ME, "user/login", "{\"username\":\"" + ME + "\"}");
        APPConfig.setUserName(ME);
        for (int i = 0; i < count; i++) {
            call(ME, "location/add", "{\"lat\":\"30.1\",\"lon\":\"120.2\",\"address\":\"点" + i + "\"}");
        }
    }

    private static List<String> addresses(RecyclerView list) {
        return ((PathAdapter) list.getAdapter()).getData().stream().map(ListDTO::getAddress).collect(Collectors.toList());
    }

    /**
     * Scrolls first and lets the main looper run, because the holder for a position that is not
     * laid out is null; binding the last row is also what starts the next page load.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the date chip's text; MONTH is zero-based, so the fifth of March gives 3月5日.
     */
    private static String label(Calendar day) {
        return (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DATE) + "日";
    }

    /**
     * Opens the date dialog and returns its DatePicker, which is the AlertDialog's custom view.
     */
    private static DatePicker picker(MyPathActivity path) {
        click(path.findViewById(R.id.tv_change_date));
        return (DatePicker) shadowOf((AlertDialog) dialog()).getView();
    }

    /** My track from home: today's point, navigation to it, another day from the picker, the current-location tab. */
    @Test
    public void myTrackForADay() throws Exception {
        addPoints(1);
        APPConfig.setVip(true);
        App.getInstance().momentAddress = "杭州市西湖区";
        NewMainActivity home = home();
        click(home.findViewById(R.id.tv_my_path));
        MyPathActivity path = next(home, MyPathActivity.class);
        RecyclerView list = path.findViewById(R.id.rv_path);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("点0", text(row, R.id.tv_address));
        // %tF formats as yyyy-MM-dd, so the row's time must begin with today's date.
        assertTrue(text(row, R.id.tv_time).startsWith(String.format("%tF", Calendar.getInstance())));

        // With the map package registered as installed, the navigation dialog's first choice is
        // expected to start that app with the point's coordinates in the intent data.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        shadowOf(path.getPackageManager()).installPackage(baidu);
        click(row.findViewById(R.id.tv_go_path));
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        Intent go = shadowOf(path).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", go.getPackage());
        assertTrue(go.getDataString().contains("latlng:30.1,120.2"));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday has no points, so after confirming, the chip shows yesterday's label and the
        // empty view appears.
        picker(path).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(label(yesterday), text(path.findViewById(R.id.ll_select_data), R.id.tv_date));
        waitFor(() -> path.findViewById(R.id.ll_empty_data).isShown());
        assertEquals(0, list.getAdapter().getItemCount());

        // The location tab shows momentAddress and hides the list; the path tab swaps them back.
        click(path.findViewById(R.id.tv_query_location));
        View location = path.findViewById(R.id.ll_location);
        assertTrue(location.isShown());
        assertEquals("杭州市西湖区", text(location, R.id.tv_address));
        assertFalse(list.isShown());
        click(path.findViewById(R.id.tv_query_path));
        assertTrue(list.isShown());
        assertFalse(location.isShown());
    }

    /** Home shows today's track, refreshes it and the address on a location update, navigates, opens messages. */
    @Test
    public void homeShowsMyTracks() throws Exception {
        addPoints(1);
        NewMainActivity home = home();
        assertTrue(home.myPathFragment.isVisible());
        View view = home.myPathFragment.getView();
        RecyclerView list = view.findViewById(R.id.rv_path);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        click(row(list, 0).findViewById(R.id.tv_go_path));
        // No map app is installed in this test, so the second choice only shows the toast.
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        assertEquals("未安装地图", ShadowToast.getTextOfLatestToast());

        // A point is added on the server after the list loaded; the update event shows the new
        // address at once, while the reloaded list, newest first, is waited for.
        call(ME, "location/add", "{\"lat\":\"30.3\",\"lon\":\"120.4\",\"address\":\"新位置\"}");
        App.getInstance().momentAddress = "杭州市滨江区";
        EventBus.getDefault().post(new LocationUpdateEvent());
        assertEquals("杭州市滨江区", text(view, R.id.tv_address));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("新位置", "点0"), addresses(list));

        click(view.findViewById(R.id.iv_go_message));
        assertTrue(home.messageFragment.isVisible());
        assertFalse(home.myPathFragment.isVisible());
    }

    /** Rule: each tab asks for its own day, so today's point shows on today and all, not yesterday or the day before. */
    @Test
    public void tabsAskForTheirDayOnly() throws Exception {
        addPoints(1);
        View view = home().myPathFragment.getView();
        RecyclerView list = view.findViewById(R.id.rv_path);
        View empty = view.findViewById(R.id.ll_empty_data);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(view.findViewById(R.id.rb_my_1));
        waitFor(empty::isShown);
        click(view.findViewById(R.id.rb_my_3));
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !empty.isShown());
        click(view.findViewById(R.id.rb_my_2));
        waitFor(empty::isShown);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Rule: scrolling to the last row loads the next page of the tab's own day until the server has none, on the first tab and after a switch. */
    @Test
    public void pagingRunsToTheEnd() throws Exception {
        // There are 50 points, and the oldest five (点0 to 点4) are moved to yesterday, leaving 45
        // for today and 50 for all days.
        addPoints(50);
        moveToYesterday(5);
        View view = home().myPathFragment.getView();
        RecyclerView list = view.findViewById(R.id.rv_path);
        // Each pair is a tab and its full count. Pages come 20 rows at a time, so counts run 20,
        // 40, then 45 on today or 50 on all, with a scroll to the last row each time to ask for
        // the next page.
        for (int[] tab : new int[][] {{R.id.rb_my_0, 45}, {R.id.rb_my_3, 50}}) {
            click(view.findViewById(tab[0]));
            for (int count : new int[] {20, 40, tab[1]}) {
                waitFor(() -> list.getAdapter().getItemCount() == count);
                row(list, count - 1);
            }
            // Newest first and no row twice: today ends at 点5 (50 - 45) and all at 点0 (50 - 50).
            assertEquals("点49", addresses(list).get(0));
            assertEquals(tab[1], addresses(list).stream().distinct().count());
            assertEquals("点" + (50 - tab[1]), addresses(list).get(tab[1] - 1));
        }
    }

    /** Dates the server's oldest count points of mine yesterday. */
    @SuppressWarnings("unchecked")
    private void moveToYesterday(int count) throws Exception {
        // Reads StubServer's private points map, keyed by user name, and edits ME's list in place;
        // the paging test expects its first count entries to be 点0 onward.
        Field points = StubServer.class.getDeclaredField("points");
        points.setAccessible(true);
        List<JsonObject> mine = ((Map<String, List<JsonObject>>) points.get(server)).get(ME);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Each createTime becomes yesterday at noon, as yyyy-MM-dd 12:00:00; this has to run
        // before the screen first queries the server.
        for (int i = 0; i < count; i++) mine.get(i).addProperty("createTime", String.format("%tF 12:00:00", yesterday));
    }

    /** Rule: the date picker opens on the shown day and allows no day after today. */
    @Test
    public void datePickerStopsAtToday() throws Exception {
        addPoints(0);
        Calendar today = Calendar.getInstance();
        MyPathActivity path = start(MyPathActivity.class, new Intent().putExtra("userName", ME));
        DatePicker picker = picker(path);
        assertEquals(today.get(Calendar.DATE), picker.getDayOfMonth());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        // getMaxDate is in milliseconds and carries a time of day, so it is compared by label,
        // month and day only.
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(picker.getMaxDate());
        assertEquals(label(today), label(max));
    }
}
