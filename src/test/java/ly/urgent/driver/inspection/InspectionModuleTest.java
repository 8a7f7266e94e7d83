/*
 * Calls the Inspection native module as JavaScript would, with MainActivity started as the host's
 * current activity. The tests cover the server settings written to InspectionPreferences, which
 * screen and request code startInspection or startAddDocument launches for each job and saved-row
 * state, and the callback answers produced when results come back through the activity. They also
 * cover the read, update and cleanup calls on the local media queue, and an upload run against a
 * CompanyServer that flags malware.
 */
package ly.urgent.driver.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppRun.app;
import static testsupport.AppRun.host;
import static testsupport.AppRun.job;
import static testsupport.AppRun.startMainActivity;
import static testsupport.AppRun.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.obvador.driver.networklayer.models.Job;

import companyserver.CompanyServer;

import inspection.urgently.activities.photoInspection.PhotoInspectionActivity;
import inspection.urgently.activities.signature.SignatureActivity;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionPreferences;
import inspection.videoInspection.MainActivityVideo;

import java.io.File;

import ly.urgent.driver.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import storage.orm.DatabaseQuery;
import testsupport.AppRun;

/** The Inspection module as JavaScript calls it, with MainActivity as the host's activity. */
@RunWith(RobolectricTestRunner.class)
public class InspectionModuleTest {
    private Inspection inspection;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The activity is started before the module is looked up, so the module has a current
        // activity to launch screens from.
        activity = startMainActivity();
        inspection = host().getNativeModule(Inspection.class);
    }

    private void grant(String... permissions) {
        // Grants go to the application's shadow, so permission checks pass before startInspection
        // runs.
        shadowOf(app()).grantPermissions(permissions);
    }

    /** The next screen started, past the permission requests. */
    private ShadowActivity.IntentForResult started() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        while (started != null && started.intent.getComponent() == null) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        return started;
    }

    /**
     * Returns the job from the launch intent with its photo count set to 3, so the callback answer
     * can be checked against that number.
     */
    private static Intent result(ShadowActivity.IntentForResult started) {
        Job job = started.intent.getParcelableExtra("CURRENT_JOB");
        job.setPhotoCount(3);
        return new Intent().putExtra("CURRENT_JOB", job);
    }

    private static ReadableArray mediaList(CallbackImpl callback) {
        // Every queue call answers with a single map whose mediaList array holds the rows.
        return ((ReadableMap) callback.getArgs()[0]).getArray("mediaList");
    }

    @Test
    public void configureStoresTheServerSettingsForTheUploadQueue() {
        WritableNativeMap settings = new WritableNativeMap();
        settings.putString("authToken", "token-9");
        CallbackImpl missing = new CallbackImpl();
        inspection.configure(settings, missing);
        // Without baseURL, configure never calls back, so the callback's arguments stay null.
        assertNull(missing.getArgs());

        settings.putString("baseURL", "https://localhost:1");
        CallbackImpl configured = new CallbackImpl();
        inspection.configure(settings, configured);
        assertEquals(true, configured.getArgs()[0]);
        InspectionPreferences prefs = new InspectionPreferences(app());
        assertEquals("token-9", prefs.getAccessToken());
        assertEquals("https://localhost:1", prefs.getBaseAddress());
    }

    @Test
    public void prePhotoJobAsksForTheCameraThenOpensThePhotoScreenAndAnswersJavaScript() throws Exception {
        CallbackImpl callback = new CallbackImpl();
        inspection.startInspection(job("J1", 11, "PRE_INSPECTION", "Photo"), callback);
        // Without the camera permission, a PRE photo job only requests it, with request code 1,
        // and starts no screen.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(started());

        grant(Manifest.permission.CAMERA);
        // Granting under code 1 resumes the start and opens the photo screen with request code 4,
        // marked ON_SITE.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult photo = started();
        assertEquals(PhotoInspectionActivity.class.getName(), photo.intent.getComponent().getClassName());
        assertEquals(4, photo.requestCode);
        assertEquals("ON_SITE", photo.intent.getStringExtra("PRE_OR_POST"));

        // Even a canceled photo screen answers JavaScript with result true, and the photo count of
        // 3 is taken from the returned job.
        activity.onActivityResult(4, Activity.RESULT_CANCELED, result(photo));
        ReadableMap answer = (ReadableMap) callback.getArgs()[0];
        assertEquals("J1", answer.getString("jobID"));
        assertTrue(answer.getBoolean("result"));
        assertEquals(3, answer.getInt("inspectionPhotoCount"));
        assertEquals("PRE_INSPECTION", answer.getString("inspectionType"));
    }

    @Test
    public void postVideoJobOpensTheVideoScreen() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // a skip recorded for another job holds no job id
        inspection.updateDBForSkipInspection(30, "POST_INSPECTION", "YES", new CallbackImpl());
        // Null coordinates must not stop the start. A POST video job opens the video screen with
        // request code 1, marked ON_DROP_OFF.
        WritableNativeMap withoutCoordinates = job("J2", 12, "POST_INSPECTION", "Video");
        withoutCoordinates.putNull("latitude");
        withoutCoordinates.putNull("longitude");
        inspection.startInspection(withoutCoordinates, new CallbackImpl());
        ShadowActivity.IntentForResult video = started();
        assertEquals(MainActivityVideo.class.getName(), video.intent.getComponent().getClassName());
        assertEquals(1, video.requestCode);
        assertEquals("ON_DROP_OFF", video.intent.getStringExtra("PRE_OR_POST"));
    }

    @Test
    public void savedCapturesNeedingASignatureOpenTheSignatureScreen() throws Exception {
        grant(Manifest.permission.CAMERA);
        // A saved ON_SITE row for J3, together with isSignatureRequired, sends the start to the
        // signature screen (request code 3) instead of the photo screen.
        VideoAndPhotoQueue row = new VideoAndPhotoQueue();
        row.setJobId("J3");
        row.setInspectionType("ON_SITE");
        row.save();
        WritableNativeMap job = job("J3", 13, "PRE_INSPECTION", "Photo");
        job.putBoolean("isSignatureRequired", true);
        CallbackImpl callback = new CallbackImpl();
        inspection.startInspection(job, callback);
        ShadowActivity.IntentForResult signature = started();
        assertEquals(SignatureActivity.class.getName(), signature.intent.getComponent().getClassName());
        assertEquals(3, signature.requestCode);
        // The signature screen is opened with IS_VIDEO_OR_PHOTO set to false; the default of true
        // would make a missing extra fail.
        assertFalse(signature.intent.getBooleanExtra("IS_VIDEO_OR_PHOTO", true));

        // receiveResult matches the intent to its request code and calls onActivityResult, which
        // answers the callback.
        shadowOf(activity).receiveResult(signature.intent, Activity.RESULT_OK, new Intent());
        assertTrue(((ReadableMap) callback.getArgs()[0]).getBoolean("result"));
    }

    @Test
    public void documentsToAddOpenTheDocumentsScreen() throws Exception {
        grant(Manifest.permission.CAMERA);
        VideoAndPhotoQueue row = new VideoAndPhotoQueue();
        row.setJobId("J4");
        row.setInspectionType("ON_DROP_OFF");
        // A saved row whose signature status is "1", combined with addDocuments, sends the POST
        // job to the documents screen with request code 121.
        row.setSignatureStatus("1");
        row.save();
        WritableNativeMap job = job("J4", 14, "POST_INSPECTION", "Photo");
        job.putBoolean("addDocuments", true);
        CallbackImpl callback = new CallbackImpl();
        inspection.startInspection(job, callback);
        ShadowActivity.IntentForResult documents = started();
        assertEquals(121, documents.requestCode);
        assertEquals("ADD_DOCUMENTS", documents.intent.getStringExtra("ADD_DOCUMENTS"));
        shadowOf(activity).receiveResult(documents.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(((ReadableMap) callback.getArgs()[0]).getBoolean("result"));

        // An ADD_DOCUMENT job opens the same screen, while a PRE_INSPECTION job answers result
        // true at once.
        inspection.startAddDocument(job("J5", 15, "ADD_DOCUMENT", "Photo"), new CallbackImpl());
        assertEquals(121, started().requestCode);
        CallbackImpl nothingToAdd = new CallbackImpl();
        inspection.startAddDocument(job("J6", 16, "PRE_INSPECTION", "Photo"), nothingToAdd);
        assertTrue(((ReadableMap) nothingToAdd.getArgs()[0]).getBoolean("result"));
    }

    @Test
    public void aJobKeepsItsExpensesFlagThroughAParcel() {
        Job job = new Job();
        job.setAddExpenses(true);
        job.setExpenseID("E1");
        android.os.Parcel parcel = android.os.Parcel.obtain();
        job.writeToParcel(parcel, 0);
        // The position is rewound to the start so the creator reads the fields back from the
        // beginning.
        parcel.setDataPosition(0);
        Job read = Job.CREATOR.createFromParcel(parcel);
        assertTrue(read.getAddExpenses());
        assertEquals("E1", read.getExpenseID());
    }

    @Test
    public void savedMediaIsReadUpdatedAndClearedAsJavaScriptAsks() throws Exception {
        WritableNativeArray media = new WritableNativeArray();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            WritableNativeMap item = new WritableNativeMap();
            item.putString("uri", "/photos/" + name);
            item.putString("fileName", name);
            item.putInt("partId", 7);
            media.pushMap(item);
        }
        CallbackImpl saved = new CallbackImpl();
        // Saves two photo rows for job 17, sharing one signature path and signer name.
        inspection.saveMediaToLocalDB(media, "/sign.png", "Ann", job("J7", 17, "PRE_INSPECTION", "Photo"), saved);
        assertTrue(((ReadableMap) saved.getArgs()[0]).getBoolean("success"));

        CallbackImpl pending = new CallbackImpl();
        inspection.getPendingUploadQueue(pending);
        assertEquals(2, mediaList(pending).size());
        ReadableMap first = mediaList(pending).getMap(0);
        // New rows start with upload status "0" and signature upload status "-1".
        assertEquals("0", first.getString("uploadStatus"));
        assertEquals("-1", first.getString("signatureUploadStatus"));
        CallbackImpl all = new CallbackImpl();
        inspection.getAllPendingUploadQueue(all);
        assertEquals(2, mediaList(all).size());

        CallbackImpl noSignatureYet = new CallbackImpl();
        inspection.getPendingSignatureUploadQueue(noSignatureYet);
        // No row enters the signature queue until one of its photos has been uploaded.
        assertEquals(0, mediaList(noSignatureYet).size());
        // Marking a.jpg with status "3" and inspection id "501" puts its row in the signature
        // queue, carrying that id.
        inspection.updateMediaUploadStatus("a.jpg", "3", "501");
        CallbackImpl signature = new CallbackImpl();
        inspection.getPendingSignatureUploadQueue(signature);
        assertEquals("501", mediaList(signature).getMap(0).getString("inspectionId"));

        CallbackImpl required = new CallbackImpl();
        inspection.isFileRequiredAnyMore("/sign.png", required);
        assertTrue(((ReadableMap) required.getArgs()[0]).getBoolean("result"));
        CallbackImpl taken = new CallbackImpl();
        // preInspectionTaken is true for job 17 only with the type its rows were saved under.
        inspection.preInspectionTaken(17, "PRE_INSPECTION", taken);
        assertTrue(((ReadableMap) taken.getArgs()[0]).getBoolean("success"));
        CallbackImpl notTaken = new CallbackImpl();
        inspection.preInspectionTaken(17, "POST_INSPECTION", notTaken);
        assertFalse(((ReadableMap) notTaken.getArgs()[0]).getBoolean("success"));

        // rows of other jobs: skipped and uploaded ones go, one whose signature is not uploaded stays
        inspection.updateDBForSkipInspection(18, "PRE_INSPECTION", "YES", new CallbackImpl());
        CallbackImpl used = new CallbackImpl();
        inspection.getUsedFileEntries("99", used);
        assertEquals(2, mediaList(used).size());
        // The first delete leaves two rows; only after the signature status is set to "3" does the
        // second delete bring the count down to one.
        inspection.deleteUsedDBEntries("99");
        assertEquals(2, DatabaseQuery.listAll(VideoAndPhotoQueue.class).size());
        inspection.updateSignatureUploadStatus("/sign.png", "3");
        inspection.deleteUsedDBEntries("99");
        assertEquals(1, DatabaseQuery.listAll(VideoAndPhotoQueue.class).size());
    }

    @Test
    public void resumeUploadQueueUploadsWithTheConfiguredServerAndReportsMalware() throws Exception {
        // Uses its own server with token-7, and configure points the module's upload queue at it.
        CompanyServer server = CompanyServer.start("token-7");
        try {
            WritableNativeMap settings = new WritableNativeMap();
            settings.putString("authToken", "token-7");
            settings.putString("baseURL", server.baseUrl());
            inspection.configure(settings, new CallbackImpl());
            File photo = AppRun.jpeg(new File(app().getCacheDir(), "19_photo.jpg"));
            // The server is told to flag this file name as malware when it is uploaded.
            server.flagMalware(photo.getName());
            WritableNativeArray media = new WritableNativeArray();
            WritableNativeMap item = new WritableNativeMap();
            item.putString("uri", photo.getPath());
            item.putString("fileName", photo.getName());
            media.pushMap(item);
            // A null signature path and signer save only the photo row.
            inspection.saveMediaToLocalDB(media, null, null, job("J8", 19, "PRE_INSPECTION", "Photo"), new CallbackImpl());

            inspection.resumeUploadQueue();
            // The upload runs in the background, so the test waits for the first event the host
            // sends.
            waitFor(() -> !host().getSentEvents().isEmpty());
            ReactContext.SentEvent event = host().getSentEvents().get(0);
            assertEquals("OnAnalyticsEvent", event.name);
            // The malware finding reaches JavaScript as an OnAnalyticsEvent whose eventName is
            // MALWARE_FILE_FOUND_NATIVE, and exactly one POST reaches the server.
            assertEquals("MALWARE_FILE_FOUND_NATIVE", ((ReadableMap) event.data).getString("eventName"));
            assertEquals(1, server.received("POST", "inspections").size());
        } finally {
            // Stopped in finally, so the server is closed even when an assertion fails.
            server.stop();
        }
    }
}
