/*
 * Drives the LocationUtil native module through the React context the application holds, and
 * checks what it sends back as events and callbacks while MainActivity and LocationUpdatesService
 * run under Robolectric. setUp fetches the application, its location manager and the module, sets
 * location mode to high accuracy with GPS enabled, and registers the service's binder, so every
 * test starts from a working location setup. Each test then changes settings, permissions or
 * simulated fixes and reads the newest event of a given name through lastEvent, which first drains
 * the main looper so posted work has reached the event list.
 */
package ly.urgent.driver.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ly.urgent.bmw.dealertech.R;
import ly.urgent.driver.MainActivity;
import ly.urgent.driver.MainApplication;
import ly.urgent.driver.bridge.LocationPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The LocationTracker module as JavaScript calls it, with MainActivity and the bound service. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
    /**
     * All five are assigned fresh in setUp before each test; service is the very instance whose
     * binder bindLocationService registered.
     */
    private Application app;
    private ReactContext host;
    private LocationUtil tracker;
    private LocationManager locationManager;
    private LocationUpdatesService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The cast requires the test application to implement ReactApplication; later the same
        // object is cast to ReactApplicationContext to put it back into MainApplication.
        host = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        tracker = host.getNativeModule(LocationUtil.class);
        // High accuracy with GPS on is the baseline; the tests lower either one to get the
        // not-available answers.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With the binder registered, a started MainActivity that binds LocationUpdatesService
        // reaches this service instance.
        service = testsupport.AppRun.bindLocationService();
    }

    /**
     * setup() takes the activity through create, start and resume; idling the main looper
     * afterwards runs whatever those steps posted to the main thread.
     */
    private MainActivity startActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Grants fine and coarse location together; background location is granted separately, only in
     * the test that checks it.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Walks the sent events from newest to oldest, so the latest event of that name wins; returns
     * null when none was sent, and a chained getBoolean or getInt then throws NullPointerException
     * rather than failing an assertion.
     */
    private ReadableMap lastEvent(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        List<ReactContext.SentEvent> events = host.getSentEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals(name)) {
                return (ReadableMap) events.get(i).data;
            }
        }
        return null;
    }

    /**
     * Accuracy is 5 m, and elapsed realtime comes from the current clock so the fix counts as
     * fresh; time is wall-clock milliseconds, e.g. 1_700_000_000_000 becomes the timestamp
     * 1_700_000_000 in seconds checked below.
     */
    private static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5f);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Steps through the permission states in order: sensors-only mode reports not available with
     * action 0, GPS off reports action 2, GPS on without permission shows a dialog whose yes
     * button requests permission with code 34, and the request result decides availability.
     */
    @Test
    public void initializeAndPermissionStatusReachJavaScript() throws Exception {
        MainActivity activity = startActivity();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        tracker.initialize(new WritableNativeMap(), new CallbackImpl());
        assertFalse(lastEvent("OnAuthorizationStatus").getBoolean("available"));
        assertEquals(0, lastEvent("OnAuthorizationStatus").getInt("permissionAction"));

        // Idling after each provider change delivers any pending provider callbacks before
        // handlePermissionStatus reads the state.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        tracker.handlePermissionStatus();
        assertEquals(2, lastEvent("OnAuthorizationStatus").getInt("permissionAction"));
        assertFalse(lastEvent("OnAuthorizationStatus").getBoolean("available"));

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        tracker.handlePermissionStatus();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(34, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The result is handed straight to the activity, as Android would; the latest event
        // follows the latest result, granted then denied.
        activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(lastEvent("OnAuthorizationStatus").getBoolean("available"));
        activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(lastEvent("OnAuthorizationStatus").getBoolean("available"));

        // Once permissions are actually granted, handlePermissionStatus answers action 0 and
        // available true, with no dialog.
        grant();
        tracker.handlePermissionStatus();
        assertEquals(0, lastEvent("OnAuthorizationStatus").getInt("permissionAction"));
        assertTrue(lastEvent("OnAuthorizationStatus").getBoolean("available"));
    }

    @Test
    public void permissionChecksAnswerFromPermissionsAndLocationMode() throws Exception {
        CallbackImpl none = new CallbackImpl();
        tracker.checkLocationPermissionsStatus(none);
        assertEquals(false, none.getArgs()[0]);
        grant();
        CallbackImpl granted = new CallbackImpl();
        tracker.checkLocationPermissionsStatus(granted);
        assertEquals(true, granted.getArgs()[0]);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        CallbackImpl sensorsOnly = new CallbackImpl();
        tracker.checkLocationPermissionsStatus(sensorsOnly);
        assertEquals(false, sensorsOnly.getArgs()[0]);

        CallbackImpl background = new CallbackImpl();
        tracker.hasBackgroundPermission(background);
        assertFalse(((ReadableMap) background.getArgs()[0]).getBoolean("isAvailable"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        CallbackImpl backgroundGranted = new CallbackImpl();
        tracker.hasBackgroundPermission(backgroundGranted);
        assertTrue(((ReadableMap) backgroundGranted.getArgs()[0]).getBoolean("isAvailable"));
    }

    @Test
    public void trackingWithTheServiceBoundSendsEachLocation() {
        grant();
        startActivity();
        tracker.startLocationTracking(15, 60, 100.0);
        assertEquals(15000L, LocationUpdatesService.updateIntervalMs);
        assertTrue(LocationPrefs.isRequestingLocationUpdates(app));

        // Each delivered fix becomes an OnLocationUpdate event with lat, lng and a timestamp in
        // seconds, and is also saved as text in LocationPrefs.
        shadowOf(locationManager).simulateLocation(fix(52.52, 13.40, 1_700_000_000_000L));
        shadowOf(Looper.getMainLooper()).idle();
        ReadableMap update = lastEvent("OnLocationUpdate");
        assertNotNull(update);
        assertEquals(52.52, update.getDouble("lat"), 1e-9);
        assertEquals(13.40, update.getDouble("lng"), 1e-9);
        assertEquals(1_700_000_000, update.getInt("timestamp"));
        assertTrue(LocationPrefs.getLastKnownLocation(app).contains("52.52"));
        // a fix while the React context is gone is dropped, its error too
        MainApplication.setReactContext(null);
        // Moves the main looper clock 20 seconds, past the 15-second interval set above, before
        // the next fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        shadowOf(locationManager).simulateLocation(fix(50.5, 8.0, 1_700_000_050_000L));
        shadowOf(Looper.getMainLooper()).idle();
        // With no React context the fix is still stored in LocationPrefs, though no event can be
        // sent.
        assertTrue(LocationPrefs.getLastKnownLocation(app).contains("50.5"));
        // Put the context back, so the stop step below sends to and counts events on host again.
        MainApplication.setReactContext((ReactApplicationContext) host);

        tracker.stopLocationTracking();
        // After stopLocationTracking, a new fix adds no event at all, which comparing the counts
        // before and after shows.
        int before = host.getSentEvents().size();
        shadowOf(locationManager).simulateLocation(fix(48.85, 2.35, 1_700_000_100_000L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, host.getSentEvents().size());
        assertFalse(LocationPrefs.isRequestingLocationUpdates(app));
    }

    @Test
    public void trackingBeforeTheServiceBindsWaitsForTheConnection() {
        grant();
        MainApplication.setServiceBound(false);
        tracker.startLocationTracking(20, 60, 100.0);
        assertTrue(LocationPrefs.isLocationRequestedAppBg(app));
        startActivity();
        assertTrue(LocationPrefs.isRequestingLocationUpdates(app));
        shadowOf(locationManager).simulateLocation(fix(40.0, -74.0, 1_700_000_200_000L));
        // No explicit idle is needed after the fix, because lastEvent drains the main looper
        // first.
        assertEquals(40.0, lastEvent("OnLocationUpdate").getDouble("lat"), 1e-9);
    }

    @Test
    public void unboundServiceWhileTrackingShowsTheTrackingNotification() {
        grant();
        new inspection.urgently.util.InspectionPreferences(app).setTracking(true);
        LocationPrefs.setRequestingLocationUpdates(app, true);
        service.onUnbind(new Intent(app, LocationUpdatesService.class));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(app.getString(R.string.notification_title_for_location_util),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void currentLocationComesFromTheCacheOrASingleFix() throws Exception {
        grant();
        startActivity();
        CallbackImpl fresh = new CallbackImpl();
        tracker.getCurrentLocation(fresh, new CallbackImpl());
        shadowOf(locationManager).simulateLocation(fix(35.68, 139.69, 1_700_000_300_000L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(35.68, ((ReadableMap) fresh.getArgs()[0]).getDouble("lat"), 1e-9);

        CallbackImpl cached = new CallbackImpl();
        tracker.getCurrentLocation(cached, new CallbackImpl());
        assertEquals(139.69, ((ReadableMap) cached.getArgs()[0]).getDouble("lng"), 1e-9);
    }

    /** The device's geocoder, answering with the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static, so the shadow instance Robolectric creates reads the list the test set; every
         * lookup gets the same list, whatever the coordinates or maxResults.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    @Config(shadows = FixedGeocoder.class)
    public void geocoderAddressIsAnswered() throws Exception {
        Address address = new Address(Locale.US);
        address.setThoroughfare("Main Street");
        address.setAddressLine(0, "1 Main Street, Springfield");
        address.setLocality("Springfield");
        address.setAdminArea("IL");
        address.setPostalCode("62701");
        address.setLatitude(39.8);
        address.setLongitude(-89.6);
        FixedGeocoder.addresses = Collections.singletonList(address);
        CallbackImpl callback = new CallbackImpl();
        tracker.getLocationAddressFromGeocoder(39.8, -89.6, callback);
        ReadableMap answer = (ReadableMap) callback.await(5000)[0];
        assertEquals("Main Street", answer.getString("street"));
        assertEquals("1 Main Street, Springfield", answer.getString("customAddress"));
        assertEquals("Springfield", answer.getString("city"));
        assertEquals("IL", answer.getString("state"));
        assertEquals("62701", answer.getString("postalCode"));
    }
}
