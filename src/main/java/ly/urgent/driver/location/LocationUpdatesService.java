package ly.urgent.driver.location;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;

import app.network.callback.AppLogger;

import inspection.urgently.util.InspectionUtils;
import inspection.urgently.util.InspectionPreferences;

import ly.urgent.bmw.dealertech.R;
import ly.urgent.driver.MainApplication;
import ly.urgent.driver.bridge.LocationPrefs;
import ly.urgent.driver.model.LocationError;
import ly.urgent.driver.model.LocationUpdate;

import org.json.JSONObject;

/**
 * Location service that runs in the foreground with a notification while unbound and tracking, and
 * in the background while a client is bound through LocalBinder.
 */
public class LocationUpdatesService extends Service {

    private static final String TAG = LocationUpdatesService.class.getSimpleName();

    /**
     * The name of the channel for notifications.
     */
    private static final String CHANNEL_ID = "channelid";

    /**
     * When this extra is true in a start intent, onStartCommand removes updates and stops the
     * service.
     */
    private static final String EXTRA_STARTED_FROM_NOTIFICATION = "ly.urgent.driver.started_from_notification";

    /**
     * The desired interval for location updates.
     */
    static long updateIntervalMs = 121000L;

    /**
     * The fastest rate for active location updates.
     */
    static long fastestIntervalMs = 121000L;

    /**
     * Must be non-zero for startForeground. notify reuses it so it replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 12345678;

    /**
     * Used to check whether the bound activity has really gone away and not unbound as part of a
     * configuration change. We create a foreground service notification only if the former takes
     * place.
     */
    private boolean isBound = false;

    /**
     * The {@link FusedLocationProviderClient} for requesting location updates.
     */
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Callback for changes in location.
     */
    private LocationCallback locationCallback;

    private Handler handler;

    /**
     * Contains parameters used by {@link FusedLocationProviderClient}.
     */
    private LocationRequest locationRequest;

    /**
     * Manager used to post the foreground service notification.
     */
    private NotificationManager notificationManager;

    private InspectionPreferences preferences;
    /**
     * Static so getCurrentLocation works without an instance. It stays null until the first
     * location result and keeps its value after the service is destroyed.
     */
    private static Location lastLocation = null;

    private Location location;

    /**
     * Binder giving clients access to this service.
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Called when a client comes to the foreground and binds with this service. The service
        // should cease to be a foreground service when that happens.
        LocationPrefs.logMessage(TAG, "in onBind()");
        InspectionUtils.writeLogEntry("service in onBind()", getApplicationContext());
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);
        // Only onConfigurationChanged sets this to true, and binding clears it again.
        isBound = false;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        // Called when a client returns to the foreground and binds once again with this service.
        // The service should cease to be a foreground service when that happens.
        LocationPrefs.logMessage(TAG, "in onRebind()");
        InspectionUtils.writeLogEntry("service in onRebind()", getApplicationContext());
        stopForeground(true);
        isBound = false;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LocationPrefs.logMessage(TAG, "Last client unbound from service");
        /*
         * Called when the last client unbinds from this service. If this method is called due to
         * a configuration change, we do nothing. Otherwise, we make this service a foreground
         * service.
         */
        if (!isBound && LocationPrefs.isRequestingLocationUpdates(this) && preferences.isTracking()) {
            LocationPrefs.logMessage(TAG, "Starting foreground service");
            InspectionUtils.writeLogEntry("Starting foreground service", getApplicationContext());
            // Promotion happens only when no configuration change was flagged, updates are still
            // requested, and tracking is on.
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        // Ensures the onRebind() is called when a client re-binds.
        return true;
    }

