/*
 * Starts MainActivity under Robolectric and records every permission-status broadcast it sends on
 * the local broadcast manager. Each test first sets the GPS provider and the granted permissions
 * through shadows, and then checks the newest status: its availability flag and its
 * permissionAction. Other tests check start-up work (native modules, notification channels and the
 * bound location service) and how permission and screen results reach the InspectionCallback.
 */
package ly.urgent.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.obvador.driver.networklayer.models.Job;

import java.util.ArrayList;
import java.util.List;

import ly.urgent.bmw.dealertech.R;
import ly.urgent.driver.inspection.InspectionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    /**
     * Holds every status broadcast in arrival order; lastStatus() reads only the newest one.
     */
    private final List<Intent> statuses = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before any activity is built, so a status sent during start-up is captured
        // too.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent);
            }
        }, new IntentFilter("ly.urgent.driver.request_permission_result"));
        // Binding the location service here lets the start-up test assert that MainApplication
        // reports it as bound.
        testsupport.AppRun.bindLocationService();
    }

    private void setGps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private ActivityController<MainActivity> start() {
        // setup() runs create, start and resume; idling the main looper then runs whatever those
        // callbacks posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Intent lastStatus() {
        // LocalBroadcastManager delivers through a handler on the main looper, so idling first
        // makes pending broadcasts reach the list.
        shadowOf(Looper.getMainLooper()).idle();
        return statuses.isEmpty() ? null : statuses.get(statuses.size() - 1);
    }

    private static void assertStatus(Intent status, boolean available, int action) {
        assertNotNull(status);
        // The default is the opposite of the expected value, so a status with no extra fails
        // instead of passing by default.
        assertEquals(available, status.getBooleanExtra("ly.urgent.driver.request_permission_result_extra", !available));
        // The -1 default likewise makes a missing permissionAction fail the check.
        assertEquals(action, status.getIntExtra("permissionAction", -1));
    }

    @Test
    public void startRegistersModulesCreatesChannelsBindsServiceAndReportsGpsOff() {
        // With GPS off, start-up alone reports not available with action 2.
        setGps(false);
        MainActivity activity = start().get();

        ReactContext context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        List<String> names = new ArrayList<>();
        for (NativeModule module : context.getNativeModules()) {
            names.add(module.getName());
        }
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("OpenSettings", "RootCheck", "ULLocalNotification")));
        assertEquals(activity, context.getCurrentActivity());
        assertEquals("Driver", activity.getReactActivityDelegate().getAppProperties().getString("buildDisplayName"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel alert = manager.getNotificationChannel("test-channel-alert");
        assertEquals("android.resource://ly.urgent.bmw.dealertech/" + R.raw.fcm_alert, alert.getSound().toString());
        assertNotNull(manager.getNotificationChannel("test-channel-default"));

        assertTrue(MainApplication.isServiceBound());
        assertNotNull(MainApplication.getLocationService());
        assertStatus(lastStatus(), false, 2);
    }

    @Test
    public void gpsOnReportsPermissionOnResumeAndFocus() {
        setGps(true);
        ActivityController<MainActivity> controller = start();
        // With GPS on but no permission, resuming sends nothing; only a window focus change
        // reports not available with action 2.
        assertNull("no permission: nothing on resume", lastStatus());
        controller.get().onWindowFocusChanged(true);
        assertStatus(lastStatus(), false, 2);

        grantLocation();
        // Once permission is granted, a pause-and-resume cycle reports available with action 0.
        controller.pause().resume();
        assertStatus(lastStatus(), true, 0);
    }

    @Test
    public void locationPermissionResultsAreReported() {
        setGps(true);
        MainActivity activity = start().get();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Request code 34 with fine location: a denial reports false with action 2, and a grant
        // reports true with action 0.
        activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, denied);
        assertStatus(lastStatus(), false, 2);
        activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, granted);
        assertStatus(lastStatus(), true, 0);
        // A denial for request code 35 (background location) reports false but with action 0,
        // unlike the foreground denial.
        activity.onRequestPermissionsResult(35, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, denied);
        assertStatus(lastStatus(), false, 0);
    }

    @Test
    public void permissionsSettingsAndScreenResultsReachTheCallback() {
        MainActivity activity = start().get();
        List<String> calls = new ArrayList<>();
        activity.setInspectionCallback(new InspectionCallback() {
            @Override
            public void successCallBack(String jobId, String documentCode, String type, int photoCount, boolean taken) {
                calls.add("success " + jobId + " " + photoCount);
            }

            @Override
            public void startSignatureInspection(String type, Job job, boolean isVideoOrPhoto) {
                calls.add("signature " + type + " " + isVideoOrPhoto);
            }

            @Override
            public void startAddDocuments(Job job) {
                calls.add("documents " + job.getJobId());
            }

            @Override
            public void onAllPermissionGranted() {
                calls.add("granted");
            }
        });
        // In order: a camera grant for code 2 and result code 101 each call
        // onAllPermissionGranted. A signature-required job sent back with RESULT_OK under code 2
        // starts the signature step with "ON_SITE". A job with documents to add under code 1
        // starts the documents step. A canceled code 4 reports success with the job's id and a
        // photo count of 2. The two results with null data still report success, with a null id
        // and a count of 0.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onActivityResult(101, 0, new Intent());
        Job signed = new Job();
        signed.setJobId("J1");
        signed.setSignatureRequired(true);
        activity.onActivityResult(2, android.app.Activity.RESULT_OK, new Intent().putExtra("CURRENT_JOB", signed).putExtra("IS_VIDEO_OR_PHOTO", true));
        Job documents = new Job();
        documents.setJobId("J2");
        documents.setAddDocuments(true);
        documents.setInspectionType("POST_INSPECTION");
        activity.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().putExtra("CURRENT_JOB", documents));
        Job plain = new Job();
        plain.setJobId("J3");
        plain.setPhotoCount(2);
        activity.onActivityResult(4, android.app.Activity.RESULT_CANCELED, new Intent().putExtra("CURRENT_JOB", plain));
        // screens closed with no result data still answer
        activity.onActivityResult(2, android.app.Activity.RESULT_CANCELED, null);
        activity.onActivityResult(5, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(java.util.Arrays.asList("granted", "granted", "signature ON_SITE true", "documents J2", "success J3 2",
                "success null 0", "success null 0"), calls);

        // A camera denial shows a dialog that cannot be cancelled, whose positive button carries
        // the allow label.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.button_alert_allow), dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
