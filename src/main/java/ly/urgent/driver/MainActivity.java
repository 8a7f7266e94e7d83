/*
 * Hosts the React Native root component "driverapp" and passes Android system events on to it and
 * to the native inspection and expense modules. onStart and onStop bind and unbind a
 * location-updates service. onResume and onPause register and unregister receivers for provider
 * changes and permission requests. Location availability is reported through the local
 * "request_permission_result" broadcast built in sendPermissionStatusEvent. Activity results and
 * permission results go to whichever InspectionCallback or ExpenseListener was set through the
 * setters. The bound service and its bound flag are copied into MainApplication's static fields so
 * code outside this activity can reach them.
 */
package ly.urgent.driver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.obvador.driver.networklayer.models.Job;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ly.urgent.bmw.dealertech.R;
import ly.urgent.driver.bridge.LocationPrefs;
import ly.urgent.driver.expense.ExpenseListener;
import ly.urgent.driver.inspection.InspectionCallback;
import ly.urgent.driver.location.LocationUpdatesService;

public class MainActivity extends ReactActivity {

    /**
     * Used as the log tag for every LocationPrefs.logMessage call in this class.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set true in onServiceConnected and false in onServiceDisconnected and onStop. Each change is
     * copied to MainApplication.setServiceBound.
     */
    private boolean serviceBound = false;
    /**
     * Created in onCreate, registered on the local broadcast manager in onResume and
     * onWindowFocusChanged, and unregistered in onPause.
     */
    private RequestPermissionReceiver permissionReceiver;
    /**
     * Fetched lazily the first time createNotificationChannels runs.
     */
    private NotificationManager notificationManager;
    /**
     * Assigned from the binder in onServiceConnected and set to null in onServiceDisconnected.
     * onStop clears only the flag, not this reference.
     */
    private LocationUpdatesService locationService = null;
    /**
     * Both callbacks stay null until the setters near the end of the class are called. Most result
     * branches test for null before using them.
     */
    private InspectionCallback inspectionCallback;
    private ExpenseListener expenseCallback;
    
    /**
     * Registered in onResume for PROVIDERS_CHANGED_ACTION and unregistered in onPause, so provider
     * changes are only seen while the activity is resumed.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws if the intent carries no action. This happens before the try
            // block, so that exception is not caught here.
            if (Objects.requireNonNull(intent.getAction()).matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                //Get to know if the app has location permission already and find the state of location service
                try {
                    // Both checks must pass. For example, permission granted but high-accuracy
                    // mode off gives false, and the event is sent with fromFocus true and
                    // permissionAction 0.
                    boolean isAvailable = LocationPrefs.hasLocationPermissions(MainActivity.this) && LocationPrefs.isHighAccuracyEnabled(MainActivity.this);
                    sendPermissionStatusEvent(isAvailable,true, 0);
                } catch (Exception e) {
                    // If either LocationPrefs check throws, the trace is printed and no event is
                    // sent.
                    e.printStackTrace();
                }
            }
        }

    };


    /**
     * Receives the result of the bindService call made in onStart. Its callbacks arrive
     * asynchronously, after bindService has returned.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder returned by LocationUpdatesService to be its LocalBinder
            // type.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            locationService = binder.getService();
            // The service and the bound flag are published statically so code that has no
            // reference to this activity can reach the service.
            MainApplication.setLocationService(locationService);
            serviceBound = true;
            MainApplication.setServiceBound(serviceBound);
            // When LocationPrefs records that location was requested while the app was in the
            // background, updates are restarted in three steps: remove the old ones, build a new
            // request, then request again.
            if (LocationPrefs.isLocationRequestedAppBg(MainActivity.this)) {
                locationService.removeLocationUpdates();
                locationService.createLocationRequest();
                locationService.requestLocationUpdates();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the connection is lost unexpectedly, so onStop resets
            // the flag itself.
            locationService = null;
            serviceBound = false;
            MainApplication.setServiceBound(serviceBound);
        }
    };
    
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The delegate is subclassed only to supply launch options to the root component.
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // Both values reach the JS root component as initial props. buildDisplayName comes
                // from the flavored string resource.
                Bundle initialProperties = new Bundle();
                initialProperties.putString("buildTarget", "ExampleFleetApp");
                initialProperties.putString("buildDisplayName", MainActivity.this.getString(R.string.flavored_app_name));
                return initialProperties;
            }
        };
    }

    /**
     * Name of the main component handed to the activity delegate.
     */
    @Override
    protected String getMainComponentName() {
        // The JS side must register its root component under this same name, or the delegate has
        // nothing to mount.
        return "driverapp";
	}

