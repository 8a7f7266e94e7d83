// Stand-in for React Native's ReadableType (the React Native runtime can't load here).
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
