/*
 * Calls the app's helpers and activity methods directly, without driving screens, to pin down the
 * rules they apply. These cover time windows over times stored in SharedUtil, the cheapest of
 * three payment prices and the per-day price, the weekday ad window, and service hours. They also
 * cover how a user-info reply updates the stored account, host probing, and which phone numbers
 * pass. Checks write SharedUtil values first and then read the helper's answer. User info and
 * probing answer asynchronously and are awaited through callbacks that fill one-element arrays.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velsarix.findpeople.entity.MemberPricessBean.InfoBean;
import com.velsarix.findpeople.service.Datedbutil;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.VersionUtil;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.activity.WelcomeActivity;
import com.velsarix.findpeople.view.main.activity.Yunminselecor;
import com.velsarix.findpeople.view.sonview.my.ContactmeActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;
import com.velsarix.findpeople.view.sonview.my.MembersnewActivity;
import com.velsarix.findpeople.view.sonview.my.login.LoginActivity;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules the screens rest on: time windows, price choice, host probing, user info, numbers. */
public class RulesTest extends AppTestBase {

    @Test
    public void storedTimeWindows() {
        // isexceed counts minutes while the offsets given to ago are seconds: 59*60+50 = 3590 s is
        // ten seconds inside a 60-minute window, 60*60+1 = 3601 s one second past it, and a value
        // that is not a time also counts as elapsed.
        assertTrue(Datedbutil.isexceed("downmoni", 1440));           // never stored: due
        SharedUtil.putString("t", ago(59 * 60 + 50));
        assertFalse(Datedbutil.isexceed("t", 60));
        SharedUtil.putString("t", ago(60 * 60 + 1));
        assertTrue(Datedbutil.isexceed("t", 60));
        SharedUtil.putString("t", "not a time");
        assertTrue(Datedbutil.isexceed("t", 60));

        // isexceedsecond is the same check in seconds: 8 s is inside a 10-second window, 11 s past
        // it, and a key never written counts as elapsed.
        assertTrue(Datedbutil.isexceedsecond("getfriendData", 10));
        SharedUtil.putString("t", ago(8));
        assertFalse(Datedbutil.isexceedsecond("t", 10));
        SharedUtil.putString("t", ago(11));
        assertTrue(Datedbutil.isexceedsecond("t", 10));

        // issuccessUpload has the opposite sense: true while the last upload lies within the given
        // minutes, 290 s against 5 minutes, and false at 301 s.
        assertFalse(Datedbutil.issuccessUpload(5));                  // nothing uploaded yet
        SharedUtil.putString("lastuploadtime", ago(4 * 60 + 50));
        assertTrue(Datedbutil.issuccessUpload(5));
        SharedUtil.putString("lastuploadtime", ago(5 * 60 + 1));
        assertFalse(Datedbutil.issuccessUpload(5));
    }

    @Test
    public void cheapestChannelAndPricePerDay() {
        // The cases show comparename true only when the first value is the greater, with
        // dot-separated parts compared as numbers: 1.10 beats 1.9 because 10 > 9, while equal
        // values and a null first value give false.
        assertTrue(VersionUtil.comparename("1.10", "1.9"));
        assertTrue(VersionUtil.comparename("19.9", "9.9"));
        assertFalse(VersionUtil.comparename("28", "28"));
        assertFalse(VersionUtil.comparename("26", "28.5"));
        assertFalse(VersionUtil.comparename(null, "1"));

        // wx and zfb share a price of 28 yet are separate objects, so assertSame can tell which
        // one a tie returns.
        InfoBean wx = price("28"), zfb = price("28"), hf = price("26"), cheapWx = price("9.9"), dear = price("19.9");
        MembersActivity members = new MembersActivity();
        MembersnewActivity membersnew = new MembersnewActivity();
        // Both membership screens' getminpice must follow one rule: the lowest price among the wx,
        // zfb and hfzfb entries, null entries skipped, the earliest on a tie, and null when all
        // three are null.
        for (Pick cheapest : new Pick[]{members::getminpice, membersnew::getminpice}) {
            assertSame(hf, cheapest.of(wx, zfb, hf));
            assertSame(cheapWx, cheapest.of(cheapWx, zfb, hf));
            assertSame(wx, cheapest.of(wx, zfb, null));               // a tie keeps the first
            assertSame(cheapWx, cheapest.of(null, dear, cheapWx));
            assertSame(zfb, cheapest.of(null, zfb, null));
            assertNull(cheapest.of(null, null, null));
        }
        // Rounded down to the cent.
        assertEquals("0.26元/天", members.getdatepice("98", "365"));
        // 98 / 365 = 0.2685 gives 0.26; 26 / 30 = 0.8667 gives 0.86, not 0.87, which is the case
        // that shows the cut.
        assertEquals("0.86元/天", membersnew.getdatepice("26", "30"));
    }

