// Stand-in for React Native's ReactInstanceManager (the React Native runtime can't load here): it
// holds the one context and the native modules of the host's packages.
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;

    ReactInstanceManager(ReactNativeHost host) {
        reactContext = new ReactApplicationContext(host.getApplication());
        reactContext.registerPackages(host.getPackages());
    }

    /**
     * Never null here, unlike React Native, where it is null until the context is built.
     */
    public ReactContext getCurrentReactContext() {
        return reactContext;
    }
}
