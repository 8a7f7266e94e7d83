/*
 * Bridges a React Native app to native vehicle inspection screens and to a local queue of captured
 * media. startInspection and startAddDocument turn the JS job map into a Job, check camera and
 * audio permissions, and then call invokeInspection or open the add documents screen.
 * invokeInspection reads the VideoAndPhotoQueue and SkipVideoOrPhoto tables to choose the media
 * capture, signature or add documents screen, or to report success at once. Screen results come
 * back through onActivityResult, and each flow ends by invoking the stored JS callback through
 * successReturnInspectionCompleted. The remaining React methods save, list, update and delete
 * queue rows so the JS side can drive uploads.
 */
package ly.urgent.driver.inspection;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.obvador.driver.networklayer.models.Job;

import inspection.urgently.activities.photoInspection.PhotoInspectionActivity;
import inspection.urgently.activities.signature.SignatureActivity;
import inspection.urgently.db.SkipVideoOrPhoto;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionUtils;
import inspection.urgently.util.InspectionPreferences;
import inspection.videoInspection.MainActivityVideo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.network.callback.AppLogger;
import app.listeners.MalwareListener;
import app.progress.UploadQueueManager;
import storage.orm.DatabaseQuery;
import ly.urgent.bmw.dealertech.R;
import ly.urgent.driver.MainActivity;
import ly.urgent.driver.bridge.LocationPrefs;
import ly.urgent.driver.location.LocationUpdatesService;
import ly.urgent.driver.model.PhotoListModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native module shared by every call from JS, so mCurrentJob, mPreOrPost, callback and the launch
 * intent hold the state of the most recent call. The MalwareListener hook forwards upload manager
 * events to JS, and InspectionCallback lets MainActivity call back in after permissions are
 * granted.
 */