    /**
     * Lets one loop run the same cases against both activities' getminpice through method
     * references.
     */
    private interface Pick {
        InfoBean of(InfoBean wx, InfoBean zfb, InfoBean hfzfb);
    }

    /**
     * Gson fills only the price field from the JSON, giving a fresh bean on each call.
     */
    private static InfoBean price(String price) {
        return new Gson().fromJson("{\"price\":\"" + price + "\"}", InfoBean.class);
    }

    @Test
    public void adTimeWindowOfSwitch318() {
        // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday, so minus one yields Monday = 1 and
        // Sunday = 0.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        if (today == 0) today = 7;   // the server counts 1 = Monday ... 7 = Sunday
        // Wraps Sunday round to Monday: 7 % 7 + 1 = 1, while for Wednesday 3 % 7 + 1 = 4.
        int tomorrow = today % 7 + 1;
        // Each jzdate entry names a weekday in xq and an hour range from ks to js; one entry for
        // today from 0 to 24 spans the whole day.
        SharedUtil.putString("318str", "{\"jzdate\":[{\"xq\":" + today + ",\"ks\":\"0\",\"js\":\"24\"}]}");
        assertTrue(WelcomeActivity.gettimeisshow());                 // switch off: always shown
        SharedUtil.putBoolean("318", true);
        assertFalse(WelcomeActivity.gettimeisshow());                // inside today's window
        SharedUtil.putString("318str", "{\"jzdate\":[{\"xq\":" + today + ",\"ks\":\"0\",\"js\":\"0\"}]}");
        assertTrue(WelcomeActivity.gettimeisshow());                 // today's window is over
        SharedUtil.putString("318str", "{\"jzdate\":[{\"xq\":" + today + ",\"ks\":\"24\",\"js\":\"24\"}]}");
        assertTrue(WelcomeActivity.gettimeisshow());                 // today's window has not begun
        SharedUtil.putString("318str", "{\"jzdate\":[{\"xq\":" + tomorrow + ",\"ks\":\"0\",\"js\":\"24\"}]}");
        assertTrue(WelcomeActivity.gettimeisshow());                 // the window is another day's
    }

    @Test
    public void serviceHoursCountOnWorkdaysOnly() {
        ContactmeActivity contact = new ContactmeActivity();
        // The expected answer for a 00:00 to 24:00 range depends on the day the test runs: true
        // Monday to Friday, false at weekends.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean workday = day != Calendar.SATURDAY && day != Calendar.SUNDAY;
        assertEquals(workday, contact.checktime("00:00", "24:00"));
        // A range that ends before it begins is not read as crossing midnight, and an empty range
        // matches no time.
        assertFalse(contact.checktime("23:59", "00:00"));
        assertFalse(contact.checktime("00:00", "00:00"));
    }

