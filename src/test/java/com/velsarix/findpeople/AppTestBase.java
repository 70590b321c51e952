package com.velsarix.findpeople;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.activity.Yunminselecor;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test against its own backend stand-in, the way the app is started: the server's
 * address under BASE_SERVER_URL, real activities built and driven on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0);
        server.start();
        SharedUtil.putString("BASE_SERVER_URL", server.address());
        // The host selector is a process-wide singleton; each test starts as a fresh process would.
        Field single = Yunminselecor.class.getDeclaredField("yunminselecor");
        single.setAccessible(true);
        single.set(null, null);
    }

    @After
    public void stopAll() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or destroyed by the test itself
            }
        }
        server.stop();
        // LoginActivity and OneKeyLoginActivity post a sticky event only MainActivity removes.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Grants location and turns both providers on (Robolectric starts with the network one off). */
    protected static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The main screen past its first-run guide, switched to a bottom tab; answers that tab's fragment. */
    protected <F extends Fragment> F openTab(int tab, Class<F> type) {
        MainActivity main = startMain();
        click(main.getWindow().getDecorView(), tab);
        run(50);
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** The main screen past its first-run guide (else MainActivity hands over to SplashActivity). */
    protected MainActivity startMain() {
        SharedUtil.putBoolean("first", true);
        return start(MainActivity.class);
    }

    /** A local address nothing listens on, so requests to it fail at once. */
    protected static String closedHost() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The time the given number of seconds ago, as the app stores times. */
    protected static String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    /** Posts to the server as the account of the number, the way the app does, and returns the reply. */
    protected String post(String path, String phone, String... more) {
        JSONObject body = new JSONObject();
        body.put("userToken", server.register(phone));
        for (int i = 0; i < more.length; i += 2) body.put(more[i], more[i + 1]);
        String[] reply = {null};
        Getmtdate.getmktdate(path, body.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String s) {
                reply[0] = s;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                reply[0] = "failed: " + e;
            }
        });
        waitUntil(path, () -> reply[0] != null);
        return reply[0];
    }

    /** Records places for an account as its device would have uploaded them: "lat,lon,name,time" each. */
    protected void addPlaces(String phone, String... places) {
        JSONArray list = new JSONArray();
        for (String place : places) {
            String[] p = place.split(",");
            JSONObject row = new JSONObject();
            row.put("locationx", p[0]);
            row.put("locationy", p[1]);
            row.put("address", p[2]);
            row.put("time", p[3]);
            list.add(row);
        }
        String reply = post("/Newtool/Positioning/moreNewPositionInfo235", phone, "locationlist", list.toString());
        assertTrue(reply, reply.contains("\"code\":1"));
    }

    /** The texts of a list's bound rows, each row's text views joined. */
    protected static List<String> rows(RecyclerView list) {
        run(20);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /** The markers on a screen's map. */
    protected static List<Marker> markers(Activity screen) {
        return ((MapView) screen.findViewById(R.id.map)).getMap().getMapScreenMarkers();
    }

    /** The bound row at the position, after laying the list out at phone size. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Logs in as the given number, as a finished login leaves it. */
    protected String login(String phone) {
        String token = server.register(phone);
        SharedUtil.putString("userID", token);
        SharedUtil.putString("phonenumber", phone);
        return token;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return keep(Robolectric.buildActivity(type)).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return keep(Robolectric.buildActivity(type, intent)).setup().get();
    }

    private <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    /** Waits for {@code from} to start an activity of {@code type}, then builds it from that intent. */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = nextStarted(from, type);
        return start(type, intent);
    }

    protected Intent nextStarted(Activity from, Class<?> type) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            run(50);
        }
        fail(from.getClass().getSimpleName() + " did not start " + type.getSimpleName());
        return null;
    }

    /** Runs due main-thread work, moves the clock on, and gives the HTTP threads time to answer. */
    protected static void run(long millis) {
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers within a few seconds). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            run(20);
        }
    }

    /** Lets every pending request finish, for checks that something did not happen. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) run(20);
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
