/*
 * Checks, under Robolectric, how the device's location fixes reach the test server and the app's
 * SQLite tables. fix() sets a provider's last known Location on the shadow LocationManager, the
 * same source AMapLocationClient's locate() reads. The app is then driven through a created
 * LocationService and run(...) steps, or through HomeFragment.updatelocation. The tests steer it
 * by setting "isaddlocation" and back-dating "lastuploadtime" in SharedUtil, and check
 * server.places(ME) and the rows table() reads; within each test the steps build on one another.
 */
package com.velsarix.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.velsarix.findpeople.entity.Locationentity;
import com.velsarix.findpeople.service.Datedbutil;
import com.velsarix.findpeople.service.LocationService;
import com.velsarix.findpeople.utils.MyDataBase;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;

/** The device's fixes go up one by one, or queued and sent in a batch by LocationService. */
public class UploadTest extends AppTestBase {
    private static final String ME = "13800006666";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void fixUploadsASecondWithinFiveMinutesIsQueuedAndTheServiceSendsTheQueue() {
        login(ME);
        allowLocation();
        fix(LocationManager.GPS_PROVIDER, 31.2304, 121.4737, 1_000);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        SharedUtil.putBoolean("isaddlocation", true);
        run(60_000);
        waitUntil("the upload", () -> server.places(ME).size() == 1);
        Map<String, String> first = server.places(ME).get(0);
        assertEquals("31.2304", first.get("latitude"));
        assertEquals("121.4737", first.get("longitude"));
        // placeName must equal the "address" preference, so the upload carries the address the app
        // saved for this same fix.
        assertEquals(SharedUtil.getString("address"), first.get("placeName"));
        assertEquals("GPS", first.get("positionway"));
        assertEquals("GPS", SharedUtil.getString("positionway"));

        // A newer network fix a minute later is queued, and the queue waits out the five minutes.
        fix(LocationManager.NETWORK_PROVIDER, 31.2400, 121.4800, 2_000);
        SharedUtil.putBoolean("isaddlocation", true);
        run(60_000);
        // Two further minutes after the upload keep it inside the five-minute window, so the
        // network fix goes into locationcache instead of to the server.
        run(60_000);
        assertEquals(1, table("locationcache").size());
        // WIFI is expected though the GPS fix at time 1000 is still GPS's last known fix:
        // AMapLocationClient takes the network fix at 2000 over it only when onceLocationLatest is
        // set, since 1000 < 2000.
        assertEquals("WIFI", table("locationcache").get(0).getPositionway());
        assertEquals("WIFI", SharedUtil.getString("positionway"));
        // The count follows settle(), so a 1 here means the queued fix was held back, not just
        // late.
        settle();
        assertEquals(1, server.places(ME).size());

        // ago(6 * 60) back-dates the last upload six minutes, past the five-minute window, so the
        // next run sends the queue.
        SharedUtil.putString("lastuploadtime", ago(6 * 60));
        run(60_000);
        waitUntil("the batch", () -> server.places(ME).size() == 2);
        // 31.2400 comes back as "31.24" while 31.2304 stayed "31.2304": the sent text drops
        // trailing zeros.
        assertEquals("31.24", server.places(ME).get(1).get("latitude"));
        waitUntil("the queue cleared", () -> table("locationcache").isEmpty());
        assertEquals(2, table("locationnew").size());
        service.destroy();
    }

    @Test
    public void fixIsOnlyKeptWhenLoggedOutAndAnUploadedAddressKeepsItsCoordinates() {
        allowLocation();
        fix(LocationManager.GPS_PROVIDER, 1.5, 103.8, 1_000);
        HomeFragment.updatelocation(app);
        waitUntil("the fix", () -> "1.5".equals(SharedUtil.getString("latitude")));
        settle();
        // After settle(), an empty locationnew shows the logged-out fix reached the preferences
        // but was not uploaded.
        assertTrue(table("locationnew").isEmpty());

        login(ME);
        HomeFragment.updatelocation(app);
        waitUntil("the upload", () -> table("locationnew").size() == 1);
        // Later, a fix whose address contains the uploaded one goes up with the cached coordinates.
        // (The stand-in's address is the fix's "lat,lon" text, as Robolectric's Geocoder gives none.)
        SharedUtil.putString("lastuploadtime", ago(6 * 60));
        // At 31.5 the address text "31.500000,103.800000" contains the first fix's
        // "1.500000,103.800000", so the cached coordinates 1.5 and 103.8 are sent.
        fix(LocationManager.GPS_PROVIDER, 31.5, 103.8, 2_000);
        HomeFragment.updatelocation(app);
        waitUntil("the second upload", () -> server.places(ME).size() == 2);
        Map<String, String> second = server.places(ME).get(1);
        assertEquals("31.500000,103.800000", second.get("placeName"));
        assertEquals("1.5", second.get("latitude"));
        assertEquals("103.8", second.get("longitude"));
    }

    /**
     * Replaces only this provider's last known fix, so the other provider's earlier fix stays;
     * time is in milliseconds.
     */
    private void fix(String provider, double lat, double lon, long time) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(time);
        shadowOf(manager).setLastKnownLocation(provider, fix);
    }

    private List<Locationentity> table(String name) {
        // A fresh MyDataBase per call, closed by try-with-resources, so each check reads the rows
        // stored at that moment.
        try (MyDataBase db = new MyDataBase(app)) {
            return Datedbutil.getdbcachelist(name, db.getReadableDatabase());
        }
    }
}