    @Test
    public void userInfoSetsMembershipAndDiscountAndCodeMinus2SignsOut() {
        String phone = "13800009001";
        login(phone);
        server.makeMember(phone, 30);
        SharedUtil.putBoolean("Discount", false);
        fetchUserInfo();
        assertTrue(SharedUtil.getBoolean("ismember"));
        assertTrue(SharedUtil.getBoolean("Discount"));              // registered within a day
        assertEquals(1, SharedUtil.getInt("memberstate"));

        // Minus 31 days puts the end of membership in the past; the reply turns ismember off but
        // keeps the stored phone number.
        server.makeMember(phone, -31);                               // the membership ran out
        fetchUserInfo();
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertEquals(phone, SharedUtil.getString("phonenumber"));

        // A token the server does not know draws the -2 code, on which getUserInfo signs out by
        // clearing both the user ID and the phone number.
        SharedUtil.putString("userID", "a-token-the-server-forgot");
        fetchUserInfo();
        assertNull(SharedUtil.getString("userID"));
        assertNull(SharedUtil.getString("phonenumber"));
    }

    private static void fetchUserInfo() {
        // A one-element array, because the lambda may only capture effectively final locals yet
        // must record that the callback ran.
        boolean[] done = {false};
        MainActivity.getUserInfo("39", () -> done[0] = true);
        waitUntil("the user info", () -> done[0]);
    }

    @Test
    public void probingTakesTheFirstHostAnswering200() throws Exception {
        // Set to a value no host has, so the last assert shows that probing stored its winner.
        SharedUtil.putString("BASE_SERVER_URL", "unprobed");
        // A host that takes the connection and never answers is passed over after its time-out.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Hosts are tried in order: a refused connection, the silent socket, a path that does
            // not answer 200, then the server itself, which wins ahead of the trailing-slash form
            // after it; port 0 lets the system pick a free port, and try-with-resources closes the
            // socket after the check.
            String[] chosen = probe(closedHost(), "http://127.0.0.1:" + silent.getLocalPort(),
                    server.address() + "/absent", server.address(), server.address() + "/");
            assertEquals(server.address(), chosen[0]);
        }
        assertEquals(server.address(), SharedUtil.getString("BASE_SERVER_URL"));
    }

    @Test
    public void probingReportsAnErrorWhenNoHostAnswers() {
        // With no host answering 200 the listener gets onerror, and BASE_SERVER_URL is not
        // replaced by either probed host.
        String[] chosen = probe(closedHost(), server.address() + "/absent");
        assertEquals("onerror", chosen[0]);
        assertEquals(server.address(), SharedUtil.getString("BASE_SERVER_URL"));
    }

    private static String[] probe(String... hosts) {
        String[] chosen = {null};
        // Copied into an ArrayList, which, unlike the fixed-size view from Arrays.asList, can be
        // resized.
        List<String> list = new ArrayList<>(Arrays.asList(hosts));
        // onerror is turned into the text onerror so that both outcomes fill the one slot the wait
        // polls.
        Yunminselecor.OnClickListeners listener = new Yunminselecor.OnClickListeners() {
            @Override
            public void onsuccess(String message) {
                chosen[0] = message;
            }

            @Override
            public void onerror() {
                chosen[0] = "onerror";
            }
        };
        Yunminselecor selector = Yunminselecor.getInstance();
        // getsevices runs on its own thread so the test thread stays free to poll for the answer,
        // which may come only after the silent host's time-out.
        new Thread(() -> selector.getsevices(list, listener)).start();
        waitUntil("the probing", () -> chosen[0] != null);
        return chosen;
    }

    @Test
    public void mainlandMobileNumbers() {
        // isChinaMobile accepts exactly 11 digits with a 13 or 19 prefix here; a 12 prefix, 10 or
        // 12 digits, a letter or null are refused.
        assertTrue(LoginActivity.isChinaMobile("13912345678"));
        assertTrue(LoginActivity.isChinaMobile("19912345678"));
        assertFalse(LoginActivity.isChinaMobile("12912345678"));
        assertFalse(LoginActivity.isChinaMobile("1391234567"));
        assertFalse(LoginActivity.isChinaMobile("139123456789"));
        assertFalse(LoginActivity.isChinaMobile("1391234567a"));
        assertFalse(LoginActivity.isChinaMobile(null));
    }
}
