/*
 * React Native module "Expense" that opens the native add or view expense screen for a job sent
 * from JavaScript and reports the outcome through a stored callback. startAddExpense and
 * startViewExpense parse the job and hand this module to MainActivity. They then either ask for
 * the camera permission, which continues in onAllPermissionGranted, or launch AddExpenseActivity
 * with request code 122; onActivityResult passes the returned job to the callback.
 * getPendingExpenseList answers separately from locally queued expenses. Malware events from the
 * upload queue manager are sent to JavaScript as device events.
 */
package ly.urgent.driver.expense;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.obvador.driver.networklayer.models.Job;

import app.listeners.MalwareListener;
import app.network.callback.AppLogger;
import app.progress.UploadQueueManager;

import storage.orm.DatabaseQuery;

import expense.activities.AddExpenseActivity;

import inspection.urgently.activities.signature.SignatureActivity;
import inspection.urgently.db.ExpenseQueue;
import inspection.urgently.util.InspectionUtils;

import java.util.ArrayList;
import java.util.List;

import ly.urgent.bmw.dealertech.R;
import ly.urgent.driver.MainActivity;
import ly.urgent.driver.bridge.LocationPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class Expense extends ReactContextBaseJavaModule implements ExpenseListener, ActivityEventListener, MalwareListener {
    private final String TAG = Expense.class.getSimpleName();
    private final ReactContext reactContext;
    private MainActivity mActivity;
    /**
     * Holds the job's inspection type and is passed as PRE_OR_POST to each screen that is
     * launched; it keeps its previous value when a job has no type.
     */
    private String mPreOrPost;
    /**
     * The JavaScript callback from the latest start call; a later start call replaces it, and
     * React Native lets each callback be invoked only once.
     */
    private Callback callback;
    /**
     * The job from the latest start call, read again by onAllPermissionGranted after the
     * permission dialog.
     */
    private Job mCurrentJob;
    private final String[] PERMISSIONS_PHOTO = {Manifest.permission.CAMERA};

    /**
     * Built in the constructor with this module as its malware listener, so its reports arrive in
     * malwareFound.
     */
    UploadQueueManager handler;

    public Expense(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        handler = new UploadQueueManager(reactContext, false);
        handler.setMalwareListener(this);
        // Registration routes results of activities started through reactContext to
        // onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "Expense";
    }

    // Returns true when at least one of the given permissions is still missing.
    public static boolean hasPermissions(Context context, String... permissions) {
        // Before Android 6.0 permissions are granted at install time, so this returns false and
        // callers go straight to the screen; a null context or a null array also gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // The first missing permission ends the loop; for example, with CAMERA denied,
                    // {CAMERA} gives true.
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Add and view both use request code 122, so onActivityResult treats both results the same
     * way; the ADD_EXPENSES or VIEW_EXPENSES extra selects the mode of AddExpenseActivity.
     */
    private void startAddExpenseActivity(Job job) {
        Intent expenseIntent = new Intent(reactContext, AddExpenseActivity.class);
        expenseIntent.putExtra("ADD_EXPENSES", "ADD_EXPENSES");
        expenseIntent.putExtra("API_KEY", reactContext.getString(R.string.google_place_api_key));
        expenseIntent.putExtra("PRE_OR_POST", mPreOrPost);
        expenseIntent.putExtra("CURRENT_JOB", job);
        reactContext.startActivityForResult(expenseIntent, 122, null);
    }

    private void startViewExpenseActivity(Job job) {
        Intent viewExpenseIntent = new Intent(reactContext, AddExpenseActivity.class);
        viewExpenseIntent.putExtra("VIEW_EXPENSES", "VIEW_EXPENSES");
        viewExpenseIntent.putExtra("API_KEY", reactContext.getString(R.string.google_place_api_key));
        viewExpenseIntent.putExtra("PRE_OR_POST", mPreOrPost);
        viewExpenseIntent.putExtra("CURRENT_JOB", job);
        reactContext.startActivityForResult(viewExpenseIntent, 122, null);
    }

    @ReactMethod
    public void getPendingExpenseList(ReadableMap data, Callback successCallback) throws JSONException {
        JSONObject payloadJSON = LocationPrefs.toJsonObject(data);
        // A job of its own, so a start call still waiting on the camera permission keeps its job.
        Job job = Job.createDefaultGson().fromJson(payloadJSON.toString(), Job.class);
        List<ExpenseQueue> expenseQueueList = DatabaseQuery.listAll(ExpenseQueue.class);
        ArrayList<WritableMap> expenseList = new ArrayList<>();
        WritableArray arrayList = Arguments.createArray();
        // Only queued rows whose job number matches the job's number, ignoring case, are returned;
        // an empty queue gives an empty expenseList, and result is still true.
        for (ExpenseQueue expenseQueue : expenseQueueList) {
            if (expenseQueue.getJobNumber().equalsIgnoreCase(String.valueOf(job.getJobNumber()))) {
                WritableMap expenseObj = Arguments.createMap();
                // Every row is read from the on-device ExpenseQueue table, hence the status
                // "local".
                expenseObj.putString("status", "local");
                expenseObj.putDouble("price", expenseQueue.getPrice());
                expenseObj.putString("jobNumber", expenseQueue.getJobNumber());
                expenseObj.putString("priceTypeTitle", expenseQueue.getTypeVal());
                // A queued row may have no expense ID, and that is sent as an empty string.
                expenseObj.putString("id", expenseQueue.getExpenseId() == null ? "" : expenseQueue.getExpenseId());
                arrayList.pushMap(expenseObj);
            }
        }
        WritableMap map = Arguments.createMap();
        map.putString("jobID", String.valueOf(job.getJobNumber()));
        map.putBoolean("result", true);
        map.putString("type", "get_pending_expense");
        Log.e(TAG, new Gson().toJson(expenseList));
        map.putArray("expenseList", arrayList);
        LocationPrefs.logMessage(TAG, "data for expense list :" + map.toString());
        successCallback.invoke(map);
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, final Intent data) {
        if (requestCode == 122) {
            if (resultCode == Activity.RESULT_OK) {
                // The screen returns the job in CURRENT_JOB; its ID, inspection type and photo
                // count are reported with an empty document code and result true. Any other result
                // code, such as a cancel, reports nothing.
                Job currentJob = data.getParcelableExtra("CURRENT_JOB");
                if (currentJob != null) {
                    successReturnInspectionCompleted(currentJob.getJobId(), "", currentJob.getInspectionType(), currentJob.getPhotoCount(), true);
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onAllPermissionGranted() {
        // Runs after the camera permission is granted; the inspection type stored by the last
        // start call picks the screen, and any other type opens nothing.
        if (mCurrentJob.getInspectionType().equalsIgnoreCase("ADD_EXPENSE"))
            startAddExpenseActivity(mCurrentJob);
        else if (mCurrentJob.getInspectionType().equalsIgnoreCase("VIEW_EXPENSE"))
            startViewExpenseActivity(mCurrentJob);
    }

    @ReactMethod
    public void startAddExpense(ReadableMap data, Callback successCallback) throws JSONException {
        LocationPrefs.logMessage(TAG, "Start Add Expense ::::::::::::::::::::::::");
        callback = successCallback;
        JSONObject payloadJSON = LocationPrefs.toJsonObject(data);
        mCurrentJob = Job.createDefaultGson().fromJson(payloadJSON.toString(), Job.class);
        LocationPrefs.logMessage(TAG, "object" + mCurrentJob.toString());
        // The current activity is cast to MainActivity; if there is none, a toast is shown and the
        // callback is never invoked.
        mActivity = (MainActivity) getCurrentActivity();
        if (mActivity == null) {
            Toast.makeText(reactContext, R.string.error_signature_save_message, Toast.LENGTH_LONG).show();
            return;
        } else {
            mActivity.setExpenseCallback(this);
        }
        if (mCurrentJob.getInspectionType() != null) {
            mPreOrPost = mCurrentJob.getInspectionType();
        }
        // The permission dialog, with request code 2, appears only for ADD_EXPENSE jobs that lack
        // the camera permission; every other case, including a null type, opens the add screen at
        // once.
        if (hasPermissions(reactContext, PERMISSIONS_PHOTO) && "ADD_EXPENSE".equals(mCurrentJob.getInspectionType())) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHOTO, 2);
        } else {
            startAddExpenseActivity(mCurrentJob);
        }

    }

    /**
     * Opens the signature screen with request code 3, passing the type, the job and the
     * video-or-photo flag, unless the isResumed flag read here is true; onActivityResult reacts
     * only to code 122.
     */
    public void startInspectionSignature(String preOrPost, Job currentJob, boolean isVideoOrPhoto) {
        boolean isResumed = new SignatureActivity().isResumed;
        if (!isResumed) {
            Intent signatureIntent = new Intent(reactContext, SignatureActivity.class);
            signatureIntent.putExtra("PRE_OR_POST", preOrPost);
            signatureIntent.putExtra("CURRENT_JOB", currentJob);
            signatureIntent.putExtra("IS_VIDEO_OR_PHOTO", isVideoOrPhoto);
            reactContext.startActivityForResult(signatureIntent, 3, null);
        }
    }

    @ReactMethod
    public void startViewExpense(ReadableMap data, Callback successCallback) throws JSONException {
        Log.e("Start View Expense", ":::::::::::::::::::::::::");
        callback = successCallback;
        JSONObject payloadJSON = LocationPrefs.toJsonObject(data);
        mCurrentJob = Job.createDefaultGson().fromJson(payloadJSON.toString(), Job.class);
        // The type is set to VIEW_EXPENSE before mPreOrPost copies it, so the view screen always
        // receives PRE_OR_POST "VIEW_EXPENSE".
        mCurrentJob.setInspectionType("VIEW_EXPENSE");
        LocationPrefs.logMessage(TAG, "object" + mCurrentJob.toString());
        mActivity = (MainActivity) reactContext.getCurrentActivity();
        if (mActivity == null) {
            Toast.makeText(reactContext, R.string.error_signature_save_message, Toast.LENGTH_LONG).show();
            return;
        } else {
            mActivity.setExpenseCallback(this);
        }
        if (mCurrentJob.getInspectionType() != null) {
            mPreOrPost = mCurrentJob.getInspectionType();
        }

        if (hasPermissions(reactContext, PERMISSIONS_PHOTO) && mCurrentJob.getInspectionType().equals("ADD_EXPENSE")) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHOTO, 2);
        } else {
            startViewExpenseActivity(mCurrentJob);
        }

    }

    @Override
    public void successCallBack(String jobId, String documentId, String inspectionType, int inspectionPhotoCount, boolean result) {
        successReturnInspectionCompleted(jobId, documentId, inspectionType, inspectionPhotoCount, result);
    }

    /**
     * Sends jobID, result, documentCode, inspectionPhotoCount and inspectionType to JavaScript; a
     * start call must already have set the callback.
     */
    public void successReturnInspectionCompleted(String jobId, String documentId, String inspectionType, int inspectionPhotoCount, boolean result) {
        WritableMap map = Arguments.createMap();
        map.putString("jobID", jobId);
        map.putBoolean("result", result);
        map.putString("documentCode", documentId);
        map.putInt("inspectionPhotoCount", inspectionPhotoCount);
        map.putString("inspectionType", inspectionType);

        LocationPrefs.logMessage(TAG, "data for create expense Api :" + map.toString());
        callback.invoke(map);
        LocationPrefs.logMessage(TAG, "Expense callBack called successfully from native");

    }

    @Override
    public void malwareFound(String type, WritableMap writableMap) {
        InspectionUtils.log(TAG, "sendEventToRN = " + type);
        try {
            // Emits a device event named by type, carrying the given map; any failure is only
            // logged.
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(type, writableMap);

        } catch (Exception e) {
            AppLogger.logMessage(TAG, "sendEventToRN exception= -" + e.toString());
        }
    }

    /**
     * Opens the add screen right away, with no permission check, using the current mPreOrPost.
     */
    @Override
    public void startAddExpense(Job job) {
        startAddExpenseActivity(job);
    }
}
