/*
 * Exposes location features to React Native under the name "LocationTracker": it answers
 * permission and location queries through callbacks and reports permission changes as
 * "OnAuthorizationStatus" events. A current location comes from the stored last-known value when
 * there is one; otherwise it comes from a one-shot SingleLocationRequester fix, and a retry dialog
 * appears if nothing is stored ten seconds later. Permission results arrive as local broadcasts to
 * an inner receiver, which initialize registers and removeListener or stopLocationTracking
 * unregister. startLocationTracking registers it again after such a removal. Tracking state lives
 * in LocationPrefs and InspectionPreferences, and interval changes go into
 * LocationUpdatesService's static fields before the bound service rebuilds its request.
 */
package ly.urgent.driver.location;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import app.dialog.DialogCallback;

import inspection.urgently.util.InspectionPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import ly.urgent.bmw.dealertech.R;
import ly.urgent.driver.GoToSettingsDialog;
import ly.urgent.driver.MainApplication;
import ly.urgent.driver.bridge.LocationPrefs;
import ly.urgent.driver.model.LocationError;
import ly.urgent.driver.model.PermissionAuthorization;

import org.json.JSONObject;

public class LocationUtil extends ReactContextBaseJavaModule {

    private static final String TAG = "LocationUtil";
    /**
     * Request code passed to ActivityCompat.requestPermissions, so the activity's permission
     * result can be matched to this request.
     */
    private static final int LOCATION_REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * Holds the tracking flag, which startLocationTracking sets to true and stopLocationTracking
     * sets to false.
     */
    private final InspectionPreferences mSharedPrefsUtil;

    public LocationUtil(ReactApplicationContext reactContext) {
        super(reactContext);
        // The React context is handed to MainApplication as well as to the base module.
        MainApplication.setReactContext(reactContext);
        mSharedPrefsUtil = new InspectionPreferences(reactContext);
    }

