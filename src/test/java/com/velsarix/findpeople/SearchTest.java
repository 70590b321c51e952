/*
 * Drives the search screen against track records placed on the test server. It checks paging of
 * results, the hot words and history that earlier searches leave behind, and the member gate. It
 * also follows the path from a friend's track screen, through a search, to that friend's places on
 * the result's day. Searches go through the search helper, which types into the box and presses
 * the search button. Replies arrive asynchronously, so reads wait on adapter counts or on the
 * loading view.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.fragment.HomeFragment;
import com.velsarix.findpeople.view.sonview.home.LocationActivity;
import com.velsarix.findpeople.view.sonview.location.SearchActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Place search over the track records, its hot words and its history. */
public class SearchTest extends AppTestBase {
    private static final String ME = "13800005555";

    @Test
    public void searchPagesItsResultsAndEarlierSearchesBecomeHotWords() {
        login(ME);
        SharedUtil.putBoolean("ismember", true);
        List<String> places = new ArrayList<>();
        // Twelve hotel records at 08:10 through 08:21 plus one park record, each a comma-separated
        // line ending in a name and a time.
        for (int i = 10; i < 22; i++) places.add("31.2,121.4,如家酒店" + i + "号店,2024-05-01 08:" + i + ":00");
        places.add("31.3,121.5,世纪公园,2024-05-01 09:00:00");
        addPlaces(ME, places.toArray(new String[0]));

        SearchActivity search = start(SearchActivity.class);
        View root = search.getWindow().getDecorView();
        RecyclerView results = search.findViewById(R.id.rl);
        // An empty box searches the default term.
        click(root, R.id.searchtext);
        // Results come newest first and ten to a page: the first row is the 08:21 record, and
        // scrolling to the end loads the remaining two, 10 + 2 = 12.
        waitUntil("the first page", () -> results.getAdapter().getItemCount() == 10);
        assertEquals("如家酒店21号店2024-05-01 08:21:00", rows(results).get(0));
        results.scrollBy(0, 100_000);
        waitUntil("the second page", () -> results.getAdapter().getItemCount() == 12);
        // A further scroll past the last page must add nothing.
        results.scrollBy(0, 100_000);
        settle();
        assertEquals(12, results.getAdapter().getItemCount());

        search("公园", search);
        waitUntil("the other search", () -> results.getAdapter().getItemCount() == 1);
        // Repeating the same term leaves the count at 1 either way, so the wait is on the loading
        // view going away instead.
        search("公园", search);
        View loading = search.findViewById(R.id.bufferid);
        waitUntil("the repeated search's reply", () -> loading.getVisibility() == View.GONE);

        // A new screen reads what the searches stored: hot words list each term once, while
        // history keeps every search, newest first, repeats included, and the empty-box search is
        // recorded as 酒店.
        SearchActivity later = start(SearchActivity.class);
        RecyclerView words = later.findViewById(R.id.rv);
        waitUntil("hot words", () -> words.getAdapter().getItemCount() == 2);
        assertEquals(List.of("公园", "酒店"), rows(words));
        assertEquals(List.of("公园", "公园", "酒店"), rows(later.findViewById(R.id.rllist)));
    }

    @Test
    public void historyKeepsTheFifteenNewestAndCanBeDeleted() {
        login(ME);
        SharedUtil.putBoolean("ismember", true);
        SearchActivity search = start(SearchActivity.class);
        // Seventeen searches against a limit of fifteen: the list keeps 地点17 down to 地点3 and the
        // two oldest drop out.
        for (int i = 1; i <= 17; i++) search("地点" + i, search);
        search.findViewById(R.id.searchedittext).requestFocus();
        RecyclerView history = search.findViewById(R.id.rllist);
        List<String> newest = new ArrayList<>();
        for (int i = 17; i > 2; i--) newest.add("地点" + i);
        assertEquals(newest, rows(history));

        // Deleting asks first; agreeing empties the list, shows the history label and removes the
        // stored list entirely rather than leaving an empty one.
        click(search.getWindow().getDecorView(), R.id.delete);
        latestDialog().findViewById(R.id.agree).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.historytext).getVisibility());
        assertNull(SharedUtil.getString("searchnamelist"));
    }

    @Test
    public void nonMemberIsSentToMembershipWithoutSearching() {
        // Without ismember set, searching shows a toast and opens the membership screen, and the
        // term never reaches the history.
        login(ME);
        SearchActivity search = start(SearchActivity.class);
        search("酒店", search);
        assertEquals("开通vip会员可查看轨迹", toast());
        nextStarted(search, MembersActivity.class);
        assertNull(SharedUtil.getString("searchnamelist"));
    }

    @Test
    public void resultOfAFriendsSearchOpensThatFriendsTrackOnTheResultsDay() {
        // Yesterday is one day, 86,400,000 ms, back; the friend gets two places on each of the two
        // days.
        String friend = "13800006666", today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        login(ME);
        server.makeMember(ME, 30);
        server.befriend(ME, friend, 1);
        addPlaces(friend, "31.22,121.44,静安寺," + today + " 08:00:00", "31.21,121.43,南京西路," + today + " 09:00:00",
                "31.23,121.47,星巴克咖啡(人民广场)," + yesterday + " 10:00:00", "31.24,121.49,外滩," + yesterday + " 11:00:00");
        HomeFragment home = openTab(R.id.bottom_navigation_bar_1, HomeFragment.class);
        // Membership reaches the app through the home tab's user-info reply, so that is awaited
        // before the friend list is used.
        waitUntil("the membership from the user info", () -> SharedUtil.getBoolean("ismember"));
        RecyclerView friends = home.getView().findViewById(R.id.recycler);
        waitUntil("the friend", () -> friends.getAdapter().getItemCount() == 2);
        click(row(friends, 0), R.id.friendtrack);
        LocationActivity track = startNext(home.getActivity(), LocationActivity.class);
        waitUntil("today's place", () -> markers(track).size() == 3);

        // From the track screen, point opens a dialog whose seard entry opens a search over the
        // friend's records.
        click(track.getWindow().getDecorView(), R.id.point);
        click(latestDialog().getWindow().getDecorView(), R.id.seard);
        SearchActivity search = startNext(track, SearchActivity.class);
        // Only yesterday's record naming 咖啡 matches, giving one row.
        search("咖啡", search);
        RecyclerView results = search.findViewById(R.id.rl);
        waitUntil("the result", () -> results.getAdapter().getItemCount() == 1);
        results.getChildAt(0).performClick();
        LocationActivity result = startNext(search, LocationActivity.class);
        // The result opens the friend's track, named with the number's last four digits, 6666, and
        // starting at midnight of the result's day rather than today.
        assertEquals("普通用户6666", text(result.getWindow().getDecorView(), R.id.name));
        assertEquals(yesterday + " 00:00:00", text(result.getWindow().getDecorView(), R.id.starttime));
        // Opened from a result, the screen lists that day's places.
        List<String> places = List.of("星巴克咖啡(人民广场)" + yesterday + " 10:00:00", "外滩" + yesterday + " 11:00:00");
        waitUntil("the friend's places that day", () -> latestDialog().findViewById(R.id.ry) != null
                && places.equals(rows(latestDialog().findViewById(R.id.ry))));
    }

    /**
     * Types the term and presses the search button, the same steps a user takes.
     */
    private static void search(String term, SearchActivity search) {
        ((EditText) search.findViewById(R.id.searchedittext)).setText(term);
        click(search.getWindow().getDecorView(), R.id.searchtext);
    }
}
