/*
 * Checks MainActivity's five bottom tabs and its lifecycle bookkeeping. TABS and FRAGMENTS are
 * paired by index, and fragments are looked up by a tag equal to their class name, which
 * assertShown relies on. The second test tracks bound service connections and HomeFragment's
 * background threads across pause and resume, a recreate, and destroy, expecting exactly one of
 * each while the screen lives and none after it is destroyed.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.fragment.HomeFragment;
import com.velsarix.findpeople.view.main.fragment.LocationFragment;
import com.velsarix.findpeople.view.main.fragment.MessageFragment;
import com.velsarix.findpeople.view.main.fragment.MyFragment;
import com.velsarix.findpeople.view.main.fragment.ToolFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The bottom tabs of the main screen. */
public class MainScreenTest extends AppTestBase {
    /**
     * Same order as FRAGMENTS: clicking TABS[i] must show FRAGMENTS[i].
     */
    private static final int[] TABS = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2,
            R.id.bottom_navigation_bar_3, R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_5};
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, MessageFragment.class,
            LocationFragment.class, ToolFragment.class, MyFragment.class};

    @Test
    public void fiveTabsSwitchFragmentsKeepingOneOfEachAndLocationIsTheDefault() {
        login("13800000001");
        MainActivity main = startMain();
        run(50);
        // Index 2 is LocationFragment, the tab shown when nothing has been clicked.
        assertShown(main, 2);

        // Visits every other tab and ends back on home, so home is already added before the repeat
        // click below.
        for (int i : new int[]{0, 1, 3, 4, 0}) {
            click(main.getWindow().getDecorView(), TABS[i]);
            run(50);
            assertShown(main, i);
        }
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment home = fm.findFragmentByTag(HomeFragment.class.getName());
        // A second click on the selected tab keeps the same fragment.
        click(main.getWindow().getDecorView(), TABS[0]);
        run(50);
        assertShown(main, 0);
        assertSame(home, fm.findFragmentByTag(HomeFragment.class.getName()));
        // Five fragments in total, one per tab, after every tab has been visited and home clicked
        // twice.
        assertEquals(5, fm.getFragments().size());
        // The selected tab's id is persisted under Fragmentid.
        assertEquals(R.id.bottom_navigation_bar_1, SharedUtil.getInt("Fragmentid"));
    }

    @Test
    public void recreatedScreenShowsOneTabAndKeepsOneBindingAndOneHomeCheck() throws Exception {
        login("13800000001");
        SharedUtil.putBoolean("first", true);
        // A snapshot of the live threads, so homeChecks counts only threads started by this
        // screen.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening home starts its background check; my is the tab selected when the screen is
        // recreated.
        click(controller.get().getWindow().getDecorView(), TABS[0]);
        click(controller.get().getWindow().getDecorView(), TABS[4]);
        run(50);
        // Repeated pause and resume must add neither a second service binding nor a second check
        // thread.
        controller.pause().resume().pause().resume();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(1, app.getBoundServiceConnections().size());
        List<Thread> checks = homeChecks(before);
        assertEquals(1, checks.size());

        // As after a rotation: the my tab comes back, and the location tab is shown alone.
        controller.recreate();
        run(50);
        assertShown(controller.get(), 2);
        assertEquals(1, app.getBoundServiceConnections().size());
        // The first view's check thread gets up to 5 seconds to end after the recreate.
        checks.get(0).join(5000);
        assertFalse("the first view's check ended", checks.get(0).isAlive());

        // Destroying the activity must release the binding and end every check thread.
        controller.pause().stop().destroy();
        assertTrue(app.getBoundServiceConnections().isEmpty());
        for (Thread check : homeChecks(before)) {
            check.join(5000);
            assertFalse(check.isAlive());
        }
    }

    /** The home tab's background checks started since {@code before}. */
    private static List<Thread> homeChecks(Set<Thread> before) {
        List<Thread> checks = new ArrayList<>(Thread.getAllStackTraces().keySet());
        checks.removeAll(before);
        // Keeps only threads whose class is nested in HomeFragment (name prefix HomeFragment$);
        // threads of any other class are ignored.
        checks.removeIf(t -> !t.getClass().getName().startsWith(HomeFragment.class.getName() + "$"));
        return checks;
    }

    /** Tab i is selected and its fragment shown; every other tab unselected and any other fragment hidden. */
    private static void assertShown(MainActivity main, int i) {
        FragmentManager fm = main.getSupportFragmentManager();
        for (int j = 0; j < TABS.length; j++) {
            assertEquals("tab " + (j + 1) + " selected", i == j, main.findViewById(TABS[j]).isSelected());
            Fragment f = fm.findFragmentByTag(FRAGMENTS[j].getName());
            if (i == j) {
                assertNotNull(FRAGMENTS[j].getSimpleName() + " added", f);
                assertTrue(FRAGMENTS[j].getSimpleName() + " visible", f.isVisible());
            } else if (f != null) {
                assertFalse(FRAGMENTS[j].getSimpleName() + " hidden", f.isVisible());
            }
        }
        int count = 0;
        // Exactly one instance of the shown fragment's class, so no tab switch has added a
        // duplicate.
        for (Fragment f : fm.getFragments()) if (f.getClass() == FRAGMENTS[i]) count++;
        assertEquals(1, count);
    }
}
