// Stand-in for React Native's NativeModule (the React Native runtime can't load here).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