public class Inspection extends ReactContextBaseJavaModule implements InspectionCallback, ActivityEventListener, MalwareListener {
    private final String TAG = Inspection.class.getSimpleName();
    /**
     * Upload manager created in the constructor; resumeUploadQueue restarts it, and its events
     * reach JS through malwareFound.
     */
    UploadQueueManager handler;
    /**
     * Capture screen intent built by startPhotoOrVideoInspection and then launched and cleared by
     * invokeInspection. It stays null when no capture screen is needed.
     */
    Intent intent = null;
    /**
     * Video inspections need both camera and microphone; startInspection asks for the whole set
     * when either is missing.
     */
    private final String[] PERMISSIONS_VIDEO = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};
    private final String[] PERMISSIONS_PHOTO = new String[]{
            Manifest.permission.CAMERA};
    private final ReactContext reactContext;
    private final ArrayList<PhotoListModel> mPhotoListModels;
    /**
     * Job parsed from the latest startInspection, startAddDocument or saveMediaToLocalDB call.
     * onActivityResult and onAllPermissionGranted read it later, so a new JS call in between
     * changes which job they act on.
     */
    private Job mCurrentJob;
    /**
     * Inspection stage passed to the screens as PRE_OR_POST: "ON_SITE" or "ON_DROP_OFF" from
     * invokeInspection, or the job's own inspection type in startAddDocument.
     */
    private String mPreOrPost;
    private InspectionPreferences sharedPrefsUtil;
    /**
     * JS callback stored by startInspection or startAddDocument and invoked by
     * successReturnInspectionCompleted when the flow ends.
     */
    private Callback callback;
    private MainActivity mActivity;
    /**
     * Set to false when invokeInspection launches a capture screen and back to true when a
     * completion is reported. While it is false, invokeInspection skips its whole database lookup
     * and launches nothing.
     */
    private boolean isInspectionStarted = true;
    /**
     * True for video jobs and false for photo jobs; invokeInspection sets it and forwards it to
     * the signature screen as IS_VIDEO_OR_PHOTO.
     */
    private boolean mIsVideoOrPhoto = false;

    public Inspection(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        mPhotoListModels = new ArrayList<>();

        // The module becomes the upload manager's MalwareListener, so events from the manager are
        // emitted to JS by malwareFound.
        handler = new UploadQueueManager(reactContext, false);
        handler.setMalwareListener(this);

        // Registering here is what routes results of reactContext.startActivityForResult back to
        // onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // JS reaches this module under this name through NativeModules.
        return "Inspection";
    }

    /**
     * Reverse geocodes one coordinate pair. On a match it returns "street" (the thoroughfare) and
     * "customAddress" (the first address line), using "" for any missing part. When nothing is
     * found, both keys are set to "". On an IOException the map is returned with no keys at all.
     * getFromLocation blocks, so the caller waits for the lookup.
     */
    private WritableMap getLocationAddressFromGeocoder(Double latitude, Double longitude) {
        WritableMap map = new WritableNativeMap();
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(getReactApplicationContext(), Locale.getDefault());

        Map<String, String> addressData = new HashMap<>();

        try {
            // latitude and longitude are the one for which you want to
            // get the address
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                if (address != null) {
                    addressData.put("street", ((address.getThoroughfare() != null) ? address.getThoroughfare() : ""));
                    addressData.put("customAddress", ((address.getAddressLine(0) != null) ? address.getAddressLine(0) : ""));
                } else {
                    addressData.put("street", "");
                    addressData.put("customAddress", "");
                }

                for (Map.Entry<String, String> entry : addressData.entrySet()) {
                    map.putString(entry.getKey(), entry.getValue());
                }
            } else {
                addressData.put("street", "");
                addressData.put("customAddress", "");

                for (Map.Entry<String, String> entry : addressData.entrySet()) {
                    map.putString(entry.getKey(), entry.getValue());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable connect to Geocoder", e);
        }
        return map;
    }

    /**
     * Returns false as soon as one permission is not granted. Below Android M, or with a null
     * context or permission list, no check is made and it returns true, because those versions
     * grant permissions at install time.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if ((ContextCompat.checkSelfPermission(context, permission)) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Starts the pre or post inspection flow for the current job: the media capture screen,
     * the signature screen or the add document screen, depending on what is already saved locally.
     */
    private void invokeInspection() {
        // Used both to pick the capture screen and as the request code of that launch.
        // PRE_INSPECTION gives 4 for photo and 2 for anything else; POST_INSPECTION gives 5 for
        // photo and 1 otherwise. Any other inspection type leaves it at 0.
        int taskType = 0;
        LocationPrefs.logMessage(TAG, "invokeInspection");
        LocationPrefs.logMessage(TAG, "Company no=" + mCurrentJob.getProviderPhone());
        LocationPrefs.logMessage(TAG, "Driver no=" + mCurrentJob.getDriverPhone());
        LocationPrefs.logMessage(TAG, "Job data =" + mCurrentJob.toString());
        LocationPrefs.logMessage(TAG, "invokeInspection");


        // All queue rows are loaded once, and both stage branches below scan this same list.
        List<VideoAndPhotoQueue> isSavedOrNot = DatabaseQuery.listAll(VideoAndPhotoQueue.class);

        // Example: a PRE_INSPECTION job with media type "Video" sets mPreOrPost to "ON_SITE",
        // taskType to 2 and mIsVideoOrPhoto to true, so MainActivityVideo is later opened with
        // request code 2.
        if (mCurrentJob.getInspectionType().equals("PRE_INSPECTION")) {
            mPreOrPost = "ON_SITE";
            if (mCurrentJob.getMediaType().equalsIgnoreCase("Photo")) {
                taskType = 4;
                mIsVideoOrPhoto = false;
            } else {
                taskType = 2;
                mIsVideoOrPhoto = true;
            }
        } else if (mCurrentJob.getInspectionType().equals("POST_INSPECTION")) {
            mPreOrPost = "ON_DROP_OFF";
            if (mCurrentJob.getMediaType().equalsIgnoreCase("Photo")) {
                taskType = 5;
                mIsVideoOrPhoto = false;
            } else {
                mIsVideoOrPhoto = true;
                taskType = 1;
            }
        }
        // The decision order for both stages is: no saved media means capture, unless this job and
        // stage were skipped; saved media with a required, unsigned signature means the signature
        // screen; otherwise success is reported.
        if (isInspectionStarted) {
            if (mPreOrPost.equals("ON_SITE")) {
                int signatureStatus = InspectionStatus.noResult;
                boolean isDataExist = false;
                // Matches on job id and stage. The first matching row supplies the signature
                // status, which is the row saveMediaToLocalDB marks as passed. Its stored status
                // must be a numeric string, otherwise parseInt throws.
                for (VideoAndPhotoQueue inspection : isSavedOrNot) {
                    if (mCurrentJob.getJobId().equals(inspection.getJobId()) && inspection.getInspectionType().equals("ON_SITE")) {
                        isDataExist = true;
                        signatureStatus = Integer.parseInt(inspection.getSignatureStatus());
                        break;
                    }
                }
                // A SkipVideoOrPhoto entry for this job and "ON_SITE" counts as a finished
                // capture, so success is reported instead of opening the camera.
                if (!isDataExist) {
                    List<SkipVideoOrPhoto> findQueue = DatabaseQuery.listAll(SkipVideoOrPhoto.class);
                    boolean isSkipped = false;
                    for (SkipVideoOrPhoto inspection : findQueue) {
                        if (inspection.getJOB_ID().equals(mCurrentJob.getJobId()) && inspection.getINSPECTION_TYPE().equals("ON_SITE")) {
                            isSkipped = true;
                            break;
                        }
                    }
                    if (!isSkipped && mPreOrPost.equals("ON_SITE")) {
                        // Only builds the intent; the launch happens after this branch, near the
                        // end of the method.
                        startPhotoOrVideoInspection(taskType);
                    } else { // call a success callback with success
                        successCallBack("", "", "", 0, true);
                    }
                } else if (mCurrentJob.isSignatureRequired() && signatureStatus == InspectionStatus.noResult) {
                    if (mPreOrPost.equalsIgnoreCase("ON_SITE")) {
                        startInspectionSignature("ON_SITE", mCurrentJob, mIsVideoOrPhoto);
                    }
                } else {
                    successCallBack("", "", "", 0, true);
                }
            } else if (mPreOrPost.equals("ON_DROP_OFF")) {
                // addDocumentStatus starts at failed, so a job with no ADD_DOCUMENTS row is
                // treated as still needing documents.
                int signatureStatus = InspectionStatus.noResult;
                int addDocumentStatus = InspectionStatus.failed;
                boolean isDataExist = false;
                // check for the ADD DOCUMENT INSPECTION.
                for (VideoAndPhotoQueue inspection : isSavedOrNot) {
                    if (mCurrentJob.getJobId().equals(inspection.getJobId()) && inspection.getInspectionType().equals("ADD_DOCUMENTS")) {
                        isDataExist = true;
                        signatureStatus = Integer.parseInt(inspection.getSignatureStatus());
                        addDocumentStatus = Integer.parseInt(inspection.getAddDocumentStatus());
                        break;
                    }
                }

                // Runs after the ADD_DOCUMENTS scan, so a matching ON_DROP_OFF row overrides the
                // signature status taken from that scan. The add document status found there is
                // kept.
                for (VideoAndPhotoQueue inspection : isSavedOrNot) {
                    if (mCurrentJob.getJobId().equals(inspection.getJobId())) {
                        if (inspection.getInspectionType().equals("ON_DROP_OFF")) {
                            isDataExist = true;
                            signatureStatus = Integer.parseInt(inspection.getSignatureStatus());
                            break;
                        }
                    }
                }

                // isDataExist is also true when only an ADD_DOCUMENTS row exists, so capture is
                // offered only when neither row exists for this job.
                if (!isDataExist) {
                    List<SkipVideoOrPhoto> findQueue = DatabaseQuery.listAll(SkipVideoOrPhoto.class);
                    boolean isSkipped = false;
                    for (SkipVideoOrPhoto inspection : findQueue) {
                        if (inspection.getJOB_ID().equals(mCurrentJob.getJobId()) && inspection.getINSPECTION_TYPE().equals("ON_DROP_OFF")) {
                            isSkipped = true;
                            break;
                        }
                    }
                    if (!isSkipped && mPreOrPost.equals("ON_DROP_OFF")) {
                        startPhotoOrVideoInspection(taskType);
                    } else if (mCurrentJob.getAddDocuments() && addDocumentStatus == InspectionStatus.failed) {
                        startAddDocumentActivity(mCurrentJob);
                    } else {
                        successCallBack("", "", "", 0, true);
                    }
                } else if (mCurrentJob.isSignatureRequired() && signatureStatus == InspectionStatus.noResult) {
                    if (mPreOrPost.equals("ON_DROP_OFF")) {
                        startInspectionSignature("ON_DROP_OFF", mCurrentJob, mIsVideoOrPhoto);
                    }
                } else if (mCurrentJob.getAddDocuments() && addDocumentStatus == InspectionStatus.failed) {
                    startAddDocumentActivity(mCurrentJob);
                } else {
                    successCallBack("", "", "", 0, true);
                }
            }
        }

        // The intent is non-null only when startPhotoOrVideoInspection ran above. The extras give
        // the capture screen the job, the stage and, when the location service has a fix, the
        // device coordinates.
        if (intent != null) {

            intent.putExtra("API_KEY", reactContext.getString(R.string.google_place_api_key));
            intent.putExtra("PRE_OR_POST", mPreOrPost);
            intent.putExtra("CURRENT_JOB", mCurrentJob);

            Location location = LocationUpdatesService.getCurrentLocation();
            if (location != null) {
                intent.putExtra("LATITUDE", location.getLatitude());
                intent.putExtra("LONGITUDE", location.getLongitude());
            }
            // Blocks further invokeInspection runs until successReturnInspectionCompleted sets the
            // flag back to true.
            isInspectionStarted = false;
            // taskType becomes the request code (1, 2, 4 or 5). onActivityResult does not act on
            // these codes, so the capture screen reports back through the InspectionCallback
            // methods.
            getReactApplicationContext().startActivityForResult(intent, taskType, null);
        }
        // Cleared so a later call that chooses the signature or success path does not relaunch
        // this capture intent.
        intent = null;
    }

    /**
     * Opens PhotoInspectionActivity in add documents mode; the "ADD_DOCUMENTS" extra is what marks
     * this mode. Request code 121 routes the result to the branches in onActivityResult that
     * report completion.
     */
    private void startAddDocumentActivity(Job dataObject) {
        Intent intent = new Intent(reactContext, PhotoInspectionActivity.class);
        intent.putExtra("ADD_DOCUMENTS", "ADD_DOCUMENTS");
        intent.putExtra("API_KEY", reactContext.getString(R.string.google_place_api_key));
        intent.putExtra("PRE_OR_POST", mPreOrPost);
        intent.putExtra("CURRENT_JOB", dataObject);
        reactContext.startActivityForResult(intent, 121, null);
    }

    /**
     * Task types 1 and 2 (video pre or post) choose the video recorder; every other value chooses
     * the photo screen. It only sets the intent field.
     */
    private void startPhotoOrVideoInspection(int taskType) {
        if (taskType == 1 || taskType == 2) {
            intent = new Intent(reactContext, MainActivityVideo.class);
        } else {
            intent = new Intent(reactContext, PhotoInspectionActivity.class);
        }
    }

    /**
     * Returns null when the key is absent. This lets saveMediaToLocalDB use defaults for optional
     * fields instead of letting getString or getInt throw.
     */
    public static Object tryToGet(JSONObject jsonObject, String key) {
        Object returnObject = null;
        if (jsonObject.has(key)) {
            returnObject = jsonObject.opt(key);
        }
        return returnObject;
    }

    /**
     * Configuration data used to set auth token and base url in preferences after geting the data from js layer
     *
     * @param dataToConfigure
     * @param callback
     */
    @ReactMethod
    public void configure(ReadableMap dataToConfigure, Callback callback) {
        {
            // A fresh InspectionPreferences is created on each call. The callback is invoked with
            // true only when both authToken and baseURL are present and have been stored.
            if (reactContext != null) {
                sharedPrefsUtil = new InspectionPreferences(reactContext);
                Log.d("configureData", "configuration received");
                if (dataToConfigure.getString("authToken") != null && dataToConfigure.getString("baseURL") != null) {
                    sharedPrefsUtil.setAccessToken(dataToConfigure.getString("authToken"));
                    sharedPrefsUtil.setBaseAddress(dataToConfigure.getString("baseURL"));
                    callback.invoke(true);
                }
            }
        }
    }

    /**
     * Method to delete the used entries of other jobs from the local DB.
     * Method is used when invoked from JS Layer.
     *
     * @param jobNumber
     */

    @ReactMethod
    public void deleteUsedDBEntries(String jobNumber) {
        // Two selections over other jobs' rows: those marked skipped with "YES", and those whose
        // uploadStatus equals InspectionStatus.pending. A row in both lists appears twice, and
        // deleting it a second time has nothing left to remove.
        List<VideoAndPhotoQueue> skippedVideoPhotoEntries = DatabaseQuery.where("jobNumber != ? and isSkipInspection = ?", jobNumber, "YES").find(VideoAndPhotoQueue.class);
        List<VideoAndPhotoQueue> uploadedPhotoVideoEntries = DatabaseQuery.where("jobNumber != ? and uploadStatus = ?", jobNumber, InspectionStatus.pending + "").find(VideoAndPhotoQueue.class);

        List<VideoAndPhotoQueue> deleteVideoPhotoEntries = new ArrayList<>();
        deleteVideoPhotoEntries.addAll(skippedVideoPhotoEntries);
        deleteVideoPhotoEntries.addAll(uploadedPhotoVideoEntries);

        //Delete 1.Video and Photos which are skipped. 2.Signature uploaded ones;
        for (int i = 0; i < deleteVideoPhotoEntries.size(); i++) {
            // Skipped rows are always removed. Rows with a signature file are kept until their
            // signature upload status is "3", and all other selected rows are removed.
            if (deleteVideoPhotoEntries.get(i).isSkipInspection().equals("YES")) {
                DatabaseQuery.deleteById(VideoAndPhotoQueue.class, deleteVideoPhotoEntries.get(i).getId());
            } else if (deleteVideoPhotoEntries.get(i).getSignFileName() != null) {
                if (deleteVideoPhotoEntries.get(i).getSignatureUploadStatus().equals("3")) {
                    DatabaseQuery.deleteById(VideoAndPhotoQueue.class, deleteVideoPhotoEntries.get(i).getId());
                }
            } else {
                DatabaseQuery.deleteById(VideoAndPhotoQueue.class, deleteVideoPhotoEntries.get(i).getId());
            }
        }
    }

    /**
     * Method to fetch the un uploaded media files from the local DB.
     * Method is used when invoked from JS Layer.
     *
     * @param callback
     */

    @ReactMethod
    public void getAllPendingUploadQueue(Callback callback) throws JSONException {
        List<VideoAndPhotoQueue> videoAndPhotoQueueArrayList = new ArrayList<>();
        WritableArray mediaList = new WritableNativeArray();
        Gson gson = new Gson();

        // Both placeholders get the same UPLOAD_PENDING value, so this selects the same rows as
        // getPendingUploadQueue.
        List<VideoAndPhotoQueue> findQueue = DatabaseQuery.where("uploadStatus = ? and uploadStatus = ?", InspectionConstants.UPLOAD_PENDING + "", InspectionConstants.UPLOAD_PENDING + "").find(VideoAndPhotoQueue.class);

        for (int i = 0; i < findQueue.size(); i++) {
            // Only the fields set below are copied into a fresh object before serialization, so
            // the JS side gets a fixed subset of each row.
            VideoAndPhotoQueue queueObject = new VideoAndPhotoQueue();
            queueObject.setCreatedAt(findQueue.get(i).getCreatedAt());
            queueObject.setLatitude(findQueue.get(i).getLatitude());
            queueObject.setLongitude(findQueue.get(i).getLongitude());
            queueObject.setAddress(findQueue.get(i).getAddress());
            queueObject.setDriverPhoneNumber(findQueue.get(i).getDriverPhoneNumber());
            queueObject.setEntityID(findQueue.get(i).getEntityID());
            queueObject.setInspectionType(findQueue.get(i).getInspectionType());
            queueObject.setJobId(findQueue.get(i).getJobId());
            queueObject.setJobNumber(findQueue.get(i).getJobNumber());
            queueObject.setProviderPhoneNo(findQueue.get(i).getProviderPhoneNo());
            queueObject.setUploadStatus(findQueue.get(i).getUploadStatus() + "");
            queueObject.setNotes(findQueue.get(i).getNotes());
            queueObject.setVideoOrPhotoPath(findQueue.get(i).getVideoOrPhotoPath());
            queueObject.setFileName(findQueue.get(i).getFileName());
            queueObject.setMediaType(findQueue.get(i).getMediaType());
            queueObject.setPartId(findQueue.get(i).getPartId());
            queueObject.setSignatureStatus(findQueue.get(i).getSignatureStatus() + "");
            queueObject.setSignatureUploadStatus(findQueue.get(i).getSignatureUploadStatus() + "");
            queueObject.setDocumentCode(findQueue.get(i).getDocumentCode());
            queueObject.setVehicleDamage(findQueue.get(i).isVehicleDamage());
            videoAndPhotoQueueArrayList.add(queueObject);
        }
        for (VideoAndPhotoQueue videoAndPhotoQueArrayObject : videoAndPhotoQueueArrayList) {
            // Each object goes through Gson to a JSONObject and then to a WritableMap, because the
            // bridge accepts only Writable types.
            JSONObject jMediaObject = new JSONObject(gson.toJson(videoAndPhotoQueArrayObject));
            mediaList.pushMap(LocationPrefs.toWritableMap(jMediaObject));
        }

        WritableMap data = Arguments.createMap();
        data.putArray("mediaList", mediaList);
        callback.invoke(data);
    }

    /**
     * Method to fetch the un uploaded signatures from the local DB.
     * Method is used when invoked from JS Layer.
     *
     * @param callback
     */
    @ReactMethod
    public void getPendingSignatureUploadQueue(Callback callback) throws JSONException {
        List<VideoAndPhotoQueue> videoAndPhotoQueueArrayList = new ArrayList<>();
        WritableArray mediaList = new WritableNativeArray();
        Gson gson = new Gson();

        // Selects rows whose signature upload status is InspectionStatus.skipped, which
        // saveMediaToLocalDB writes on the first row of each save.
        List<VideoAndPhotoQueue> findQueue = DatabaseQuery.where("signatureUploadStatus = ?", InspectionStatus.skipped + "").find(VideoAndPhotoQueue.class);
        for (int i = 0; i < findQueue.size(); i++) {
            // A row is returned only once it has a signature file and an inspection id. The id is
            // set by updateMediaUploadStatus, so a signature is offered for upload only after its
            // media row has been updated.
            if (!TextUtils.isEmpty(findQueue.get(i).getSignFileName()) && !TextUtils.isEmpty(findQueue.get(i).getInspectionId())) {
                // Unlike the media queues, this copy also carries inspectionId, signFileName and
                // representativeName, which the signature upload needs.
                VideoAndPhotoQueue queueObject = new VideoAndPhotoQueue();
                queueObject.setCreatedAt(findQueue.get(i).getCreatedAt());
                queueObject.setLatitude(findQueue.get(i).getLatitude());
                queueObject.setLongitude(findQueue.get(i).getLongitude());
                queueObject.setAddress(findQueue.get(i).getAddress());
                queueObject.setDriverPhoneNumber(findQueue.get(i).getDriverPhoneNumber());
                queueObject.setEntityID(findQueue.get(i).getEntityID());
                queueObject.setInspectionType(findQueue.get(i).getInspectionType());
                queueObject.setJobId(findQueue.get(i).getJobId());
                queueObject.setJobNumber(findQueue.get(i).getJobNumber());
                queueObject.setProviderPhoneNo(findQueue.get(i).getProviderPhoneNo());
                queueObject.setUploadStatus(findQueue.get(i).getUploadStatus() + "");
                queueObject.setNotes(findQueue.get(i).getNotes());
                queueObject.setVideoOrPhotoPath(findQueue.get(i).getVideoOrPhotoPath());
                queueObject.setFileName(findQueue.get(i).getFileName());
                queueObject.setMediaType(findQueue.get(i).getMediaType());
                queueObject.setPartId(findQueue.get(i).getPartId());
                queueObject.setInspectionId(findQueue.get(i).getInspectionId());
                queueObject.setSignFileName(findQueue.get(i).getSignFileName());
                queueObject.setRepresentativeName(findQueue.get(i).getRepresentativeName());
                queueObject.setSignatureStatus(findQueue.get(i).getSignatureStatus() + "");
                queueObject.setSignatureUploadStatus(findQueue.get(i).getSignatureUploadStatus() + "");
                queueObject.setDocumentCode(findQueue.get(i).getDocumentCode());
                queueObject.setVehicleDamage(findQueue.get(i).isVehicleDamage());
                videoAndPhotoQueueArrayList.add(queueObject);
            }
        }
        for (VideoAndPhotoQueue videoAndPhotoQueArrayObject : videoAndPhotoQueueArrayList) {
            JSONObject jMediaObject = new JSONObject(gson.toJson(videoAndPhotoQueArrayObject));
            mediaList.pushMap(LocationPrefs.toWritableMap(jMediaObject));
        }

        WritableMap data = Arguments.createMap();
        data.putArray("mediaList", mediaList);
        callback.invoke(data);
    }

    /**
     * Method to fetch the un uploaded media  from the local DB.
     * Method is used when invoked from JS Layer.
     *
     * @param callback
     */
    @ReactMethod
    public void getPendingUploadQueue(Callback callback) throws JSONException {
        List<VideoAndPhotoQueue> videoAndPhotoQueueArrayList = new ArrayList<>();
        WritableArray mediaList = new WritableNativeArray();
        Gson gson = new Gson();

        // UPLOAD_PENDING is the status saveMediaToLocalDB writes, so this returns media that has
        // been saved but not yet uploaded.
        List<VideoAndPhotoQueue> findQueue = DatabaseQuery.where("uploadStatus = ?", InspectionConstants.UPLOAD_PENDING + "").find(VideoAndPhotoQueue.class);

        for (int i = 0; i < findQueue.size(); i++) {
            // The same field subset as getAllPendingUploadQueue, without the signature file or
            // inspection id.
            VideoAndPhotoQueue queueObject = new VideoAndPhotoQueue();
            queueObject.setCreatedAt(findQueue.get(i).getCreatedAt());
            queueObject.setLatitude(findQueue.get(i).getLatitude());
            queueObject.setLongitude(findQueue.get(i).getLongitude());
            queueObject.setAddress(findQueue.get(i).getAddress());
            queueObject.setDriverPhoneNumber(findQueue.get(i).getDriverPhoneNumber());
            queueObject.setEntityID(findQueue.get(i).getEntityID());
            queueObject.setInspectionType(findQueue.get(i).getInspectionType());
            queueObject.setJobId(findQueue.get(i).getJobId());
            queueObject.setJobNumber(findQueue.get(i).getJobNumber());
            queueObject.setProviderPhoneNo(findQueue.get(i).getProviderPhoneNo());
            queueObject.setUploadStatus(findQueue.get(i).getUploadStatus() + "");
            queueObject.setNotes(findQueue.get(i).getNotes());
            queueObject.setVideoOrPhotoPath(findQueue.get(i).getVideoOrPhotoPath());
            queueObject.setFileName(findQueue.get(i).getFileName());
            queueObject.setMediaType(findQueue.get(i).getMediaType());
            queueObject.setPartId(findQueue.get(i).getPartId());
            queueObject.setSignatureStatus(findQueue.get(i).getSignatureStatus() + "");
            queueObject.setSignatureUploadStatus(findQueue.get(i).getSignatureUploadStatus() + "");
            queueObject.setDocumentCode(findQueue.get(i).getDocumentCode());
            queueObject.setVehicleDamage(findQueue.get(i).isVehicleDamage());
            videoAndPhotoQueueArrayList.add(queueObject);
        }
        for (VideoAndPhotoQueue videoAndPhotoQueArrayObject : videoAndPhotoQueueArrayList) {
            JSONObject jMediaObject = new JSONObject(gson.toJson(videoAndPhotoQueArrayObject));
            mediaList.pushMap(LocationPrefs.toWritableMap(jMediaObject));
        }

        WritableMap data = Arguments.createMap();
        data.putArray("mediaList", mediaList);
        callback.invoke(data);
    }


    /**
     * Method to fetch the uploaded or skipped media of other jobs from the local DB.
     * Method is used when invoked from JS Layer.
     *
     * @param callback
     */
    @ReactMethod
    public void getUsedFileEntries(String jobNumber, Callback callback) throws JSONException {
        WritableArray mediaList = new WritableNativeArray();
        Gson gson = new Gson();
        // Same selection as deleteUsedDBEntries, but the matching rows are serialized whole,
        // without the per-row filtering that delete applies. A row that matches both queries
        // appears twice.
        List<VideoAndPhotoQueue> skippedVideoPhotoEntries = DatabaseQuery.where("jobNumber != ? and isSkipInspection = ?", jobNumber, "YES").find(VideoAndPhotoQueue.class);
        List<VideoAndPhotoQueue> uploadedPhotoVideoEntries = DatabaseQuery.where("jobNumber != ? and uploadStatus = ?", jobNumber, InspectionStatus.pending + "").find(VideoAndPhotoQueue.class);
        List<VideoAndPhotoQueue> deleteVideoPhotoEntries = new ArrayList<>();
        deleteVideoPhotoEntries.addAll(skippedVideoPhotoEntries);
        deleteVideoPhotoEntries.addAll(uploadedPhotoVideoEntries);
        for (VideoAndPhotoQueue videoAndPhotoQueArrayObject : deleteVideoPhotoEntries) {
            JSONObject jMediaObject = new JSONObject(gson.toJson(videoAndPhotoQueArrayObject));
            mediaList.pushMap(LocationPrefs.toWritableMap(jMediaObject));
        }
        WritableMap data = Arguments.createMap();
        data.putArray("mediaList", mediaList);
        callback.invoke(data);
    }

    @ReactMethod
    public void isFileRequiredAnyMore(String path, Callback callback) {
        // The path is checked against both media and signature file names. result is true while
        // any row still refers to it, so a file whose rows were all deleted reports false.
        List<VideoAndPhotoQueue> fileData = DatabaseQuery.where("fileName = ? or signFileName = ?", path, path).find(VideoAndPhotoQueue.class);
        boolean isFileRequiredAnyMore = fileData.size() > 0;
        WritableMap data = Arguments.createMap();
        data.putBoolean("result", isFileRequiredAnyMore);
        callback.invoke(data);
    }

    /**
     * Method to send event to React Native Layer.
     *
     * @param eventName
     * @param params
     */
    @Override
    public void malwareFound(String eventName, WritableMap params) {
        // Called by the UploadQueueManager registered in the constructor; eventName becomes the JS
        // event name.
        InspectionUtils.log(TAG, "sendEventToRN = " + eventName);
        try {
            // Emitting can fail, for example when no JS instance is running; the error is logged
            // and the event is lost instead of being thrown back to the manager.
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } catch (Exception e) {
            AppLogger.logMessage(TAG, "sendEventToRN exception= -" + e.toString());
        }
    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {

        // Request code 3 comes from the signature screen. After a signed post inspection on a job
        // that wants documents, the add documents screen opens next; any other successful
        // signature ends the flow.
        if ((requestCode == 3) && (resultCode == Activity.RESULT_OK)) {
            if (mCurrentJob.getAddDocuments() && mCurrentJob.getInspectionType().equalsIgnoreCase("POST_INSPECTION")) {
                startAddDocumentActivity(mCurrentJob);
            } else
                successReturnInspectionCompleted("", "", "", 0, true);
        } else if ((requestCode == 121) && (resultCode == Activity.RESULT_OK)) {
            successReturnInspectionCompleted("", "", "", 0, true);
        } else if ((requestCode == 121) && (resultCode == Activity.RESULT_CANCELED)) {
            successReturnInspectionCompleted("", "", "", 0, true);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onAllPermissionGranted() {
        if (mCurrentJob.getInspectionType().equalsIgnoreCase("ADD_DOCUMENT")) {
            startAddDocumentActivity(mCurrentJob);
        } else invokeInspection();
    }

    /**
     * Method to check data exist in local DB for give job.
     * Method is used when invoked from JS Layer.
     *
     * @param jobNumber
     * @param inspectionType
     * @param callback
     */

    @ReactMethod
    public void preInspectionTaken(int jobNumber, String inspectionType, Callback callback) {
        // The int job number is matched as a string. success is true when at least one row exists
        // for that job and inspection type, whether it is a media row or a skip row.
        List<VideoAndPhotoQueue> preInspectionTaken = DatabaseQuery.where("jobNumber = ? and  inspectionType = ?", jobNumber + "", inspectionType).find(VideoAndPhotoQueue.class);
        WritableMap data = Arguments.createMap();
        if (preInspectionTaken.size() > 0) {
            data.putBoolean("success", true);
            callback.invoke(data);
        } else {
            data.putBoolean("success", false);
            callback.invoke(data);
        }
    }

    /**
     * Method to resume the upload queue of the {@link UploadQueueManager}.
     * Method is used when invoked from JS Layer.
     */
    @ReactMethod
    public void resumeUploadQueue() {
        // Restarts the upload manager's schedule with the same arguments each time; the manager
        // itself decides what is pending.
        if (handler != null) {
            handler.scheduleVideoUpload(false, null);
        }
    }

    /**
     * Method to save media data to local DB.
     * Method is used when invoked from JS Layer.
     *
     * @param mediaList
     * @param signPath
     * @param representativeName
     * @param jobData
     * @param callback
     */
    @ReactMethod
    public void saveMediaToLocalDB(ReadableArray mediaList, String signPath, String representativeName, ReadableMap jobData, Callback callback) throws JSONException {
        // Replaces mCurrentJob, so a later onActivityResult or permission callback acts on this
        // job. All rows saved here copy their location, phones, ids, type and media type from it.
        JSONObject object = LocationPrefs.toJsonObject(jobData);
        mCurrentJob = Job.createDefaultGson().fromJson(object.toString(), Job.class);
        LocationPrefs.logMessage(TAG, "currentJob" + mCurrentJob.toString());
        JSONArray mediaListArray = LocationPrefs.toJsonArray(mediaList);
        Log.d(TAG, "saveMediaToLocalDB :\n" + mediaListArray.toString());
        // Each media entry becomes one row. An empty list saves nothing, including the signature,
        // yet still reports success.
        for (int i = 0; i < mediaListArray.length(); i++) {
            if (mediaListArray.length() > 0) {
                JSONObject o = mediaListArray.getJSONObject(i);
                //save all images to database
                VideoAndPhotoQueue mSavedPictures = new VideoAndPhotoQueue();
                mSavedPictures.setCreatedAt(System.currentTimeMillis() + "");
                mSavedPictures.setLatitude(mCurrentJob.getLatitude());
                mSavedPictures.setLongitude(mCurrentJob.getLongitude());
                mSavedPictures.setAddress(mCurrentJob.getAddress());
                mSavedPictures.setDriverPhoneNumber(mCurrentJob.getDriverPhone());
                mSavedPictures.setEntityID(mCurrentJob.getEntityId());
                mSavedPictures.setInspectionType(mCurrentJob.getInspectionType());
                mSavedPictures.setJobId(mCurrentJob.getJobId());
                mSavedPictures.setJobNumber(mCurrentJob.getJobNumber());
                mSavedPictures.setProviderPhoneNo(mCurrentJob.getProviderPhone());
                // UPLOAD_PENDING is the status getPendingUploadQueue selects, so every new row
                // enters the pending upload queue.
                mSavedPictures.setUploadStatus(InspectionConstants.UPLOAD_PENDING + "");
                // notes defaults to "" and partId to 0 when absent, while "uri" and "fileName" are
                // required and getString throws JSONException without them.
                mSavedPictures.setNotes(tryToGet(o, "notes") != null ? o.getString("notes") : "");
                mSavedPictures.setVideoOrPhotoPath(o.getString("uri"));
                mSavedPictures.setFileName(o.getString("fileName"));
                mSavedPictures.setMediaType(mCurrentJob.getMediaType());
                mSavedPictures.setPartId(tryToGet(o, "partId") != null ? o.getInt("partId") : 0);
                mSavedPictures.setDocumentCode(mCurrentJob.getDocumentCode());
                mSavedPictures.setVehicleDamage(mCurrentJob.isVehicleDamage());
                // Only the first row carries the signature file, the representative name, a passed
                // signature status and a skipped signature upload status. That single row later
                // drives getPendingSignatureUploadQueue and invokeInspection's signature check.
                if (i == 0) {
                    mSavedPictures.setSignFileName(signPath);
                    mSavedPictures.setRepresentativeName(representativeName);
                    mSavedPictures.setSignatureStatus(InspectionStatus.passed + "");
                    mSavedPictures.setSignatureUploadStatus(InspectionStatus.skipped + "");
                }
                mSavedPictures.save();
            }
        }
        Log.d(TAG, "saveMediaToLocalDB :saved");
        WritableMap data = Arguments.createMap();
        data.putBoolean("success", true);
        callback.invoke(data);
    }

    @ReactMethod
    public void startAddDocument(ReadableMap dataObject, Callback callback) throws JSONException {
        // Stored before any check, so an early return below leaves the flow without a completion
        // call.
        this.callback = callback;
        JSONObject dataJsonObject = LocationPrefs.toJsonObject(dataObject);
        mCurrentJob = Job.createDefaultGson().fromJson(dataJsonObject.toString(), Job.class);
        LocationPrefs.logMessage(TAG, "object" + mCurrentJob.toString());
        // The cast assumes the current activity is MainActivity; unlike startInspection, a
        // ClassCastException is not caught here.
        mActivity = (MainActivity) reactContext.getCurrentActivity();
        if (mActivity == null) {
            Toast.makeText(reactContext, R.string.error_signature_save_message, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        mActivity.setInspectionCallback(this);
        // The job's inspection type becomes the PRE_OR_POST extra that the add documents screen
        // receives.
        if (mCurrentJob.getInspectionType() != null)
            mPreOrPost = mCurrentJob.getInspectionType();
        // Only ADD_DOCUMENT jobs ask for the camera here, with request code 2. Other inspection
        // types go on without a permission check.
        if (!hasPermissions(reactContext, PERMISSIONS_PHOTO) && mCurrentJob.getInspectionType().equals("ADD_DOCUMENT")) {
            // request the camera permission before adding documents
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHOTO, 2);
        } else {
            List<VideoAndPhotoQueue> isSavedOrNot = DatabaseQuery.listAll(VideoAndPhotoQueue.class);
            int addDocumentStatus = InspectionStatus.failed;

            for (VideoAndPhotoQueue inspection : isSavedOrNot) {
                // The empty checks skip rows without a job id or inspection type, such as those
                // written by updateDBForSkipInspection, before comparing them.
                if (!TextUtils.isEmpty(inspection.getJobId()) && inspection.getJobId().equals(mCurrentJob.getJobId())) {
                    if (!TextUtils.isEmpty(inspection.getInspectionType()) && inspection.getInspectionType().equals("ADD_DOCUMENTS")) {
                        addDocumentStatus = Integer.parseInt(inspection.getAddDocumentStatus());
                        break;
                    }
                }
            }

            // The screen opens only for ADD_DOCUMENT jobs without a recorded ADD_DOCUMENTS row, or
            // whose recorded status is failed. Otherwise success is returned at once.
            if (mCurrentJob.getInspectionType().equalsIgnoreCase("ADD_DOCUMENT") && addDocumentStatus == InspectionStatus.failed) {
                startAddDocumentActivity(mCurrentJob);
            } else {
                successCallBack("", "", "", 0, true);
            }
        }
    }

    @Override
    public void startAddDocuments(Job dataObject) {
        startAddDocumentActivity(dataObject);
    }

    @ReactMethod
    public void startInspection(ReadableMap dataObject, Callback callback) throws JSONException {
        this.callback = callback;
        JSONObject dataJsonObject = LocationPrefs.toJsonObject(dataObject);
        mCurrentJob = Job.createDefaultGson().fromJson(dataJsonObject.toString(), Job.class);
        LocationPrefs.logMessage(TAG, "object" + mCurrentJob.toString());
        // Clearing the address first means the address always comes from the geocoder when both
        // coordinates are present. If the lookup fails or finds nothing, the address stays "".
        mCurrentJob.setAddress("");
        if (mCurrentJob.getAddress().equalsIgnoreCase("")) {
            if (mCurrentJob.getLatitude() != null && mCurrentJob.getLongitude() != null) {
                ReadableMap addressObject = getLocationAddressFromGeocoder(mCurrentJob.getLatitude(), mCurrentJob.getLongitude());
                if (addressObject.hasKey("customAddress")) {
                    mCurrentJob.setAddress(addressObject.getString("customAddress"));
                }
            }
        }
        try {
            // A current activity of another type is caught and logged, and then handled by the
            // same null check as a missing activity.
            mActivity = (MainActivity) getCurrentActivity();
        } catch (ClassCastException e) {
            Log.d(TAG, e.toString());
        }
        if (mActivity == null) {
            Toast.makeText(reactContext, R.string.error_signature_save_message, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        mActivity.setInspectionCallback(this);

        //here checking permission based on video or photo
        if (mCurrentJob.getMediaType().equalsIgnoreCase("Photo")) {
            if (!hasPermissions(reactContext, PERMISSIONS_PHOTO) && mCurrentJob.getInspectionType().equals("PRE_INSPECTION")) { //PRE_INSPECTION
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHOTO, 1);
            } else if (!hasPermissions(reactContext, PERMISSIONS_PHOTO) && mCurrentJob.getInspectionType().equals("POST_INSPECTION")) { //POST_INSPECTION
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHOTO, 2);
            } else {
                invokeInspection();
            }
        } else {
            if (!hasPermissions(reactContext, PERMISSIONS_VIDEO) && mCurrentJob.getInspectionType().equals("PRE_INSPECTION")) {
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_VIDEO, 3);
            } else if (!hasPermissions(reactContext, PERMISSIONS_VIDEO) && mCurrentJob.getInspectionType().equals("POST_INSPECTION")) {
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_VIDEO, 4);
            } else {
                invokeInspection();
            }
        }
    }

    /**
     * Opens the signature screen with request code 3, passing the stage, the job and the video
     * flag, and onActivityResult handles the result. The flag comes from the parameter, which here
     * shadows the field of the same name.
     */
    public void startInspectionSignature(String type, Job dataObject, boolean mIsVideoOrPhoto) {
        SignatureActivity signatureActivity = new SignatureActivity();
        if (!signatureActivity.isResumed) {
            int requestCode = 3;
            Intent intent;
            intent = new Intent(reactContext, SignatureActivity.class);
            intent.putExtra("PRE_OR_POST", type);
            intent.putExtra("CURRENT_JOB", dataObject);
            intent.putExtra("IS_VIDEO_OR_PHOTO", mIsVideoOrPhoto);
            reactContext.startActivityForResult(intent, requestCode, null);
        }
    }

    @Override
    public void startSignatureInspection(String type, Job dataObject, boolean mIsVideoOrPhoto) {
        startInspectionSignature(type, dataObject, mIsVideoOrPhoto);
    }

    @Override
    public void successCallBack(String JobId, String documentCode, String inspectionType, int inspectionPhotoCount, boolean isTaken) {
        successReturnInspectionCompleted(JobId, documentCode, inspectionType, inspectionPhotoCount, isTaken);
    }

    /**
     * Sends the job id, document code, inspection type, photo count and result flag to the
     * callback stored by startInspection or startAddDocument. A React Native callback may be
     * invoked only once, so each started flow should reach this method only once.
     */
    public void successReturnInspectionCompleted(String JobId, String documentCode, String inspectionType, int inspectionPhotoCount, boolean isTaken) {
        WritableMap data = Arguments.createMap();
        data.putString("jobID", JobId);
        data.putBoolean("result", isTaken);
        data.putString("documentCode", documentCode);
        data.putInt("inspectionPhotoCount", inspectionPhotoCount);
        data.putString("inspectionType", inspectionType);
        LocationPrefs.logMessage(TAG, "data for create document Api :" + data.toString());
        callback.invoke(data);
        // Re-enables invokeInspection after a capture screen had disabled it.
        isInspectionStarted = true;
        LocationPrefs.logMessage(TAG, "Inspection callBack called successfully from native");
    }

    /**
     * Method to save skipped inspections to local DB.
     * Method is used when invoked from JS Layer.
     *
     * @param jobNumber
     * @param inspectionType
     * @param skipInspection
     * @param callback
     */
    @ReactMethod
    public void updateDBForSkipInspection(int jobNumber, String inspectionType, String skipInspection, Callback callback) {
        // The new row holds only the job number, the inspection type and the skip flag. Only the
        // value "YES" is matched later by deleteUsedDBEntries and getUsedFileEntries.
        VideoAndPhotoQueue mSavedPictures = new VideoAndPhotoQueue();
        mSavedPictures.setJobNumber(jobNumber);
        mSavedPictures.setInspectionType(inspectionType);
        mSavedPictures.setSkipInspection(skipInspection);
        mSavedPictures.save();

        Log.d(TAG, "saveSkipInspectionLocalDB :saved");
        WritableMap data = Arguments.createMap();
        data.putBoolean("success", true);
        callback.invoke(data);
    }

    /**
     * Method to update uploaded media in local DB.
     * Method is used when invoked from JS Layer.
     *
     * @param fileName
     * @param uploadStatus
     * @param inspectionId
     */
    @ReactMethod
    public void updateMediaUploadStatus(String fileName, String uploadStatus, String inspectionId) {
        Log.d(TAG, "updateMediaUploadStatus: " + fileName + " status: " + uploadStatus + "inspection id: " + inspectionId);
        // Every row with this file name gets the new status and the inspection id. Setting the id
        // is what makes the signature of the first row of a save eligible for
        // getPendingSignatureUploadQueue.
        List<VideoAndPhotoQueue> updateStatus = DatabaseQuery.where("fileName = ?", fileName).find(VideoAndPhotoQueue.class);
        for (int i = 0; i < updateStatus.size(); i++) {
            VideoAndPhotoQueue mSavedPictures = updateStatus.get(i);
            mSavedPictures.setUploadStatus(uploadStatus + "");
            mSavedPictures.setInspectionId(inspectionId);
            mSavedPictures.save();
        }
    }

    /**
     * Method to update uploaded signature status in local DB.
     * Method is used when invoked from JS Layer.
     *
     * @param fileName
     * @param uploadStatus
     */
    @ReactMethod
    public void updateSignatureUploadStatus(String fileName, String uploadStatus) {
        Log.d(TAG, "updateMediaUploadStatus: " + fileName + " status: " + uploadStatus);
        // Any value other than the skipped status takes the row out of
        // getPendingSignatureUploadQueue, and deleteUsedDBEntries removes signed rows of other
        // jobs only once this value is "3".
        List<VideoAndPhotoQueue> updateStatus = DatabaseQuery.where("signFileName = ?", fileName).find(VideoAndPhotoQueue.class);
        for (int i = 0; i < updateStatus.size(); i++) {
            VideoAndPhotoQueue mSavedPictures = updateStatus.get(i);
            mSavedPictures.setSignatureUploadStatus(uploadStatus + "");
            mSavedPictures.save();
        }
    }
}
