/*
 * Gives JavaScript two DebuggerDetector checks; each one answers by invoking a callback with the
 * detector's result rather than returning a value.
 */
package ly.urgent.driver.root;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;

import ly.urgent.driver.DebuggerDetector;

/**
 * Native module exposed to JavaScript as "RootCheck": the two DebuggerDetector checks.
 */
public class RootCheck extends ReactContextBaseJavaModule {

    public RootCheck(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this name, so changing it breaks every call from the
        // JavaScript side.
        return "RootCheck";
    }

    @ReactMethod
    public void isBeingTraced(Callback callback) throws IOException {
        // If isBeingTraced throws its IOException, the callback is never invoked.
        callback.invoke(DebuggerDetector.isBeingTraced());
    }

    @ReactMethod
    public void isDebuggerAttached(Callback callback) {
        callback.invoke(DebuggerDetector.isDebuggerAttached());
    }
}
