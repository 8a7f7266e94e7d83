/*
 * Sets up the process-wide React Native host and holds static state that the activity and native
 * modules share. onCreate sets up the local database layer and then SoLoader before any React work
 * starts. MainActivity's ServiceConnection and onStop write the service reference and the bound
 * flag, and setReactContext stores a React context. Readers get null or false until those setters
 * have run. The host lists the native packages and names "index" as the JS entry module.
 */
package ly.urgent.driver;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;

import io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsPackage;
import io.sentry.react.RNSentryPackage;

import java.util.Arrays;
import java.util.List;

import ly.urgent.driver.location.LocationPackage;
import ly.urgent.driver.location.LocationUpdatesService;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Static, so it is shared across activities. It changes only through setLocationService.
     */
    private static LocationUpdatesService locationService;
    private static boolean serviceBound;
    /**
     * Null until some caller passes a context to setReactContext.
     */
    private static ReactApplicationContext reactContext;

    public static void setReactContext(ReactApplicationContext context) {
        reactContext = context;
    }

    public static boolean isServiceBound(){
        return serviceBound;
    }

    public static LocationUpdatesService getLocationService(){
        return locationService;
    }

    public static ReactApplicationContext getReactContext(){
        return reactContext;
    }

    /**
     * One host instance is created with the application and returned on every getReactNativeHost
     * call.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    // With developer support off, the host loads the JS bundle packaged with the
                    // app instead of a development server.
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // Packages handed to the host. The notifications package gets the application as its
                    // argument. The app's own location, root, inspection, expense and
                    // local-notification packages come last.
                    return Arrays.asList(
                            new MainReactPackage(),
                            new com.imagepicker.ImagePickerPackage(),
                            new com.zoontek.rnpermissions.RNPermissionsPackage(),
                            new com.brentvatne.react.ReactVideoPackage(),
                            new org.reactnative.camera.RNCameraPackage(),
                            new com.teldatec.b_2(),
                            new com.github.yamill.orientation.OrientationPackage(),
                            new ReactNativeFirebaseAnalyticsPackage(),
                            new com.wix.reactnativenotifications.RNNotificationsPackage(getApplication()),
                            new io.invertase.firebase.messaging.ReactNativeFirebaseMessagingPackage(),
                            new RNSentryPackage(),
                            new com.learnium.RNDeviceInfo.RNDeviceInfo(),
                            new io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsPackage(),
                            new com.th3rdwave.safeareacontext.SafeAreaContextPackage(),
                            new com.swmansion.rnscreens.RNScreensPackage(),
                            new com.swmansion.reanimated.ReanimatedPackage(),
                            new com.chirag.RNMail.RNMail(),
                            new io.invertase.firebase.app.ReactNativeFirebaseAppPackage(),
                            new org.devio.rn.splashscreen.SplashScreenReactPackage(),
                            new com.rnfs.RNFSPackage(),
                            new com.swmansion.gesturehandler.react.RNGestureHandlerPackage(),
                            new com.zmxv.RNSound.RNSoundPackage(),
                            new com.gantix.JailMonkey.JailMonkeyPackage(),
                            new com.reactlibrary.securekeystore.RNSecureKeyStorePackage(),
                            new com.reactnativecommunity.netinfo.NetInfoPackage(),
                            new com.reactnativecommunity.webview.RNCWebViewPackage(),
                            new AppPackage(),
							new LocationPackage(),
                            new ly.urgent.driver.root.RootPackage(),
									  new ly.urgent.driver.inspection.InspectionPackage(),
									  new ly.urgent.driver.expense.ExpensePackage(),
									  new ly.urgent.driver.ULLocalNotification.LocalNotificationPackage()
                    );
                }

                @Override
                protected String getJSMainModuleName() {
                    // Entry module name used to locate the JS bundle.
                    return "index";
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        // The database layer is set up with the application context before SoLoader loads native
        // libraries. Both run before any activity starts.
        storage.orm.DatabaseQuery.init(getApplicationContext());
        // The false argument tells SoLoader that native libraries are not loaded through
        // exopackage.
        SoLoader.init(this, false);
    }

    /**
     * Called from MainActivity's onServiceConnected with the service taken from the binder.
     */
    public static void setLocationService(LocationUpdatesService service){
        locationService = service;
    }

    /**
     * Written on connect and on disconnect, and also from MainActivity.onStop after unbindService.
     */
    public static void setServiceBound(boolean bound){
        serviceBound = bound;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