    /**
     * At most one one-shot fix runs at a time, guarded by the single-location-requested flag. The
     * flag is set before the request and cleared when a fix arrives, when the requester finds no
     * permission, or by either button of the retry dialog. While it stays set, later calls do
     * nothing and their callback is never invoked.
     */
    private void getSingleLocation(Callback callback) {
        boolean isFetchingLocation = LocationPrefs.isSingleLocationRequested(getCurrentActivity());
        if (!isFetchingLocation) {
            LocationPrefs.setSingleLocationRequested(getReactApplicationContext(), true);
            // The requester stores the fix as the last-known location before this lambda runs,
            // then the lambda clears the flag and passes the fix to JS as a map.
            SingleLocationRequester.requestSingleLocation(getReactApplicationContext(), locationUpdate -> {
                LocationPrefs.setSingleLocationRequested(getReactApplicationContext(), false);
                updateRNWithLocation(locationUpdate.toJsonString(), callback);
            });
            // Watchdog: 10000 ms later, if no last-known location is stored, the retry dialog
            // appears, but only when permission, high accuracy and the still-set request flag all
            // hold. For example, with permission granted, high accuracy on and no fix after 10 s,
            // the flag is still true, so the dialog is shown.
            new Handler().postDelayed(() -> {
                String location = LocationPrefs.getLastKnownLocation(getReactApplicationContext());
                if (location == null) {
                    try {
                        boolean hasConditions = LocationPrefs.hasLocationPermissions(getReactApplicationContext()) &&
                                LocationPrefs.isHighAccuracyEnabled(getReactApplicationContext()) &&
                                LocationPrefs.isSingleLocationRequested(getReactApplicationContext());

                        // A dialog cannot be attached to a finishing or destroyed activity, so the
                        // alert is skipped then. Any exception thrown while checking or showing is
                        // only printed.
                        if (hasConditions && !getCurrentActivity().isFinishing() && !getCurrentActivity().isDestroyed()) {
                            showAlert(callback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10000);
        }
    }

    /**
     * This method notifies the location permission status through event OnAuthorizationStatus
     *
     * @param isAvailable determines permission available or not
     * @param message     message to send along the notification
     * @param permissionAction the permission action to send along the notification
     */
    private void gotPermissionStatus(boolean isAvailable, String message, int permissionAction) {
        LocationPrefs.logMessage(TAG, "gotPermissionStatus = " + isAvailable + "-" + message);
        // The actions used in this class are 2 when GPS is off, 0 for a plain grant or denial, or
        // the value the result broadcast carries.
        PermissionAuthorization permissionAuthorization = new PermissionAuthorization();
        permissionAuthorization.setAvailable(isAvailable);
        permissionAuthorization.setMessage(message);
        permissionAuthorization.setPermissionAction(permissionAction);
        sendEventToRN("OnAuthorizationStatus", permissionAuthorization.toJsonString());
    }

    /**
     * This method broadcasts a request for a location permission check
     */
    public static void requestLocationPermission(Context context) {
        LocationPrefs.logMessage(TAG, "requestLocationPermission");
        // The broadcast is local to this app's process. The answer is expected as the
        // "ly.urgent.driver.request_permission_result" broadcast that PermissionResultReceiver
        // handles.
        Intent intent = new Intent("ly.urgent.driver.request_permission");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * This method triggers events to js listener via DeviceEventEmitter
     * functionality.
     */
    private void sendEventToRN(String eventName, String jsonArgs) {
        LocationPrefs.logMessage(TAG, "sendEventToRN = " + eventName + "-" + jsonArgs);
        try {
            // The JSON string is turned into a WritableMap because emit needs a bridge map as the
            // event payload.
            JSONObject jsonObject = new JSONObject(jsonArgs);
            WritableMap payload = LocationPrefs.toWritableMap(jsonObject);
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, payload);
        } catch (Exception ex) {
            // Any failure, such as bad JSON or an unavailable JS module, is reported to JS as an
            // "OnLocationError" event carrying the exception text.
            LocationError locationError = new LocationError();
            locationError.setError(ex.toString());
            locationError.setMessage("Exception while sending location");
            // An error that can't be sent either is not sent again.
            if (!eventName.equals("OnLocationError")) {
                sendEventToRN("OnLocationError", locationError.toJsonString());
            }
            ex.printStackTrace();
            LocationPrefs.logMessage(TAG, "sendEventToRN exception= -" + ex.toString());
        }
    }

    /**
     * Parses the JSON location and hands the map to the callback. A parse failure is only printed,
     * and the callback is then never invoked.
     */
    private void updateRNWithLocation(String location, Callback callback) {
        LocationPrefs.logMessage(TAG, "getCurrentLocation = " + location);
        try {
            WritableMap locationMap = LocationPrefs.toWritableMap(new JSONObject(location));
            callback.invoke(locationMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method checks the current location permission status
     * and passes it to the Callback
     *
     * @param callback A Callback to be invoked with the status
     */
    @ReactMethod
    public void checkLocationPermissionsStatus(final Callback callback) throws Settings.SettingNotFoundException {
        // Allowed only when a location permission is granted and high accuracy mode is on; if
        // either is missing the result is false.
        boolean isAllowed = LocationPrefs.hasLocationPermissions(getReactApplicationContext())
                && LocationPrefs.isHighAccuracyEnabled(getReactApplicationContext());
        LocationPrefs.logMessage(TAG, "checkLocationPermissionsStatus = " + isAllowed);
        callback.invoke(isAllowed);
    }

    @ReactMethod
    public void getCurrentLocation(final Callback callback, final Callback errorCallback) {
        // A stored last-known location is answered at once. Otherwise a fresh one-shot fix is
        // started, and the callback runs when it arrives.
        String location = LocationPrefs.getLastKnownLocation(getCurrentActivity());
        if (location == null) {
            getSingleLocation(callback);
        } else {
            updateRNWithLocation(location, callback);
        }
    }

    /**
     * This method connects to Geocoder API to fetch the street, city, state and postal code for the
     * given location, resulting Address map would be returned in the response
     * <p>
     * Requires Non-UI Thread to connect to the Geocoder API
     *
     * @param lat      latitude of the location
     * @param lng      longitude of the location
     * @param callback A callback to resolve a result received asynchronously
     */
    @ReactMethod
    public void getLocationAddressFromGeocoder(final Double lat, final Double lng, final Callback callback) {

        // Geocoder.getFromLocation blocks on network I/O, so it runs on a new thread, and the
        // callback is invoked from that thread.
        new Thread() {
            @Override
            public void run() {

                WritableMap resultMap = new WritableNativeMap();
                // Both success branches fill the same five keys, using "" for any part the
                // geocoder left null, so JS gets a complete map whenever the lookup returns.
                HashMap<String, String> addressMap = new HashMap<>();
                Geocoder geocoder = new Geocoder(getReactApplicationContext(), Locale.getDefault());
                List<Address> addresses;

                try {

                    // At most one result is requested. For example, a result with a city but no
                    // postal code gives "city" filled and "postalCode" as "".
                    addresses = geocoder.getFromLocation(lat, lng, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        if (address != null) {
                            addressMap.put("street", address.getThoroughfare() != null ? address.getThoroughfare() : "");
                            addressMap.put("customAddress", address.getAddressLine(0) != null ? address.getAddressLine(0) : "");
                            addressMap.put("city", address.getLocality() != null ? address.getLocality() : "");
                            addressMap.put("state", address.getAdminArea() != null ? address.getAdminArea() : "");
                            addressMap.put("postalCode", address.getPostalCode() != null ? address.getPostalCode() : "");
                        } else {
                            addressMap.put("street", "");
                            addressMap.put("customAddress", "");
                            addressMap.put("city", "");
                            addressMap.put("state", "");
                            addressMap.put("postalCode", "");
                        }

                        // The strings are copied into resultMap because the callback needs a
                        // bridge map, not a HashMap.
                        for (Map.Entry<String, String> entry : addressMap.entrySet()) {
                            resultMap.putString(entry.getKey(), entry.getValue());
                        }
                    } else {
                        addressMap.put("street", "");
                        addressMap.put("customAddress", "");
                        addressMap.put("city", "");
                        addressMap.put("state", "");
                        addressMap.put("postalCode", "");
                        for (Map.Entry<String, String> entry : addressMap.entrySet()) {
                            resultMap.putString(entry.getKey(), entry.getValue());
                        }
                    }

                    callback.invoke(resultMap);

                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                    // No address could be had: the caller gets an empty map.
                    callback.invoke(resultMap);
                }
            }
        }.start();

    }

    /**
     * This method checks the GPS state and the location permission, and asks for the permission when it is missing
     */
    @ReactMethod
    public void handlePermissionStatus() {
        LocationPrefs.logMessage(TAG, "requestPermissions");
        // Order matters: GPS off is reported first, with action 2, even when permission is
        // granted. Only with GPS on is the permission checked.
        LocationManager lm = (LocationManager) getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            // If querying the provider throws, gps_enabled stays false and the state is reported
            // as GPS off.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        if (!gps_enabled) {
            gotPermissionStatus(false, "GPS is OFF", 2);
            return;
        }
        if (LocationPrefs.hasLocationPermissions(getReactApplicationContext())) {
            gotPermissionStatus(true, "Permission from Main activity", 0);
        } else {
            // When permission is missing, a disclosure dialog is shown before any system prompt.
            // PermissionCallback then either requests the permission or reports a denial.
            GoToSettingsDialog goToSettingsDialog = new GoToSettingsDialog(getCurrentActivity(),
                    getReactApplicationContext().getString(R.string.prominent_location_alert_title),
                    getReactApplicationContext().getString(R.string.prominent_location_alert_message,
                            getReactApplicationContext().getString(R.string.flavored_app_name)), getReactApplicationContext().getString(R.string.ok_button_text));
            goToSettingsDialog.setListener(new PermissionCallback());
            goToSettingsDialog.show();
        }
    }

    /**
     * Checks if the app has background location permission
     * @param callback invoked with a map holding "isAvailable"
     */
    @ReactMethod
    public void hasBackgroundPermission(final Callback callback) {
        // Before Android 10 (Q), no separate background location permission exists, so background
        // access counts as allowed.
        boolean isAllowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isAllowed = LocationPrefs.hasPermission(getReactApplicationContext(), android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        LocationPrefs.logMessage(TAG, "checkLocationPermissionsStatus = " + isAllowed);
        WritableMap params = Arguments.createMap();
        params.putBoolean("isAvailable", isAllowed);
        callback.invoke(params);
    }

    /**
     * Turns permission-result broadcasts into OnAuthorizationStatus events. The boolean extra
     * defaults to false and the action to 0 when absent.
     */
    private class PermissionResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationPrefs.logMessage(TAG, "Permission status received");
            LocationPrefs.logMessage(TAG, "Should start status update" + LocationPrefs.isRequestingLocationUpdates(getReactApplicationContext()));
            boolean isAvailable = intent.getBooleanExtra("ly.urgent.driver.request_permission_result_extra", false);
            int permissionAction = intent.getIntExtra("permissionAction", 0);
            gotPermissionStatus(isAvailable, "Permission from Main activity", permissionAction);
        }
    }

    /**
     * Listener for the disclosure dialog. OK starts the system prompt for coarse and fine
     * location, whose result goes to the activity's permission callback. Cancel reports "not
     * available" with action 0.
     */
    public class PermissionCallback implements DialogCallback {
        @Override
        public void onResult(String callback, boolean isCancel) {
            if (!isCancel) {
                // This is a request after user pressed OK button
                LocationPrefs.logMessage(TAG, "requestPermissions - Requesting permission");
                ActivityCompat.requestPermissions(Objects.requireNonNull(getCurrentActivity()),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_PERMISSIONS_REQUEST_CODE);
            } else {
                gotPermissionStatus(false, "Permission from Main activity", 0);
            }
        }
    }

    /**
     * Created once by initialize and then kept; later it is unregistered and registered again
     * rather than replaced.
     */
    private PermissionResultReceiver mPermissionActionReceiver;
    /**
     * True after removeListener or stopLocationTracking unregisters the receiver.
     * startLocationTracking uses it to register the receiver again once.
     */
    private boolean mRemovedListener = false;

    /**
     * This method resets the stored tracking interval and checks the location permission status
     *
     * @param options a ReactNative map of settings, not read here
     */
    @ReactMethod
    public void initialize(ReadableMap options, Callback callback) throws Settings.SettingNotFoundException {
        // Resetting the stored interval to 0 means the next startLocationTracking with any nonzero
        // interval sees a change and rebuilds the updates. For example, with 0 stored, a start
        // with 30 gives 30 != 0, so the rate becomes 30000 ms.
        LocationPrefs.logMessage(TAG, "initialising location manager");
        // reset the stored interval and start fresh
        LocationPrefs.setLocationInterval(getReactApplicationContext(), 0);
        /*
         * Receiver for permission request results.
         */
        if (mPermissionActionReceiver == null) {
            // Registering only when the field is null keeps repeated initialize calls from adding
            // duplicate registrations.
            mPermissionActionReceiver = new PermissionResultReceiver();
            LocalBroadcastManager.getInstance(getReactApplicationContext()).registerReceiver(mPermissionActionReceiver, new IntentFilter("ly.urgent.driver.request_permission_result"));
        }
        boolean mapState = LocationPrefs.isHighAccuracyEnabled(getReactApplicationContext());
        boolean shouldStartUpdates = LocationPrefs.isRequestingLocationUpdates(getReactApplicationContext());

        // A missing permission only matters here if location updates were already being requested.
        boolean shouldRequestPermission = shouldStartUpdates && !LocationPrefs.hasLocationPermissions(getReactApplicationContext());

        // "Not available" is reported when high accuracy is off, or when updates were requested
        // without permission. Otherwise a permission check is broadcast, and the answer returns
        // through the receiver. For example, with high accuracy on and no updates requested,
        // shouldRequestPermission is false, so the check is broadcast.
        if (!mapState || shouldRequestPermission) {
            gotPermissionStatus(false, "On initialize Permission not there", 0);
            LocationPrefs.logMessage(TAG, "initialize gotPermissionStatus");
        } else {
            LocationPrefs.logMessage(TAG, "initialize requestLocationPermission");
            requestLocationPermission(getReactApplicationContext());
        }
    }

    /**
     * This method remove the permission action listener
     */
    @ReactMethod
    public void removeListener() {
        // The flag is set before unregistering so that startLocationTracking knows to register the
        // receiver again.
        mRemovedListener = true;
        LocationPrefs.logMessage(TAG, "removeListener all the listener permission change & location");
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(mPermissionActionReceiver);
    }

    /**
     * This method stores the given location update interval and restarts
     * the location updates when the interval changed.
     */
    @ReactMethod
    public void startLocationTracking(final Integer locationUpdateInterval,
                                      final Integer notMovingLocationUpdateInterval,
                                      final Double distanceForOnTheWayMoving) {

        LocationPrefs.logMessage(TAG, "startLocationTracking");
        LocationPrefs.logMessage(TAG, "locationUpdateInterval=" + locationUpdateInterval);
        LocationPrefs.logMessage(TAG, "notMovingLocationUpdateInterval=" + notMovingLocationUpdateInterval);
        LocationPrefs.logMessage(TAG, "distanceForOnTheWayMoving=" + distanceForOnTheWayMoving);

        // The updates are rebuilt only when the new interval differs from the stored one; the
        // tracking flag is set to true either way. For example, with 15 stored, a new value of 15
        // leaves the running request untouched, while 30 rebuilds it.
        int old_interval = LocationPrefs.getLocationInterval(getReactApplicationContext());
        LocationPrefs.logMessage(TAG, "set interval=" + old_interval);
        mSharedPrefsUtil.setTracking(true);
        if (old_interval != locationUpdateInterval) {
            // Seconds become milliseconds, and the fastest interval equals the regular one, so
            // updates are not accepted faster than requested.
            LocationUpdatesService.updateIntervalMs = locationUpdateInterval * 1000;
            LocationUpdatesService.fastestIntervalMs = LocationUpdatesService.updateIntervalMs;
            LocationPrefs.setLocationInterval(getReactApplicationContext(), locationUpdateInterval);
            /**
             * remove existing location update and create new with updated interval
             */
            if (MainApplication.isServiceBound()) {
                // The order remove, create, request replaces the old request with one built from
                // the new intervals.
                MainApplication.getLocationService().removeLocationUpdates();
                MainApplication.getLocationService().createLocationRequest();
                MainApplication.getLocationService().requestLocationUpdates();
                // don't request location in app bg
                LocationPrefs.setLocationRequestedAppBg(getReactApplicationContext(), false);
            } else {
                // With the service unbound, the flag is set to true instead, recording that
                // updates were asked for while no service was bound.
                LocationPrefs.setLocationRequestedAppBg(getReactApplicationContext(), true);
            }

            // stopLocationTracking resets the interval to 0, so a later start with a nonzero
            // interval always reaches this step and registers the receiver again.
            if (mRemovedListener) {
                LocalBroadcastManager.getInstance(getReactApplicationContext()).registerReceiver(mPermissionActionReceiver, new IntentFilter("ly.urgent.driver.request_permission_result"));
                mRemovedListener = false;
            }
        }

    }

    /**
     * This method stops the location updates and removes the permission action listener
     */
    @ReactMethod
    public void stopLocationTracking() {
        LocationPrefs.logMessage(TAG, "stopLocationTracking");
        // reset the stored interval
        LocationPrefs.setLocationInterval(getReactApplicationContext(), 0);
        mSharedPrefsUtil.setTracking(false);
        MainApplication.getLocationService().removeLocationUpdates();

        // don't request location in app bg
        LocationPrefs.setLocationRequestedAppBg(getReactApplicationContext(), false);

        // After this the receiver is unregistered, and the flag lets the next start with a changed
        // interval register it again.
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(mPermissionActionReceiver);
        mRemovedListener = true;
    }

    @Override
    public String getName() {
        // JS reaches this module by this name, not by the class name.
        return "LocationTracker";
    }

    /**
     * Retry clears the request flag and starts a new single fix with the same callback, which also
     * sets up a new ten-second watchdog. Cancel only clears the flag, so the pending JS callback
     * is never invoked.
     */
    void showAlert(Callback callback) {
        new AlertDialog.Builder(getCurrentActivity())
                .setMessage("Not able to get location, please retry?")
                .setPositiveButton("Retry", (dialog, which) -> {
                    LocationPrefs.setSingleLocationRequested(getCurrentActivity(), false);
                    getSingleLocation(callback);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    LocationPrefs.setSingleLocationRequested(getCurrentActivity(), false);
                })
                .show();
    }
}
