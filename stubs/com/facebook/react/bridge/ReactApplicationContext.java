// Stand-in for React Native's ReactApplicationContext (the React Native runtime can't load here).
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.ReactPackage;

import java.util.List;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /** Creates the native modules of each package, as the host does when it starts. */
    public void registerPackages(List<ReactPackage> packages) {
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(this)) {
                addNativeModule(module);
            }
        }
    }
}