    /**
     * Called from onCreate on every activity creation. Below API 26 it only fetches the manager
     * and creates no channels.
     */
    public void createNotificationChannels(){
        if (notificationManager == null) {
            notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        }
        List<NotificationChannel> channelList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Builds an android.resource URI pointing at the raw fcm_alert sound in this package,
            // for the alert channel.
            Uri alertSound = Uri.parse("android.resource://"+ getPackageName() +"/"+ R.raw.fcm_alert);
            Uri defaultSound = Settings.System.DEFAULT_NOTIFICATION_URI;
				//AudioAttributes
            AudioAttributes audioAttributes1 = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            // Configured the same as audioAttributes1. Each channel gets its own instance.
            AudioAttributes audioAttributes2 = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // Android fixes a channel's sound and importance once the channel exists, so the
            // existing channel is deleted and recreated. This makes the settings below apply on
            // each launch.
            NotificationChannel alertChannel = notificationManager.getNotificationChannel("test-channel-alert");
            if (alertChannel != null) {
                notificationManager.deleteNotificationChannel("test-channel-alert");
            }
            // The ID and the user-visible name are the same string. IMPORTANCE_HIGH lets
            // notifications make sound and pop up.
            alertChannel = new NotificationChannel("test-channel-alert","test-channel-alert",NotificationManager.IMPORTANCE_HIGH);
            alertChannel.setSound(alertSound, audioAttributes1);
            alertChannel.enableLights(true);
            alertChannel.enableVibration(true);
            alertChannel.setLightColor(Color.GREEN);
            // VISIBILITY_PRIVATE hides the content on a secure lock screen. The default channel
            // below uses PUBLIC and shows it.
            alertChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            // Same delete-then-recreate step as the alert channel, for the same reason.
            NotificationChannel defaultChannel = notificationManager.getNotificationChannel("test-channel-default");
            if (defaultChannel != null) {
                notificationManager.deleteNotificationChannel("test-channel-default");
            }

            defaultChannel = new NotificationChannel("test-channel-default","test-channel-default",NotificationManager.IMPORTANCE_HIGH);
            defaultChannel.enableLights(true);
            defaultChannel.enableVibration(true);
            defaultChannel.setSound(defaultSound, audioAttributes2);
            defaultChannel.setLightColor(Color.GRAY);
            defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channelList.add(alertChannel);
            channelList.add(defaultChannel);
				// Both channels are registered in a single call after the list has been filled.
				notificationManager.createNotificationChannels(channelList);
        }
    }


    /**
     * Shown when the photo storage permission is denied (request codes 1 and 2). The dialog cannot
     * be dismissed, so the user must tap its only button. That button opens the app settings page
     * with request code 101, and returning from it lands in onActivityResult case 101.
     */
    public void showExternalStoragePhotoDialog(){
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(R.string.alert_title_external_storage_permission_photo);
        dialog.setMessage(getString(R.string.alert_message_external_storage_permission_photo));
        dialog.setCancelable(false);
        dialog.setButton(Dialog.BUTTON_POSITIVE,getString(R.string.button_alert_allow), (DialogInterface.OnClickListener) (dialog1, which) -> {
            handlePermissionResult("",false);
        });
        dialog.show();

    }

    /**
     * The same dialog for the video permission (request codes 3 and 4), with video-specific title
     * and message.
     */
    public void showExternalStorageVideoDialog(){
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(R.string.alert_title_external_storage_permission_video);
        dialog.setMessage(getString(R.string.alert_message_external_storage_permission_video));
        dialog.setCancelable(false);
        dialog.setButton(Dialog.BUTTON_POSITIVE,getString(R.string.button_alert_allow), (DialogInterface.OnClickListener) (dialog1, which) -> {
            handlePermissionResult("",false);
        });
        dialog.show();

    }

    /**
     * Request codes 2 and 4 handle the on-site flow and 1 and 5 the drop-off flow. 101 is the
     * return from the app settings page. 111 and unknown codes go to ReactActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {
        switch (requestCode) {
            case 2:
            case 4:
                // The job arrives under CURRENT_JOB. IS_VIDEO_OR_PHOTO is read only when a
                // signature is required.
                // A screen closed without a result hands back no data; an empty job stands in.
                Job job = data == null ? new Job() : data.getParcelableExtra("CURRENT_JOB");
                // On success, a job that needs a signature starts the ON_SITE signature
                // inspection. Any other job reports success with true.
                if (resultCode == RESULT_OK) {
							//on Site Success
                    LocationPrefs.logMessage(TAG, "onActivityResult: Pre success");
                    if(job.isSignatureRequired()){
                        // The extra is read from the returned intent and passed through as the
                        // photo/video choice.
                        boolean photoType = data.getBooleanExtra("IS_VIDEO_OR_PHOTO",false);
                        try {
                            if(inspectionCallback != null) {
                                inspectionCallback.startSignatureInspection("ON_SITE", job, photoType);
                            }
                        }catch (Exception e){
                            Toast.makeText(this,"Something went wrong, please restart \n ERROR: "+e,Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        try {
                            if (inspectionCallback != null) {
                                // The inspection callback takes priority. The expense callback is
                                // called only when no inspection callback is set.
                                inspectionCallback.successCallBack(job.getJobId(), job.getDocumentCode(), job.getInspectionType(), job.getPhotoCount(), true);
                            }else{
                                if(expenseCallback !=null){
                                    expenseCallback.successCallBack(job.getJobId(), job.getDocumentCode(), job.getInspectionType(), job.getPhotoCount(), true);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(this, "Something went wrong, please restart \n ERROR: " + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if(resultCode == RESULT_CANCELED){
							//on Site Cancelled
                    try {
                        // A cancelled on-site screen reports through the same success callback
                        // with true, so listeners see the same call as a plain success.
                        if(inspectionCallback != null) {
                            inspectionCallback.successCallBack(job.getJobId(), job.getDocumentCode(), job.getInspectionType(), job.getPhotoCount(), true);
                        }else {
                            if(expenseCallback != null){
                                expenseCallback.successCallBack(job.getJobId(), job.getDocumentCode(), job.getInspectionType(), job.getPhotoCount(), true);
                            }
                        }
                    }catch (Exception e){
                        Toast.makeText(this,"Something went wrong, please restart \n ERROR: "+e,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
            case 5:
                // Same empty-job fallback as the on-site branch when the screen returns no data.
                Job jobDrop = data == null ? new Job() : data.getParcelableExtra("CURRENT_JOB");
                // Branches are tried in order: signature required, then add documents for the
                // three inspection types, then add expense for the two expense types, and
                // otherwise a plain success report.
                if (resultCode == RESULT_OK) {
                    //Post Success
                    if(jobDrop.isSignatureRequired()){
                        boolean photoType = data.getBooleanExtra("IS_VIDEO_OR_PHOTO",false);
                        try {
                            // Labelled ON_DROP_OFF so the signature flow can tell this apart from
                            // the on-site case.
                            inspectionCallback.startSignatureInspection("ON_DROP_OFF",jobDrop,photoType);
                        }catch (Exception e){
                            Toast.makeText(this,"Something went wrong, please restart \n ERROR: "+e,Toast.LENGTH_SHORT).show();
                        }
                    }else if(jobDrop.getAddDocuments() && (jobDrop.getInspectionType().equalsIgnoreCase("ADD_DOCUMENT") ||
                            jobDrop.getInspectionType().equalsIgnoreCase("POST_INSPECTION") ||
                            jobDrop.getInspectionType().equalsIgnoreCase("PRE_INSPECTION"))){
                        try {
                            // Type matching ignores case. For example, addDocuments true with type
                            // "post_inspection" reaches this call.
                            inspectionCallback.startAddDocuments(jobDrop);
                        }catch (Exception e){
                            Toast.makeText(this,"Something went wrong, please restart \n ERROR: "+e,Toast.LENGTH_SHORT).show();
                        }
                    }else if(jobDrop.getAddDocuments() &&
                            (jobDrop.getInspectionType().equalsIgnoreCase("ADD_EXPENSE") || jobDrop.getInspectionType().equalsIgnoreCase("VIEW_EXPENSES"))){
                        try {
                            // Expense types go to the expense listener, not the inspection
                            // callback.
                            expenseCallback.startAddExpense(jobDrop);
                        }catch (Exception e){
                            Toast.makeText(this,"Something went wrong, please restart \n ERROR: "+e,Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            // Unlike the on-site branch, both callbacks are notified here when
                            // both are set.
                            if(inspectionCallback != null) {
                                inspectionCallback.successCallBack(jobDrop.getJobId(), jobDrop.getDocumentCode(), jobDrop.getInspectionType(), jobDrop.getPhotoCount(), true);
                            }
                            if(expenseCallback != null){
                                expenseCallback.successCallBack(jobDrop.getJobId(), jobDrop.getDocumentCode(), jobDrop.getInspectionType(), jobDrop.getPhotoCount(), true);
                            }
                        }catch (Exception e){
                            Toast.makeText(this,"Something went wrong, please restart \n ERROR: "+e,Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Logged after whichever branch above ran, including when it showed an error
                    // toast.
                    LocationPrefs.logMessage(TAG, "onActivityResult: post success");
                } else if (resultCode == RESULT_CANCELED) {
                    //Post Cancel
                    try {
                        // The type tests match the success path, but each also requires its own
                        // callback to be non-null. Failing both, the code falls back to a success
                        // report to the first callback that is set.
                        if(inspectionCallback != null && jobDrop.getAddDocuments() && (jobDrop.getInspectionType().equalsIgnoreCase("ADD_DOCUMENT") ||
                                jobDrop.getInspectionType().equalsIgnoreCase("POST_INSPECTION") ||
                                jobDrop.getInspectionType().equalsIgnoreCase("PRE_INSPECTION"))) {
                            inspectionCallback.startAddDocuments(jobDrop);
                        }else if(expenseCallback != null && jobDrop.getAddDocuments() && (jobDrop.getInspectionType().equalsIgnoreCase("ADD_EXPENSE") ||
                                jobDrop.getInspectionType().equalsIgnoreCase("VIEW_EXPENSES"))) {
                            expenseCallback.startAddExpense(jobDrop);
                        }else if(inspectionCallback != null){
                            inspectionCallback.successCallBack(jobDrop.getJobId(), jobDrop.getDocumentCode(), jobDrop.getInspectionType(), jobDrop.getPhotoCount(), true);
                        }else if(expenseCallback != null){
                            expenseCallback.successCallBack(jobDrop.getJobId(), jobDrop.getDocumentCode(), jobDrop.getInspectionType(), jobDrop.getPhotoCount(), true);
                        }
                    }catch (Exception e){
                        Toast.makeText(this,"Something went wrong, please restart \n ERROR: "+e,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // 111 is passed to the superclass explicitly, just like the default case.
            case 111:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            // The result code is not examined. Coming back from the settings page opened by
            // handlePermissionResult triggers onAllPermissionGranted on the first callback that is
            // set.
            case 101:
                if (inspectionCallback != null) {
                    inspectionCallback.onAllPermissionGranted();
                }else {
                    if(expenseCallback != null){
                        expenseCallback.onAllPermissionGranted();
                    }
                }
                break;
            default:
                // Unhandled codes go to ReactActivity, which forwards them to the React side.
                super.onActivityResult(requestCode,resultCode,data);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Sent as a global broadcast, not a local one, with the new Configuration under
        // "newConfig", so any receiver registered for this action sees the change.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        this.sendBroadcast(intent);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash screen is shown right after super.onCreate, before any other setup.
        org.devio.rn.splashscreen.SplashScreen.show(this, true);
        createNotificationChannels();
        // Created here so onResume has an instance to register.
        permissionReceiver = new RequestPermissionReceiver();
        // Portrait is forced in code only below API 26. Newer versions keep the orientation
        // declared elsewhere.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exits the process right after destruction. Static state in MainApplication and any
        // service binding end with it.
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers it again.
        unregisterReceiver(locationReceiver);
        // Unregistered from the same local manager used for registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(permissionReceiver);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,  String[] permissions, final int[] grantResults) {
        LocationPrefs.logMessage(TAG, "onRequestPermissionsResult: ");
        try {
            switch (requestCode) {
                case 1:
                case 2:
                    // Only the first result is checked. A denial or an empty result shows the
                    // photo dialog.
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (inspectionCallback != null) {
                            inspectionCallback.onAllPermissionGranted();
                        }else {
                            if(expenseCallback != null){
                                expenseCallback.onAllPermissionGranted();
                            }
                        }
                    }else{
                        showExternalStoragePhotoDialog();
                    }
                    break;
                case 3:
                case 4:
                    // Two grants are needed. For example, [GRANTED, DENIED] falls through to the
                    // video dialog.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        //Permission is granted
                        if (inspectionCallback != null) {
                            inspectionCallback.onAllPermissionGranted();
                        }else {
                            if(expenseCallback != null){
                                expenseCallback.onAllPermissionGranted();
                            }
                        }
                    }
                    else {
                        showExternalStorageVideoDialog();
                    }
                    break;
                // Code 34 reports a denial with permissionAction 2 and a grant with 0. A cancelled
                // request sends nothing.
                case 34:
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    if (grantResults.length <= 0) {
                        LocationPrefs.logMessage(TAG, "User interaction was cancelled.");
                    } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        LocationPrefs.logMessage(TAG, "onRequestPermissionsResult permission granted ");
                        sendPermissionStatusEvent(true,false,0);
                    }
                    // Permission denied.
                    else{
                        LocationPrefs.logMessage(TAG, "onRequestPermissionsResult permission not granted ");
                        sendPermissionStatusEvent(false,false,2);
                    }
                    break;
                // Code 35 reports a grant only on API 29 and above, and it reports a denial with
                // permissionAction 0, not the 2 that code 34 uses.
                case 35:
					
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    if (grantResults.length <= 0) {
                        LocationPrefs.logMessage(TAG, "User interaction was cancelled.");
                    } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        LocationPrefs.logMessage(TAG, "onRequestPermissionsResult permission granted ");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            sendPermissionStatusEvent(true, false, 0);
                        }
                    } else { // Permission denied.
                        LocationPrefs.logMessage(TAG, "onRequestPermissionsResult permission not granted ");
                        sendPermissionStatusEvent(false, false, 0);
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode,permissions,grantResults);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and matched by the unregister calls in onPause.
        registerReceiver(locationReceiver,new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(permissionReceiver, new IntentFilter("ly.urgent.driver.request_permission"));
        // If isProviderEnabled throws, gps_enabled stays false and is handled as GPS off.
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        //Check if permission is already granted or not?
        if (!gps_enabled) {
            // GPS off sends false with action 2. GPS on with permission sends true with action 0.
            // GPS on without permission sends nothing here, unlike onWindowFocusChanged.
            sendPermissionStatusEvent(false,false, 2);
        } else if(LocationPrefs.hasLocationPermissions(this)){
            sendPermissionStatusEvent(true,false, 0);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
		// BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
		// onStop calls unbindService.
		bindService(new Intent(this, LocationUpdatesService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart's binding is undone whether or not it has connected yet. The flag is cleared here
        // because a normal unbind does not call onServiceDisconnected.
        unbindService(serviceConnection);
        serviceBound = false;
        MainApplication.setServiceBound(serviceBound);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs whenever the window regains focus, for example after a system permission dialog
        // closes. The local receiver is registered again and the current status is re-sent.
        if(hasFocus){
            LocalBroadcastManager.getInstance(this).registerReceiver(permissionReceiver, new IntentFilter("ly.urgent.driver.request_permission"));
            LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            //Check if permission is already granted or not?
            if (!gps_enabled) {
                sendPermissionStatusEvent(false,false, 2);
            } else if(LocationPrefs.hasLocationPermissions(this)){
                sendPermissionStatusEvent(true,false, 0);
            } else{
                // Without location permission, this sends the same event as GPS off: false with
                // action 2.
                sendPermissionStatusEvent(false,false, 2);
            }
        }

    }

    /**
     * Only logs what it receives. It is registered for the local "request_permission" action.
     */
    private class RequestPermissionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationPrefs.logMessage(TAG, "RequestPermission");
        }
    }

    //Opens this app's settings page, or finishes the activity when status is true.
    public void handlePermissionResult(String permission, boolean status)
    {
        // The permission argument is not used. With status false, this opens this package's
        // details page in system settings under request code 101.
        if(!status){
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityIfNeeded(intent, 101);
        }
        else if(status)
        {
            // With status true, the activity closes instead.
            finish();
        }
    }


    /**
     * Set from outside this class. Most branches that use it in onActivityResult and
     * onRequestPermissionsResult test it before use.
     */
    public void setInspectionCallback(InspectionCallback inspectionCallback){
        this.inspectionCallback = inspectionCallback;
    }

    /**
     * The expense listener is used when no inspection callback is set, and alongside it in the
     * drop-off success branch.
     */
    public void setExpenseCallback(ExpenseListener expenseCallback){
        this.expenseCallback = expenseCallback;
    }

    /**
     * Builds the request_permission_result intent and hands it to LocalBroadcastManager with the application
     * context. isAvailable goes under two keys. The callers here send permissionAction 0 or 2.
     */
    private void sendPermissionStatusEvent(boolean isAvailable, boolean fromFocus, int permissionAction){
        LocationPrefs.logMessage(TAG, "sendEventToRNForPermissionStatus");
        Intent intent = new Intent("ly.urgent.driver.request_permission_result");
        intent.putExtra("isAvailable",isAvailable);
        intent.putExtra("permissionAction",permissionAction);
        intent.putExtra("ly.urgent.driver.request_permission_result_extra",isAvailable);
        // fromFocus is true only for the call made from locationReceiver. Every other caller in
        // this class passes false.
        intent.putExtra("ly.urgent.driver.request_permission_result_extra_focus",fromFocus);
        // The application-context instance is used, so receivers registered through any context in
        // this process get the event.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
