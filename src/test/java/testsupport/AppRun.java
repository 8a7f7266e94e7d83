/*
 * Gathers the steps tests share for running the app under Robolectric: reaching the application
 * and its React context, binding LocationUpdatesService, starting MainActivity or another screen,
 * draining the main looper, and playing the camera app. The static block runs once, when the class
 * is first used, so Retrofit's platform is already chosen before any test code creates a client.
 * Screen starts first clear FileProvider's cached roots so URIs resolve into the current test's
 * folders, and fileOf maps those URIs back to the files playCamera writes. waitFor polls with idle
 * for up to 15 seconds, for work that finishes on other threads.
 */
package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import ly.urgent.driver.MainActivity;
import ly.urgent.driver.location.LocationUpdatesService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** What a run of the app needs in tests: the host, MainActivity, the camera app and a clock. */
public final class AppRun {
    static {
        // On a device Retrofit answers on the main thread; under the JVM it would answer on
        // OkHttp's threads. Its platform is chosen once, from the VM's name.
        String vm = System.getProperty("java.vm.name");
        // The name must read Dalvik while Platform is loaded; Class.forName initializes the class,
        // so its choice is made right here.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            // Without Retrofit on the classpath, class initialization fails and every test using
            // AppRun fails with it.
            throw new IllegalStateException(e);
        } finally {
            // Restored in finally, so any other code reading java.vm.name sees the real value,
            // even after a failure.
            System.setProperty("java.vm.name", vm);
        }
    }

    private AppRun() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ReactContext host() {
        return ((ReactApplication) app()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Creates LocationUpdatesService and registers its real binder: Robolectric hands a bound
     * service's binder only when it is registered.
     */
    public static LocationUpdatesService bindLocationService() {
        Intent bind = new Intent(app(), LocationUpdatesService.class);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class, bind).create().get();
        // The binder comes from calling onBind on the created service, so a bind to this component
        // name returns that same service's binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), LocationUpdatesService.class), service.onBind(bind));
        return service;
    }

    /** Starts MainActivity as Android does, with LocationUpdatesService's real binder. */
    public static MainActivity startMainActivity() {
        // The binder is registered before the activity's lifecycle runs, so a bind made during
        // setup finds it.
        bindLocationService();
        forgetFileRoots();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Starts the screen a module or screen asked for, with the intent it was given. */
    public static <T extends Activity> ActivityController<T> startScreen(Class<T> type, Intent intent) {
        forgetFileRoots();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /**
     * FileProvider keeps each authority's folders for the process; every test runs in new
     * folders, so they are looked up again.
     */
    private static void forgetFileRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file behind one of the app's FileProvider URIs (see res/xml/file_paths.xml). */
    public static File fileOf(Uri uri) {
        // The first path segment names the root; e.g. a URI path /app_files/photos/a.jpg gives
        // root app_files, and substring(9 + 2) gives photos/a.jpg, the 2 covering both slashes.
        String root = uri.getPathSegments().get(0);
        String rest = uri.getPath().substring(root.length() + 2);
        // Only app_files maps to the app's external files folder; any other root maps to a fixed
        // folder under external storage.
        return root.equals("app_files") ? new File(app().getExternalFilesDir(null), rest)
                : new File(new File(android.os.Environment.getExternalStorageDirectory(), "Acme_PrePost"), rest);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds of wall clock, polled every 20 ms with the main looper
        // drained each time; the final assertion checks once more, so a condition met on the last
        // poll still passes.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /**
     * A job map with fixed phones and coordinates; the photo counts are put as strings, not ints.
     */
    public static WritableNativeMap job(String jobId, int jobNumber, String inspectionType, String mediaType) {
        WritableNativeMap job = new WritableNativeMap();
        job.putString("jobId", jobId);
        job.putInt("jobNumber", jobNumber);
        job.putString("inspectionType", inspectionType);
        job.putString("mediaType", mediaType);
        job.putString("driverPhone", "555-1");
        job.putString("providerPhone", "555-2");
        job.putString("maxPhotoCount", "4");
        job.putString("minPhotoCount", "1");
        job.putDouble("latitude", 52.52);
        job.putDouble("longitude", 13.4);
        return job;
    }

    public static void writeJpeg(OutputStream out) throws IOException {
        // A 40 by 30 solid blue bitmap compressed at quality 90 gives a small valid JPEG; the
        // stream is closed here, so callers must not reuse it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    public static File jpeg(File file) throws IOException {
        // Creates any missing parent folders first, so the path may sit in a folder that does not
        // exist yet.
        file.getParentFile().mkdirs();
        writeJpeg(new FileOutputStream(file));
        return file;
    }

    /**
     * Plays the device's camera app for the capture the activity started: writes the content to
     * the output it was asked for and answers OK.
     */
    public static void playCamera(Activity activity, String action, byte[] content) throws IOException {
        // Takes the next activity started for a result, which also removes it from the queue, so a
        // second capture needs a second call.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("a capture was started", started);
        assertTrue(action.equals(started.intent.getAction()));
        // Writes to the file behind the URI passed as EXTRA_OUTPUT; a null content writes a
        // generated JPEG instead.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        OutputStream out = new FileOutputStream(fileOf(output));
        if (content == null) {
            writeJpeg(out);
        } else {
            out.write(content);
            out.close();
        }
        // Answers RESULT_OK with an empty intent and drains the looper so the activity's result
        // handling has run on return.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        idle();
    }
}
