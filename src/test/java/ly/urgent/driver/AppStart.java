package ly.urgent.driver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;

import ly.urgent.driver.location.LocationUpdatesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches MainApplication and MainActivity under Robolectric and
 * prints the modules the host registered. Not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Robolectric hands a bound service's real binder only when it is registered.
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.Intent bind = new android.content.Intent(app, LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, LocationUpdatesService.class),
                Robolectric.buildService(LocationUpdatesService.class, bind).create().get().onBind(bind));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReactContext host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        System.out.println("Started " + activity.getClass().getName() + " in " + RuntimeEnvironment.getApplication().getClass().getName());
        for (NativeModule module : host.getNativeModules()) {
            System.out.println("Module registered: " + module.getName() + " (" + module.getClass().getName() + ")");
        }
    }
}
