// Stand-in for React Native's DeviceEventManagerModule (the React Native runtime can't load here).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** Sends an event to JavaScript. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
