/*
 * A React Native module, registered as "OpenSettings", that lets JavaScript open system settings
 * screens. If LocationPrefs reports that high-accuracy location is off, the location source
 * settings open; otherwise the app's own details page opens.
 */
package ly.urgent.driver;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import ly.urgent.driver.bridge.LocationPrefs;

public class OpenSettings extends ReactContextBaseJavaModule {
    /**
     * Kept so the methods can start activities. It is an application context, not an activity, so
     * every launch adds FLAG_ACTIVITY_NEW_TASK.
     */
    private final ReactContext reactContext;

    public OpenSettings(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "OpenSettings";
    }

    @ReactMethod
    public void openLocationSettings() throws Settings.SettingNotFoundException {
        if (!LocationPrefs.isHighAccuracyEnabled(reactContext)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The details screen needs a "package:" URI that names this app, built from
            // getPackageName().
            intent.setData(Uri.parse("package:" + reactContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back stack and
            // out of the recents list once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            reactContext.startActivity(intent);
        }
    }

    @ReactMethod
    public void openNetworkSettings() {
        // Opens the top-level settings screen rather than a network-specific page.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reactContext.startActivity(intent);
    }
}
