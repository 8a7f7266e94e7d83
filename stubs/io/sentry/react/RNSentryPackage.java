// Stand-in for the package of @sentry/react-native: a plain package with no modules.
package io.sentry.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class RNSentryPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns no modules, unlike the real Sentry package.
        return Collections.emptyList();
    }
}
