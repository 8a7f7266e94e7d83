// Stand-in for React Native's ReactActivityDelegate (the React Native runtime can't load here).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private Bundle appProperties;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    /** The launch options the main component was started with. */
    public Bundle getAppProperties() {
        return appProperties;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    /**
     * appKey is ignored, and no content view is set, unlike React Native, which attaches a root
     * view running that component.
     */
    protected void loadApp(String appKey) {
        appProperties = getLaunchOptions();
        getReactNativeHost().getReactInstanceManager().getCurrentReactContext().onHostResume(activity);
    }
}
