/*
 * Gives the React Native host one native module, ULLocalNotification.
 */
package ly.urgent.driver.ULLocalNotification;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Hands the host the ULLocalNotification module.
 */
public class LocalNotificationPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module bound to the context it is given.
        return Collections.singletonList(new ULLocalNotification(reactContext));
    }
}
