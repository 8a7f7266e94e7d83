/*
 * Gives the React Native host one native module, Inspection.
 */
package ly.urgent.driver.inspection;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Hands the host the Inspection module.
 */
public class InspectionPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module bound to the given React context.
        return Collections.singletonList(new Inspection(reactContext));
    }
}
