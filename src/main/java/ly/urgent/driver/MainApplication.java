package ly.urgent.driver;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import d.h.n.d0.b_2;
import d.h.n.n;
import d.h.n.s;
import d.h.n.t;

import io.invertase.firebase.analytics.r;
import io.sentry.react.RNSentryPackage;

import java.util.Arrays;
import java.util.List;

import ly.urgent.driver.location.LocationPackage;
import ly.urgent.driver.location.LocationUpdatesService;

/**
 * Process-wide static state shared with MainActivity: the location service, its bound flag and a
 * React context. Values persist for the life of the process.
 */
public class MainApplication extends Application implements n {
    private static LocationUpdatesService locationService;
    private static boolean serviceBound;
    private static ReactApplicationContext reactContext;

    public static void setReactContext(ReactApplicationContext context) {
        reactContext = context;
    }

    /**
     * MainActivity sets the service before it sets this flag to true.
     */
    public static boolean isServiceBound(){
        return serviceBound;
    }

    public static LocationUpdatesService getLocationService(){
        return locationService;
    }

    public static ReactApplicationContext getReactContext(){
        return reactContext;
    }

    private final s mReactNativeHost =
            new s(this) {
                @Override
                public boolean l() {
                    return false;
                }

                @Override
                protected List<t> h() {
                    // Packages handed to the host. The notifications package gets b() as its
                    // argument. The app's own location, root, inspection, expense and
                    // local-notification packages come last.
                    return Arrays.asList(
                            new b_2(),
                            new com.imagepicker.b_2(),
                            new com.zoontek.rnpermissions.a_2(),
                            new com.brentvatne.react.a_2(),
                            new org.reactnative.camera.c_2(),
                            new com.teldatec.b_2(),
                            new com.github.yamill.orientation.a_2(),
                            new r(),
                            new com.wix.reactnativenotifications.b_2(b()),
                            new io.invertase.firebase.messaging.n(),
                            new RNSentryPackage(),
                            new com.learnium.RNDeviceInfo.b_2(),
                            new io.invertase.firebase.crashlytics.c_2(),
                            new com.th3rdwave.safeareacontext.d_2(),
                            new com.swmansion.rnscreens.b_2(),
                            new com.swmansion.reanimated.c_2(),
                            new com.chirag.RNMail.a_2(),
                            new io.invertase.firebase.app.b_2(),
                            new org.devio.rn.splashscreen.d_2(),
                            new com.rnfs.e_2(),
                            new com.swmansion.gesturehandler.react.e_2(),
                            new com.zmxv.RNSound.a_2(),
                            new com.gantix.JailMonkey.d_2(),
                            new com.reactlibrary.securekeystore.a_2(),
                            new com.reactnativecommunity.netinfo.d_2(),
                            new com.reactnativecommunity.webview.c_2(),
                            new AppPackage(),
							new LocationPackage(),
                            new ly.urgent.driver.root.RootPackage(),
									  new ly.urgent.driver.inspection.InspectionPackage(),
									  new ly.urgent.driver.expense.ExpensePackage(),
									  new ly.urgent.driver.ULLocalNotification.LocalNotificationPackage()
                    );
                }

                @Override
                protected String f() {
                    return "index";
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        k.b.b_2.a(getApplicationContext());
        SoLoader.a(this, false);
    }

    /**
     * Written from MainActivity's service connection when it connects.
     */
    public static void setLocationService(LocationUpdatesService ls){
        locationService = ls;
    }

    /**
     * Written from MainActivity on connect, on disconnect and in onStop.
     */
    public static void setServiceBound(boolean sb){
        serviceBound = sb;
    }

    @Override
    public s a() {
        return mReactNativeHost;
    }
}
