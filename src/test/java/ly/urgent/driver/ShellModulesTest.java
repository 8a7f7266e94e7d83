/*
 * Takes the current React context from the application's native host and calls three of its native
 * modules directly. Their effects are checked through Robolectric shadows: the settings intents
 * started on the application, the notification posted, and the arguments passed to the callbacks.
 */
package ly.urgent.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ly.urgent.driver.ULLocalNotification.ULLocalNotification;
import ly.urgent.driver.root.RootCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The small modules JavaScript takes from the host: settings, local notifications, root checks. */
@RunWith(RobolectricTestRunner.class)
public class ShellModulesTest {
    private Application app;
    private ReactContext host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // No activity is started here; the modules are read from whatever React context the host
        // already holds.
        host = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @Test
    public void openLocationSettingsDependsOnLocationMode() throws Exception {
        OpenSettings settings = host.getNativeModule(OpenSettings.class);
        // In sensors-only location mode, the call opens the location source settings.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        settings.openLocationSettings();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // In high-accuracy mode, it opens this app's details page instead, addressed by its
        // package: URI.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        settings.openLocationSettings();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:ly.urgent.bmw.dealertech", details.getDataString());

        // Network settings open the general settings screen.
        settings.openNetworkSettings();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void showLocalNotificationPostsTitleAndBody() throws Exception {
        WritableMap data = new WritableNativeMap();
        data.putString("title", "Job assigned");
        data.putString("body", "Pick up the car at 10:00");
        host.getNativeModule(ULLocalNotification.class).showLocalNotification(data);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is read. The title comes back as EXTRA_TITLE, the
        // body as big text, and the channel id is "test-default".
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Job assigned", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pick up the car at 10:00", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("test-default", notification.getChannelId());
    }

    @Test
    public void rootCheckAnswersBothChecks() throws Exception {
        RootCheck rootCheck = host.getNativeModule(RootCheck.class);
        // CallbackImpl keeps the arguments of its invocation. The traced check is asserted only to
        // be a Boolean, while the debugger check must be false.
        CallbackImpl traced = new CallbackImpl();
        rootCheck.isBeingTraced(traced);
        CallbackImpl attached = new CallbackImpl();
        rootCheck.isDebuggerAttached(attached);
        assertTrue(traced.getArgs()[0] instanceof Boolean);
        assertEquals(false, attached.getArgs()[0]);
    }
}
