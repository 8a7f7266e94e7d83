/*
 * Robolectric tests that drive SignatureActivity, signing its pad with touch events and using a
 * local CompanyServer as the backend. open builds a post-inspection job that requires a signature,
 * marked as a photo or video job, and passes the mode and that flag as extras. The photo flow
 * queues a photo file already in the app directory together with the signature file when saved.
 * The video flow sends the signature only once the job's queue rows are uploaded; the row helper
 * creates those rows directly. Native graphics mode lets the pad draw on real bitmaps.
 */
package inspection.urgently.activities.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppRun.app;
import static testsupport.AppRun.idle;
import static testsupport.AppRun.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.WritableNativeMap;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.obvador.driver.networklayer.models.Job;

import companyserver.CompanyServer;

import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionPreferences;
import inspection.videoInspection.R;

import java.io.File;
import java.util.List;

import ly.urgent.driver.bridge.LocationPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.network.callback.AppLogger;
import storage.orm.DatabaseQuery;
import testsupport.AppRun;

/** The signature screen as Inspection starts it; the test signs on the pad with touch events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureActivityTest {
    /**
     * New per test, so received() is empty at the start of each one.
     */
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        server = CompanyServer.start("token-4");
        // Entity id and company number are stored before each screen opens.
        InspectionPreferences prefs = new InspectionPreferences(app());
        prefs.setEntityId("tech-1");
        prefs.setCompanyNumber("555-2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * video picks both the job kind and the IS_VIDEO_OR_PHOTO extra. Every job here is
     * POST_INSPECTION with isSignatureRequired true.
     */
    private SignatureActivity open(int jobNumber, String mode, boolean video) throws Exception {
        WritableNativeMap map = AppRun.job("J" + jobNumber, jobNumber, "POST_INSPECTION", video ? "Video" : "Photo");
        map.putString("baseURL", server.baseUrl());
        map.putString("authToken", "token-4");
        map.putBoolean("isSignatureRequired", true);
        Job job = Job.createDefaultGson().fromJson(LocationPrefs.toJsonObject(map).toString(), Job.class);
        Intent intent = new Intent(app(), SignatureActivity.class).putExtra("CURRENT_JOB", job)
                .putExtra("PRE_OR_POST", mode).putExtra("IS_VIDEO_OR_PHOTO", video);
        return AppRun.startScreen(SignatureActivity.class, intent).get();
    }

    /**
     * Sends one stroke through four points. The first event is ACTION_DOWN, the last is ACTION_UP
     * and the two between are ACTION_MOVE, all sharing one down time and spaced 30 ms apart.
     */
    private static void sign(SignaturePad pad) {
        long now = SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {80, 60}, {140, 30}, {200, 90}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 30L, action, points[i][0], points[i][1], 0));
        }
        idle();
    }

    /**
     * Saves a queue row straight to the database. The job number comes from the id after its first
     * character, so "J33" gives 33. The inspection id is always 900, which the dealer signature
     * upload later carries.
     */
    private static VideoAndPhotoQueue row(String jobId, String mode, String uploadStatus, File file) {
        VideoAndPhotoQueue row = new VideoAndPhotoQueue();
        row.setJobId(jobId);
        row.setJobNumber(Integer.parseInt(jobId.substring(1)));
        row.setInspectionType(mode);
        row.setUploadStatus(uploadStatus);
        row.setInspectionId("900");
        row.setVideoOrPhotoPath(file == null ? null : file.getPath());
        row.save();
        return row;
    }

    @Test
    public void saveStaysShutUntilThePadIsSignedAndClearEmptiesIt() throws Exception {
        SignatureActivity activity = open(31, "ON_SITE", false);
        TextView save = activity.findViewById(R.id.btn_save_signature);
        SignaturePad pad = activity.findViewById(R.id.signature_pad);
        // The save label's colour shows its state: half-strength blue while the pad is empty, when
        // a click does not finish the screen, and sky blue once signed.
        assertEquals(ContextCompat.getColor(activity, R.color.colorBlueWith50), save.getCurrentTextColor());
        save.performClick();
        assertFalse(activity.isFinishing());

        sign(pad);
        assertEquals(ContextCompat.getColor(activity, R.color.colorSkyBlue), save.getCurrentTextColor());
        activity.findViewById(R.id.btn_clear).performClick();
        idle();
        assertTrue(pad.isEmpty());
        assertEquals(ContextCompat.getColor(activity, R.color.colorBlueWith50), save.getCurrentTextColor());
    }

    @Test
    public void photoFlowQueuesThePhotosWithTheSignatureAndUploadsThem() throws Exception {
        // A photo named for job 32 and ON_SITE is written to the app directory before the screen
        // opens. Saving links it to the signature file in one queue row with signatureStatus "1".
        File photo = AppRun.jpeg(new File(AppLogger.getAppDirectory(app()), "32_ON_SITE_0_1.jpg"));
        SignatureActivity activity = open(32, "ON_SITE", false);
        sign(activity.findViewById(R.id.signature_pad));
        activity.findViewById(R.id.btn_save_signature).performClick();
        idle();
        List<VideoAndPhotoQueue> rows = DatabaseQuery.where("jobId = ?", "J32").find(VideoAndPhotoQueue.class);
        assertEquals(1, rows.size());
        assertTrue(new File(rows.get(0).getSignFileName()).exists());
        assertEquals(photo.getPath(), rows.get(0).getVideoOrPhotoPath());
        assertEquals("1", rows.get(0).getSignatureStatus());
        waitFor(() -> server.received("POST", "provider-driver/job-inspection-signature").size() == 1);
        // An ON_SITE signature goes up as PRE_SIGNATURE, alongside one inspections POST for the
        // photo.
        assertEquals("PRE_SIGNATURE", server.received("POST", "provider-driver/job-inspection-signature").get(0).query.get("signatureEntity"));
        assertEquals(1, server.received("POST", "inspections").size());
    }

    @Test
    public void videoFlowUploadsTheSignatureOnceTheRowsAreUp() throws Exception {
        // a skip recorded for another job holds no job id
        AppRun.host().getNativeModule(ly.urgent.driver.inspection.Inspection.class)
                .updateDBForSkipInspection(40, "ON_DROP_OFF", "YES", new com.facebook.react.bridge.CallbackImpl());
        // A J33 row with status "0" and no file: the first save leaves the screen open and sends
        // nothing.
        VideoAndPhotoQueue pending = row("J33", "ON_DROP_OFF", "0", null);
        SignatureActivity waiting = open(33, "ON_DROP_OFF", true);
        sign(waiting.findViewById(R.id.signature_pad));
        waiting.findViewById(R.id.btn_save_signature).performClick();
        idle();
        assertFalse(waiting.isFinishing());
        assertTrue(server.received().isEmpty());

        // Once that row reads "3", a new screen signs, adds a representative name and uploads the
        // signature with the row's inspection id, as DEALER for ON_DROP_OFF. It then marks the
        // row's signature upload status "3".
        pending.setUploadStatus("3");
        pending.save();
        SignatureActivity activity = open(33, "ON_DROP_OFF", true);
        sign(activity.findViewById(R.id.signature_pad));
        ((TextView) activity.findViewById(R.id.edt_name_signature_activity)).setText("Dale");
        activity.findViewById(R.id.btn_save_signature).performClick();
        waitFor(activity::isFinishing);
        CompanyServer.Received upload = server.received("POST", "provider-driver/job-inspection-signature").get(0);
        assertEquals("Dale", upload.query.get("reperesentativeName"));
        assertEquals("DEALER", upload.query.get("signatureEntity"));
        assertEquals("900", upload.query.get("inspectionId"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        waitFor(() -> "3".equals(DatabaseQuery.findById(VideoAndPhotoQueue.class, pending.getId()).getSignatureUploadStatus()));
    }

    @Test
    public void offlineSaveSavesNothing() throws Exception {
        // With no network the save only shows the no-connection toast: no queue row is written and
        // no Signatures directory is made.
        SignatureActivity activity = open(34, "ON_SITE", false);
        sign(activity.findViewById(R.id.signature_pad));
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_save_signature).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.no_internet_connection_message)));
        assertTrue(DatabaseQuery.listAll(VideoAndPhotoQueue.class).isEmpty());
        assertFalse(new File(AppLogger.getAppDirectory(app()), "Signatures").exists());
    }
}
