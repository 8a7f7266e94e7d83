// Stand-in for react-native-splash-screen's SplashScreen: there is no launch screen to show here.
package org.devio.rn.splashscreen;

import android.app.Activity;

public class SplashScreen {
    /**
     * Does nothing, unlike the real one, which shows a splash dialog.
     */
    public static void show(Activity activity, boolean fullScreen) {
    }
}
