/*
 * Drives the location tab and the track screen under Robolectric against the test server from
 * AppTestBase: each test seeds places with addPlaces and then checks what the UI shows. The first
 * two tests go through LocationFragment, which openLocationTab reaches by granting location and
 * then switching to the third bottom tab. The last two start LocationActivity directly.
 * assertTrack depends on the map's marker order: index 0 is the moving marker, 1 the line's start
 * and 2 its end. pointList and pickTime each click a row and act on the newest dialog, so they
 * assume the dialog their click opened is the latest one.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.fragment.LocationFragment;
import com.velsarix.findpeople.view.sonview.home.AddFriendActivity;
import com.velsarix.findpeople.view.sonview.home.LocationActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;
import com.ycuwq.datepicker.date.DatePicker;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


/** The location tab with the friends' places, and the track screen. */
public class LocationTest extends AppTestBase {
    private static final String ME = "13800001111";
    /**
     * Formatted once when the class loads, so every test compares against the same yyyy-MM-dd
     * prefix that the screens show before the time of day.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void locationTabShowsOwnLastPlaceAndMarksAFriendFromTheGroupedDialog() {
        login(ME);
        // Without server-side membership, the friends button redirects to the members screen
        // instead of opening the dialog (see friendsPlacesNeedMembershipAndAFriend).
        server.makeMember(ME, 30);
        // The last argument picks the friend's group: 1 shows up under the first dialog tab
        // (textbt1) and 2 under the second (textbt2), as the row assertions below confirm.
        server.befriend(ME, "13800002222", 1);
        server.befriend(ME, "13800003333", 2);
        server.befriend(ME, "13800004444", 2);
        // Two places for ME; the tab must pick the later one (09:00, 人民广场) as the last place, not
        // the first one added.
        addPlaces(ME, "31.2,121.4,上海市静安区南京西路," + TODAY + " 08:00:00",
                "31.23,121.47,上海市黄浦区人民广场," + TODAY + " 09:00:00");
        addPlaces("13800002222", "30.25,120.16,杭州市西湖区湖滨路," + TODAY + " 07:30:00");
        addPlaces("13800003333", "22.54,114.05,深圳市福田区福华路," + TODAY + " 07:45:00");
        LocationFragment tab = openLocationTab();
        View root = tab.getView();
        // The tab loads its data asynchronously, so the test polls instead of asserting at once.
        waitUntil("own last place", () -> text(root, R.id.locationInfo).equals("上海市黄浦区人民广场"));
        assertEquals(TODAY + " 09:00:00", text(root, R.id.timeCurrent));
        // The membership flag is only set when the user info reply arrives; clicking before then
        // would take the no-member path.
        waitUntil("member state from user info", () -> SharedUtil.getBoolean("ismember"));

        click(root, R.id.friend_location);
        waitUntil("the friends dialog", () -> latestDialog().findViewById(R.id.textbt1) != null);
        Dialog dialog = latestDialog();
        // At least half the screen wide, so the tabs sit side by side and a place takes a line or two.
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= screen / 2);
        assertTrue(dialog.findViewById(R.id.textbt1).isSelected());
        // A row joins the name, the place and the time in full-width brackets; the name here is
        // 普通用户 plus the last four digits of 13800002222.
        assertEquals(List.of("普通用户2222杭州市西湖区湖滨路（" + TODAY + " 07:30:00）"), rows(dialog.findViewById(R.id.recycler)));
        assertTrue(((TextView) dialog.findViewById(R.id.friendplace)).getLineCount() <= 2);

        click(dialog.getWindow().getDecorView(), R.id.textbt2);
        assertTrue(dialog.findViewById(R.id.textbt2).isSelected());
        assertFalse(dialog.findViewById(R.id.textbt1).isSelected());
        // 4444 has no place on the server, so its row carries the no-location text in place of an
        // address and time.
        assertEquals(List.of("普通用户3333深圳市福田区福华路（" + TODAY + " 07:45:00）", "普通用户4444暂无位置信息"),
                rows(dialog.findViewById(R.id.recycler)));
        // A friend without a place: told so, nothing marked.
        RecyclerView list = dialog.findViewById(R.id.recycler);
        list.getChildAt(1).performClick();
        assertEquals("暂无好友定位信息", toast());
        assertFalse(dialog.isShowing());

        click(root, R.id.friend_location);
        // The new dialog must be a different instance, or the dismissed one would satisfy the
        // wait.
        waitUntil("the dialog again", () -> latestDialog() != dialog && latestDialog().findViewById(R.id.textbt1) != null);
        Dialog again = latestDialog();
        click(again.getWindow().getDecorView(), R.id.textbt3);
        // The third group has no friends, so the list is hidden and the invitation text is shown
        // instead.
        assertEquals(View.GONE, again.findViewById(R.id.recycler).getVisibility());
        assertEquals("邀请另一半，陪伴关心", text(again.getWindow().getDecorView(), R.id.tv_no_date));
        click(again.getWindow().getDecorView(), R.id.textbt1);
        ((RecyclerView) again.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // Choosing 2222's row closes the dialog and leaves exactly one marker, at that friend's
        // 30.25, 120.16.
        assertFalse(again.isShowing());
        List<Marker> markers = ((MapView) root.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(30.25, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(120.16, markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void friendsPlacesNeedMembershipAndAFriend() {
        login(ME);
        LocationFragment tab = openLocationTab();
        MainActivity main = (MainActivity) tab.getActivity();
        // The start-up user info would otherwise overwrite the membership set below.
        waitUntil("the user info", () -> SharedUtil.getString("registertime") != null);
        click(tab.getView(), R.id.friend_location);
        // Without the local membership flag, the click shows this toast and opens MembersActivity.
        assertEquals("请先开通会员", toast());
        nextStarted(main, MembersActivity.class);

        // Setting the flag locally is enough to pass the membership check; with no friends on the
        // server, the next stop is AddFriendActivity.
        SharedUtil.putBoolean("ismember", true);
        click(tab.getView(), R.id.friend_location);
        nextStarted(main, AddFriendActivity.class);
        assertEquals("暂无好友，请添加", toast());
    }

    @Test
    public void trackShowsTheDaysRecordsInRangeAndRefusesAStartAfterTheEnd() {
        login(ME);
        server.makeMember(ME, 30);
        SharedUtil.putBoolean("ismember", true);
        // 86,400,000 ms is 24 hours, so this is yesterday's date in the same format as TODAY.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        // The 虹桥 record is dated yesterday and falls before the default start of TODAY 00:00:00,
        // so only the three records from today may appear.
        addPlaces(ME, "31.20,121.40,南京西路," + TODAY + " 08:00:00", "31.21,121.41,人民广场," + TODAY + " 09:30:00",
                "31.22,121.42,外滩," + TODAY + " 11:00:00", "31.00,121.00,虹桥," + yesterday + " 10:00:00");
        LocationActivity track = start(LocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("name", "我"));
        // The count is always 3 (mover, start, end) however many points the line has; the point
        // list below is what shows the yesterday record was left out.
        waitUntil("the line", () -> markers(track).size() == 3);
        assertTrack(track, new LatLng(31.20, 121.40), new LatLng(31.22, 121.42));
        assertEquals(List.of("南京西路" + TODAY + " 08:00:00", "人民广场" + TODAY + " 09:30:00", "外滩" + TODAY + " 11:00:00"),
                pointList(track));

        // A start after the end (tomorrow) is refused and changes nothing.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow at 08:00 lies after the end time, so the pick is refused and the start field
        // keeps TODAY 00:00:00.
        pickTime(track, R.id.starttimely, tomorrow, 8, 0);
        assertEquals("开始时间必须小于结束时间", toast());
        assertEquals(TODAY + " 00:00:00", text(track.getWindow().getDecorView(), R.id.starttime));

        // Starting at 09:00 drops the 08:00 record, so the line now starts at 人民广场 (31.21,
        // 121.41).
        pickTime(track, R.id.starttimely, Calendar.getInstance(), 9, 0);
        assertEquals(TODAY + " 09:00:00", text(track.getWindow().getDecorView(), R.id.starttime));
        // The marker count stays 3, so the wait also checks the start marker's latitude to see the
        // redrawn line.
        waitUntil("the shorter line", () -> markers(track).size() == 3
                && markers(track).get(1).getPosition().latitude == 31.21);
        assertTrack(track, new LatLng(31.21, 121.41), new LatLng(31.22, 121.42));
    }

    @Test
    public void demoTrackIsReplayedForADayThenAskedForAgain() {
        login(ME);
        Intent demo = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("friendid", "yanshi").putExtra("name", "模拟好友");
        LocationActivity first = start(LocationActivity.class, demo);
        waitUntil("the demo track", () -> markers(first).size() == 3);
        String cached = SharedUtil.getString("yanshiguiji");
        assertTrue(cached.contains("北京市东城区东长安街"));

        // Within the day the cached reply is replayed, with no server to ask.
        SharedUtil.putString("BASE_SERVER_URL", closedHost());
        LocationActivity second = start(LocationActivity.class, demo);
        // A short run instead of waitUntil, because nothing remote is pending and the cached track
        // is drawn right away.
        run(50);
        assertTrack(second, new LatLng(39.908722, 116.397499), new LatLng(39.914120, 116.482170));
        click(second.getWindow().getDecorView(), R.id.point);
        // The cached demo reply holds 8 points, even though the map shows only the 3 line markers.
        assertEquals(8, ((RecyclerView) latestDialog().findViewById(R.id.ry)).getAdapter().getItemCount());

        // Once the stored time is more than a day old, the server is asked again.
        SharedUtil.putString("BASE_SERVER_URL", server.address());
        String dayOld = ago(86_460);
        SharedUtil.putString("downmoni", dayOld);
        // The altered cache text lets the wait below tell a fresh server reply apart from a replay
        // of the cache.
        SharedUtil.putString("yanshiguiji", cached.replace("北京市东城区东长安街", "旧的缓存"));
        LocationActivity third = start(LocationActivity.class, demo);
        waitUntil("a fresh reply", () -> !SharedUtil.getString("yanshiguiji").contains("旧的缓存"));
        // A fresh fetch also rewrites the stored fetch time.
        assertNotEquals(dayOld, SharedUtil.getString("downmoni"));
        waitUntil("the fresh track", () -> markers(third).size() == 3);
    }

    private LocationFragment openLocationTab() {
        // allowLocation runs before the tab opens, so the fragment finds the permission in place
        // when it starts.
        allowLocation();
        return openTab(R.id.bottom_navigation_bar_3, LocationFragment.class);
    }

    /** The line's start marker and end marker (the first marker is the one that travels along it). */
    private static void assertTrack(Activity screen, LatLng start, LatLng end) {
        List<Marker> markers = markers(screen);
        assertEquals(3, markers.size());
        // Index 1 is the start marker and index 2 the end marker; index 0 moves and is not
        // checked.
        assertEquals(start.latitude, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(start.longitude, markers.get(1).getPosition().longitude, 1e-9);
        assertEquals(end.latitude, markers.get(2).getPosition().latitude, 1e-9);
        assertEquals(end.longitude, markers.get(2).getPosition().longitude, 1e-9);
    }

    /**
     * Opens the point-list dialog, reads its rows, then dismisses it so later latestDialog calls
     * do not find it.
     */
    private static List<String> pointList(LocationActivity track) {
        click(track.getWindow().getDecorView(), R.id.point);
        Dialog list = latestDialog();
        List<String> rows = rows(list.findViewById(R.id.ry));
        list.dismiss();
        return rows;
    }

    /**
     * Clicks a time row, sets the date and time on the picker dialog it opens, and confirms with
     * sure2.
     */
    private static void pickTime(LocationActivity track, int row, Calendar day, int hour, int minute) {
        click(track.getWindow().getDecorView(), row);
        Dialog picker = latestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).setDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        ((HourAndMinutePicker) picker.findViewById(R.id.hourAndMinutePicker)).setTime(hour, minute);
        click(picker.getWindow().getDecorView(), R.id.sure2);
    }
}
