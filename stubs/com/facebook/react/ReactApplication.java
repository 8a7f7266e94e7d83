// Stand-in for React Native's ReactApplication (the React Native runtime can't load here).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
