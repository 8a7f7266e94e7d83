// Stand-in for React Native's ReactActivity (the React Native runtime can't load here): it
// makes itself the host's current activity and hands activity results and new intents to the
// modules' listeners.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.ReactContext;

public abstract class ReactActivity extends AppCompatActivity {
    private ReactActivityDelegate delegate;

    protected ReactActivity() {
    }

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    public ReactActivityDelegate getReactActivityDelegate() {
        return delegate;
    }

    private ReactContext reactContext() {
        return delegate.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is made here, so getReactActivityDelegate gives null before onCreate,
        // unlike React Native's ReactActivity, which makes it in its constructor.
        delegate = createReactActivityDelegate();
        delegate.loadApp(delegate.getMainComponentName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactContext().onHostDestroy(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reactContext().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reactContext().onNewIntent(intent);
    }
}
