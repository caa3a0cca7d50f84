/*
 * Drives the location tracking service under Robolectric and checks what it reports to the
 * backend. Each test logs in and starts the service with the intent the home screen queued. It
 * then feeds simulated GPS fixes, or changes the provider or permission state, and reads the
 * backend's geofence_logs and geofence_exception_logs arrays. fixAt moves the main looper on 61
 * seconds before each fix and idles it afterwards, so fixes arrive one at a time in call order.
 * distanceTo recomputes each expected distance with Location.distanceBetween, so the logged
 * distance can be compared within 0.01.
 */
package rensanex.resident.com.coho_rfm;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rensanex.resident.com.coho_rfm.services.LocationTrackService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LocationTrackService: the fence status the RFM's fixes give and the logs it sends about them. */
public class LocationTrackTest extends AppTest {

    /** The property of the logged-in RFM (property 101), with a 150 m radius. */
    private static final double LAT = 12.9352;
    private static final double LONG = 77.6245;
    /** Degrees of latitude per metre there. */
    private static final double NORTH = 1 / 110_600.0;

    @Test
    public void fixesInsideThenOutsideSendInThenOutOnce() {
        logIn();
        startTrackingAsHomeAsks();
        // 50 m is well inside the 150 m radius, so the first and only log so far must be In.
        fixAt(50);
        AppDriver.await(() -> logs().size() == 1);
        JsonObject in = logs().get(0).getAsJsonObject();
        assertEquals("In", in.get("fence_status").getAsString());
        // The logged distance is a string, parsed back to float and compared with the platform's
        // own calculation for the same two points.
        assertEquals(distanceTo(50), Float.parseFloat(in.get("distance").getAsString()), 0.01);
        assertEquals("101", in.get("coho_id").getAsString());
        assertEquals("501", in.get("rfm_id").getAsString());
        // Exact string equality holds only because the fix was built from this same double
        // expression and the log carries its String.valueOf form.
        assertEquals(String.valueOf(LAT + 50 * NORTH), in.get("latitude").getAsString());
        assertEquals(String.valueOf(LONG), in.get("longitude").getAsString());

        // Both 500 m and 800 m are outside; the status changes only at the first of them.
        fixAt(500);
        fixAt(800);
        // Logs are sent one after another: a fix back inside shows that the second one outside sent nothing.
        fixAt(0);
        // Three logs: In at 50 m, Out at 500 m, and In at 0 m; the 800 m fix adds none.
        AppDriver.await(() -> logs().size() == 3);
        assertEquals(List.of("In", "Out", "In"), statuses());
        // The Out log carries the distance of the fix that changed the status, 500 m, not the
        // later 800 m.
        assertEquals(distanceTo(500), Float.parseFloat(logs().get(1).getAsJsonObject().get("distance").getAsString()), 0.01);
    }

    @Test
    public void switchingTheProviderOffSendsAnExceptionLog() {
        logIn();
        startTrackingAsHomeAsks();
        // The provider is switched off while the service is already tracking.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppDriver.await(() -> exceptionLogs().size() == 1);
        JsonObject log = exceptionLogs().get(0).getAsJsonObject();
        assertEquals("gps", log.get("type").getAsString());
        assertEquals("gps provider disabled", log.get("value").getAsString());
        assertEquals("101", log.get("coho_id").getAsString());
    }

    @Test
    public void statusIsInUpToTheRadiusAndIsLoggedOnlyWhenItChanges() {
        logIn();
        startTrackingAsHomeAsks();
        // 149 and 120 are inside, 151 and 170 outside, and 100 inside again, so only the fixes at
        // 149, 151 and 100 change the status and are logged.
        fixAt(149);
        fixAt(120);
        fixAt(151);
        fixAt(170);
        fixAt(100);
        AppDriver.await(() -> logs().size() == 3);
        assertEquals(List.of("In", "Out", "In"), statuses());
        // 151 m, just past the radius, is the fix recorded as Out.
        assertEquals(distanceTo(151), Float.parseFloat(logs().get(1).getAsJsonObject().get("distance").getAsString()), 0.01);
    }

    @Test
    public void exceptionLogSaysWhetherPermissionIsMissingOrTheProviderIsOff() {
        logIn();
        // The started intent is taken first, so it can be replayed twice below under different
        // conditions.
        Intent intent = startedTrackingIntent();
        // The system restarts the sticky service after the permission was taken away.
        shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<LocationTrackService> withoutPermission = start(intent);
        AppDriver.await(() -> exceptionLogs().size() == 1);
        // Without the permission, the service ends itself after sending the exception log.
        assertTrue(shadowOf(withoutPermission.get()).isStoppedBySelf());

        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The same intent is replayed with the permission back but GPS off.
        start(intent);
        AppDriver.await(() -> exceptionLogs().size() == 2);
        // One log for a start with GPS off.
        AppDriver.settle(500);
        // The count still being two after settling shows that the start with GPS off produced
        // exactly one exception log.
        assertEquals(2, exceptionLogs().size());
        assertEquals("permission", exceptionLogs().get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("location permission not granted", exceptionLogs().get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("gps", exceptionLogs().get(1).getAsJsonObject().get("type").getAsString());
        // No fix reaches a service that could not start tracking.
        assertEquals(0, logs().size());
    }

    /** The intent home started the service with (after login, with location permission held). */
    private static Intent startedTrackingIntent() {
        // Pops the next service intent recorded on the application shadow; the class check fails
        // the test if some other service was started first.
        Intent intent = shadowOf(AppDriver.app()).getNextStartedService();
        assertEquals(LocationTrackService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ServiceController<LocationTrackService> start(Intent intent) {
        // Creates the service, then delivers onStartCommand with flags 0 and start id 1, as for a
        // first start.
        return Robolectric.buildService(LocationTrackService.class, intent).create().startCommand(0, 1);
    }

    private static void startTrackingAsHomeAsks() {
        start(startedTrackingIntent());
    }

    private static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE));
    }

    /** A GPS fix the given metres north of the property, a minute after the previous one. */
    private static void fixAt(double metres) {
        // Idling the main looper for 61 seconds also runs any delayed work the service posted, and
        // it spaces fixes more than a minute apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT + metres * NORTH);
        location.setLongitude(LONG);
        location.setTime(System.currentTimeMillis());
        // The elapsed-realtime stamp comes from Robolectric's clock, which the idleFor above has
        // just advanced.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager().simulateLocation(location);
        // Runs the location callbacks that simulateLocation queued on the main looper, so the fix
        // is handled before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float distanceTo(double metres) {
        float[] distance = new float[1];
        // distanceBetween writes the distance in metres into element 0 of the array.
        Location.distanceBetween(LAT, LONG, LAT + metres * NORTH, LONG, distance);
        return distance[0];
    }

    private JsonArray logs() {
        return backend.data().getAsJsonArray("geofence_logs");
    }

    private JsonArray exceptionLogs() {
        return backend.data().getAsJsonArray("geofence_exception_logs");
    }

    private List<String> statuses() {
        List<String> statuses = new ArrayList<>();
        // Statuses come out in the order the backend array holds them, which is the order they
        // were sent.
        logs().forEach(log -> statuses.add(log.getAsJsonObject().get("fence_status").getAsString()));
        return statuses;
    }
}
