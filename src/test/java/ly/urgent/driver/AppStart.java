/*
 * Starts the main activity through AppRun under Robolectric. It prints the activity's and the
 * application's class names, then one line per native module the React host holds, giving each
 * module's name and class.
 */
package ly.urgent.driver;

import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;

/**
 * The README's start command: launches MainApplication and MainActivity under Robolectric and
 * prints the modules the host registered. Not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity activity = AppRun.startMainActivity();
        System.out.println("Started " + activity.getClass().getName() + " in " + AppRun.app().getClass().getName());
        for (NativeModule module : AppRun.host().getNativeModules()) {
            System.out.println("Module registered: " + module.getName() + " (" + module.getClass().getName() + ")");
        }
    }
}