    @Override
    public void onCreate() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        preferences = new InspectionPreferences(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                InspectionUtils.log(TAG, "mLocationCallback :" + locationResult.toString());
                if (InspectionUtils.isAppInBackground(getApplicationContext())) {
                    InspectionUtils.log(TAG, "App is in background");
                    InspectionUtils.writeLogEntry("App is in background", getApplicationContext());

                } else {
                    InspectionUtils.log(TAG, "App is in foreground");
                    InspectionUtils.writeLogEntry("App is in foreground", getApplicationContext());

                }
                InspectionUtils.writeLogEntry("mLocationCallback :" + locationResult.toString(), getApplicationContext());
                // getLastLocation() may return null here, and onNewLocation then emits
                // OnLocationError.
                lastLocation = locationResult.getLastLocation();
                onNewLocation(locationResult.getLastLocation());
            }


        };
        // Must run before requestLocationUpdates, which passes locationRequest to the client.
        createLocationRequest();
        fetchLastLocation();
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        // Pending work on this handler is cleared, and its thread ended, in onDestroy.
        handler = new Handler(thread.getLooper());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification = buildNotification();
        // The service enters the foreground as soon as it is created, whether or not it is bound.
        // onBind and onRebind take it out again.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationPrefs.logMessage(TAG, "Service started");
        boolean startedFromNotification = false;
        if (intent != null) {
            // The intent is null when the system restarts the service because of START_STICKY.
            startedFromNotification = intent.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION,
                    false);
        }
        // Started from the notification: stop location updates.
        if (startedFromNotification) {
            removeLocationUpdates();
            // stopSelf is requested, but START_STICKY is still returned below.
            stopSelf();
        }
        InspectionUtils.writeLogEntry("Service started START_STICKY", getApplicationContext());
        // Asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marks the next unbind as part of a configuration change, so onUnbind skips foreground
        // promotion.
        isBound = true;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // onCreate starts a new thread for the next service.
        handler.getLooper().quit();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        InspectionUtils.log(TAG, "service killed");
        InspectionUtils.writeLogEntry("service killed", getApplicationContext());
    }

    public void removeLocationUpdates() {
        LocationPrefs.logMessage(TAG, "Removing location updates");
        try {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            // The preference is cleared only when the removal call did not throw.
            LocationPrefs.setRequestingLocationUpdates(this, false);
            InspectionUtils.writeLogEntry("Service Stopped", getApplicationContext());
            stopSelf();
        } catch (SecurityException unlikely) {
            // The flag stays true, so onUnbind still treats updates as requested.
            LocationPrefs.setRequestingLocationUpdates(this, true);
            LocationPrefs.logMessage(TAG, "Lost location permission. Could not remove "
                    + "updates. " + unlikely);
        }
    }

    public void requestLocationUpdates() {
        LocationPrefs.logMessage(TAG, "Requesting location updates");
        // The flag is set before the request and reverted if the request throws SecurityException.
        LocationPrefs.setRequestingLocationUpdates(this, true);
        // Starting as well as binding keeps the service alive after the last client unbinds.
        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
        try {
            if (fusedLocationClient != null) {
                InspectionUtils.writeLogEntry("mFusedLocationClient requestLocationUpdates", getApplicationContext());
                // Results are delivered on the main thread.
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        } catch (SecurityException unlikely) {
            LocationPrefs.setRequestingLocationUpdates(this, false);
        }
    }

    /**
     * Returns the notification used as part of the foreground service.
     */
    private Notification buildNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Below Android O channels do not exist, so the empty id is not used for routing.
        String channelId = "";

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channelId = createNotificationChannel(notificationManager);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentText(getString(R.string.notification_title_for_location_util));
        builder.setContentTitle(getString(R.string.notification_name));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(getString(R.string.notification_title_for_location_util));
        builder.setStyle(bigTextStyle);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setOnlyAlertOnce(true);
        return builder.build();
    }

    private String createNotificationChannel(NotificationManager notificationManager) {

        String channelName = getResources().getString(R.string.flavored_app_name);
        // Creating a channel with an existing id keeps the existing channel. The importance given
        // here applies only the first time it is created.
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setImportance(NotificationManager.IMPORTANCE_HIGH);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(chan);
        return CHANNEL_ID;
    }

    private void fetchLastLocation() {
        try {
            fusedLocationClient.getLastLocation()
                    .addOnCompleteListener((OnCompleteListener<Location>) task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            location = task.getResult();
                            // Time is stored in whole seconds, for example 1234567 ms becomes
                            // 1234.
                            LocationPrefs.setLastKnownLocation(getApplicationContext(),
                                    new LocationUpdate(location.getLatitude(), location.getLongitude(), "",
                                            location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getTime() / 1000));
                        } else {
                            AppLogger.logMessage(TAG, "Failed to get location.");
                        }
                    });
        } catch (SecurityException unlikely) {
            LocationPrefs.logMessage(TAG, "Lost location permission." + unlikely);
        }
    }

    public static Location getCurrentLocation() {
        if (lastLocation == null) {
            LocationPrefs.logMessage(TAG, "GetCurrentLocation is null ");
        } else {
            LocationPrefs.logMessage(TAG, "Current Location is " + lastLocation);
        }

        return lastLocation;
    }

    private void onNewLocation(Location location) {
        LocationPrefs.logMessage(TAG, "New location: " + location);
        this.location = location;
        // this.location is overwritten even with null, which discards the last fix.
        if (this.location != null) {
            LocationPrefs.setLastKnownLocation(getApplicationContext(),
                    new LocationUpdate(this.location.getLatitude(), this.location.getLongitude(), "",
                            this.location.getAccuracy(), this.location.getBearing(), this.location.getSpeed(), this.location.getTime() / 1000));
        }

        // Update notification content if running as a foreground service.
        if (isServiceForeground(this) && preferences.isTracking()) {
            // Reposting with the same id updates the visible notification in place.
            notificationManager.notify(NOTIFICATION_ID, buildNotification());
        }
        if (location != null) {
            LocationPrefs.logMessage(TAG, "Got location change" + LocationPrefs.describeLocation(location));

            // Prepare the location data
            LocationUpdate locationUpdate = new LocationUpdate();
            locationUpdate.setLatitude(location.getLatitude());
            locationUpdate.setLongitude(location.getLongitude());
            locationUpdate.setAccuracy(location.getAccuracy());
            locationUpdate.setBearing(location.getBearing());
            locationUpdate.setSpeed(location.getSpeed());
            locationUpdate.setTimestamp(location.getTime() / 1000);
            locationUpdate.setMessage("");

            // Send the location data to the React Native app
            sendEventToRN("OnLocationUpdate", locationUpdate.toJsonString());
            LocationPrefs.setLastKnownLocation(getApplicationContext(),
                    new LocationUpdate(location.getLatitude(), location.getLongitude(), "",
                            location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getTime() / 1000));
            InspectionUtils.writeLogEntry("LocationCallback: " + locationUpdate.toString(), getApplicationContext());

        } else {
            // Prepare the Error Location data
            LocationError locationError = new LocationError();
            locationError.setError("Location is null");
            locationError.setMessage("");

            // Send the error to the React Native app
            sendEventToRN("OnLocationError", locationError.toJsonString());
        }

    }

    private void sendEventToRN(String eventName, String data) {
        LocationPrefs.logMessage(TAG, "sendEventToRN = " + eventName + "-" + data);
        try {
            InspectionUtils.writeLogEntry("sendEventToRN = " + eventName + "-" + data, getApplicationContext());
            WritableMap inner = LocationPrefs.toWritableMap(new JSONObject(data));
            // Any failure here, including bad JSON or no React context, is reported as
            // OnLocationError through this same method, once.
            MainApplication.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, inner);

        } catch (Exception e) {
            // Prepare the Error Location data
            LocationError locationError = new LocationError();
            locationError.setError(e.toString());
            locationError.setMessage("Exception while sending location");

            // Send the error to the React Native app, unless it is the error that can't be sent
            if (!eventName.equals("OnLocationError")) {
                sendEventToRN("OnLocationError", locationError.toJsonString());
            }
            e.printStackTrace();
            InspectionUtils.writeLogEntry("sendEventToRN exception= -" + e.toString(), getApplicationContext());
            LocationPrefs.logMessage(TAG, "sendEventToRN exception= -" + e.toString());
        }
    }

    /**
     * Sets the location request parameters.
     */
    public void createLocationRequest() {
        // The static interval fields are read at call time, so changing them affects only later
        // calls.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(updateIntervalMs);
        locationRequest.setFastestInterval(fastestIntervalMs);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Returns true if this is a foreground service.
     *
     * @param context The {@link Context}.
     */
    @SuppressWarnings("deprecation") // Needed to swallow ActivityManager#getRunningServices
    public boolean isServiceForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Since Android O this returns only this app's own services. The match is by class name,
        // and it counts only when that service is in the foreground.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationUpdatesService.class.getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }
}
