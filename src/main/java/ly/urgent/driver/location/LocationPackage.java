/*
 * Gives the React Native host one native module, a LocationUtil.
 */
package ly.urgent.driver.location;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Hands the host the LocationTracker module (LocationUtil).
 */
public class LocationPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module bound to the context it is given.
        return Collections.singletonList(new LocationUtil(reactContext));
    }
}
