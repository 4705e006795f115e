package com.soldelio.youchi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.service.GpsService;
import com.soldelio.youchi.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import backend.BackendStub;

public class GpsServiceTest extends AppTestBase {

    /**
     * Only latitude and longitude are set; the fix's time is left at its default.
     */
    static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    /**
     * Passes the String class name as PreferenceHelper's type argument and casts the result.
     */
    static String stored(String key) {
        return (String) PreferenceHelper.getFromSharedPreferences(key, String.class.getName());
    }

    @Test
    public void eachFixIsStoredAndUploadedUntilTheServiceStops() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // The location permission is granted before the service is built, so its location requests
        // are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager host = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        DataMgr.loginResult = new LoginResultBean();
        DataMgr.loginResult.userId = "2";
        PreferenceHelper.saveToSharedPreferences("SignProject", "3");

        // This fix is in place before the service starts, and its latitude is already stored right
        // after startCommand without idling the looper.
        host.simulateLocation(fix(31.1, 121.1));
        ServiceController<GpsService> gps = Robolectric.buildService(GpsService.class).create().startCommand(0, 1);
        assertEquals("31.1", stored("GpsLatitude"));

        // Counts existing uploads so the next upload is found by index whether or not the first
        // fix was uploaded.
        int uploaded = BackendStub.positions.size();
        host.simulateLocation(fix(31.24, 121.49));
        // Idling the main looper delivers the simulated fix to the service's listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.24", stored("GpsLatitude"));
        assertEquals("121.49", stored("GpsLongitude"));
        // The upload is awaited by polling rather than by idling the looper.
        waitFor(() -> BackendStub.positions.size() > uploaded);
        JsonObject position = BackendStub.positions.get(uploaded);
        assertEquals("2", position.get("user_id").getAsString());
        assertEquals(3, position.get("project_id").getAsInt());
        assertEquals("31.24", position.get("gps_latitude").getAsString());
        // The uploaded time must equal the stored "SysTime", so the saved and sent timestamps are
        // the same value.
        assertEquals(stored("SysTime"), position.get("time").getAsString());

        gps.destroy();
        host.simulateLocation(fix(31.3, 121.3));
        shadowOf(Looper.getMainLooper()).idle();
        // Gives any late upload 300 ms to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals("31.24", stored("GpsLatitude"));
        // Exactly one upload since the snapshot: the fix sent after destroy added none.
        assertEquals(uploaded + 1, BackendStub.positions.size());
    }
}
