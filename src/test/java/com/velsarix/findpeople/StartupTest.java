/*
 * Starts the welcome and main screens the way a first launch does and checks what each step leaves
 * behind. This covers the privacy dialog's two answers, the settings fetched after agreeing, and
 * the start screen closing when a VPN is connected. It also covers the guide pages that open
 * before the main screen. Progress between screens is read through the next activity each one
 * starts, and settle runs pending work before any check that nothing was started.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.activity.SplashActivity;
import com.velsarix.findpeople.view.main.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The first launch, from the privacy dialog to the main screen. */
public class StartupTest extends AppTestBase {

    @Test
    public void firstRunAsksForPrivacyThenProbesHostsAndReachesMain() {
        // A trailing slash that only host probing replaces with the probed address.
        SharedUtil.putString("BASE_SERVER_URL", server.address() + "/");
        // With privacy never agreed to, the welcome screen opens on the privacy dialog.
        WelcomeActivity welcome = start(WelcomeActivity.class);
        Dialog privacy = latestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.agree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(SharedUtil.getBoolean("privacy"));

        // After agreeing, the welcome screen moves on to MainActivity and finishes; by then
        // probing has replaced the stored address, and the 318 settings and the store name are
        // saved.
        nextStarted(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        assertEquals(server.address(), SharedUtil.getString("BASE_SERVER_URL"));
        assertTrue(SharedUtil.getString("318str").contains("jzdate"));
        assertEquals("OSS", SharedUtil.getString("appStore"));
        // The open event and the ad settings arrive later, so they are awaited rather than
        // asserted.
        waitUntil("the open event", () -> SharedUtil.getBoolean("jihuo"));
        assertEquals("启动APP", server.openEvents().get(0).get("event"));
        waitUntil("the ad settings", () -> SharedUtil.getString("getAdsetData70") != null);
    }

    @Test
    public void disagreeingClosesTheApp() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Disagreeing closes the app without storing an answer.
        latestDialog().findViewById(R.id.disagree).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(SharedUtil.getBoolean("privacy"));
        // settle lets pending work run, so a delayed start would show up before the check that
        // nothing was started.
        settle();
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aVpnClosesTheStartScreenAndNothingOpensAfterIt() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow reports a connected VPN network, which the welcome screen checks on
        // start.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        WelcomeActivity first = start(WelcomeActivity.class);
        assertEquals("检测到手机开启vpn或者代理", toast());
        assertTrue(first.isFinishing());
        // The privacy dialog does not stay open once the screen finishes.
        assertFalse(latestDialog().isShowing());

        // Even with privacy already agreed, the VPN check still closes the screen and nothing
        // follows it.
        SharedUtil.putBoolean("privacy", true);
        WelcomeActivity later = start(WelcomeActivity.class);
        assertTrue(later.isFinishing());
        settle();
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void firstLaunchOfMainShowsTheGuidePages() {
        MainActivity main = start(MainActivity.class);
        // With the guide not yet seen, MainActivity finishes at once and opens the guide pages.
        assertTrue(main.isFinishing());
        SplashActivity splash = startNext(main, SplashActivity.class);
        LinearLayout dots = splash.findViewById(R.id.ll);
        ViewPager pager = splash.findViewById(R.id.viewPager);
        // The dot of the selected page carries the tag checked, and skip stays hidden on the first
        // page.
        assertEquals("checked", dots.getChildAt(0).getTag());
        assertEquals(View.GONE, splash.findViewById(R.id.skip).getVisibility());

        // Moving to page index 2 moves the tag to the third dot, clears it from the first and
        // shows skip.
        pager.setCurrentItem(2);
        assertEquals("checked", dots.getChildAt(2).getTag());
        assertNull(dots.getChildAt(0).getTag());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip).getVisibility());

        // Skip opens MainActivity again, which now stays open and starts on
        // bottom_navigation_bar_3.
        splash.findViewById(R.id.skip).performClick();
        MainActivity again = startNext(splash, MainActivity.class);
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.bottom_navigation_bar_3).isSelected());
    }
}
