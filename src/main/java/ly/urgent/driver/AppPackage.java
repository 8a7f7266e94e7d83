/*
 * Gives the React Native host one native module, OpenSettings.
 */
package ly.urgent.driver;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Hands the host the OpenSettings module.
 */
public class AppPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module bound to the context it is given.
        return Collections.singletonList(new OpenSettings(reactContext));
    }
}
