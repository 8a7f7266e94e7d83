/*
 * Drives the video inspection screen under Robolectric against a local CompanyServer. Each test
 * starts with a job whose base URL and token point at that server. The screen launches a recorder
 * for a result, and recorder() plays that recorder. It starts the launched class, presses one of
 * its buttons, optionally answers the camera intent with a tiny MP4, and feeds the recorder's
 * result back to the screen. The tests then check what follows: playback, the saved queue row and
 * its upload, the skip request, and the re-recording paths.
 */
package inspection.videoInspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppRun.app;
import static testsupport.AppRun.idle;
import static testsupport.AppRun.playCamera;
import static testsupport.AppRun.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.react.bridge.WritableNativeMap;
import com.obvador.driver.networklayer.models.Job;

import companyserver.CompanyServer;

import inspection.urgently.db.PrePostStatus;
import inspection.urgently.db.SkipVideoOrPhoto;
import inspection.urgently.db.VideoAndPhotoQueue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import ly.urgent.driver.bridge.LocationPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import storage.orm.DatabaseQuery;
import testsupport.AppRun;

/** The video screen as Inspection starts it; the test plays the recorder's camera app. */
@RunWith(RobolectricTestRunner.class)
public class VideoInspectionTest {
    /**
     * A new server is started for each test in setUp and stopped in tearDown, so requests seen by
     * one test never leak into another.
     */
    private CompanyServer server;
    private MainActivityVideo activity;

    @Before
    public void setUp() throws Exception {
        // The job below carries the same string as its authToken, so the screen's uploads present
        // the token this server was started with.
        server = CompanyServer.start("token-6");
        WritableNativeMap map = AppRun.job("J51", 51, "PRE_INSPECTION", "Video");
        map.putString("baseURL", server.baseUrl());
        map.putString("authToken", "token-6");
        // The map is turned into JSON and parsed with Job's own Gson, so the CURRENT_JOB extra is
        // a Job built from those fields.
        Job job = Job.createDefaultGson().fromJson(LocationPrefs.toJsonObject(map).toString(), Job.class);
        Intent intent = new Intent(app(), MainActivityVideo.class).putExtra("PRE_OR_POST", "ON_SITE").putExtra("CURRENT_JOB", job);
        // Starting the screen is expected to launch the recorder at once; recorder() relies on
        // that pending launch.
        activity = AppRun.startScreen(MainActivityVideo.class, intent).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An MP4 file with its file type and an empty one-second movie header. */
    private static byte[] mp4() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The ftyp box is 4 bytes of size, 4 of type, and 4 of major brand (written together as
        // one string), then a 4-byte minor version and one 4-byte compatible brand: 20 bytes.
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        // 116 is the 8-byte moov header plus the 108-byte mvhd inside it.
        out.writeInt(116);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        // Version and flags are 0, followed by zero creation and modification times.
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        // A timescale of 1000 units per second and a duration of 1000 units give the one-second
        // movie.
        out.writeInt(1000);
        out.writeInt(1000);
        // A playback rate of 1.0 in 16.16 fixed point, followed by a volume of 1.0 in 8.8 fixed
        // point.
        out.writeInt(0x00010000);
        out.writeShort(0x0100);
        out.write(new byte[10]);
        // The nine matrix values form the identity transform: 1.0 on the diagonal in 16.16, with
        // the last entry in 2.30 fixed point.
        for (int value : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            out.writeInt(value);
        }
        out.write(new byte[24]);
        // After 24 reserved bytes, the next track id closes the 108-byte mvhd box.
        out.writeInt(1);
        return bytes.toByteArray();
    }

    /**
     * Searches only the touchable views under the content root, and matches a Button whose text
     * equals the label exactly. The click is followed by idle() so that work posted by the click
     * runs before returning. If nothing matches, it fails with an AssertionError.
     */
    private static void click(Activity screen, String text) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (View view : content.getTouchables()) {
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Opens the recorder MainActivityVideo started, presses a button and hands its answer back. */
    private void recorder(String button, boolean record) throws Exception {
        // Takes the screen's pending launch; if the screen started nothing, this is null and the
        // next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Every recorder launch in these tests is expected to use request code 6969, including the
        // relaunches after an error or a close.
        assertEquals(6969, started.requestCode);
        ActivityController<? extends Activity> capture = AppRun.startScreen(
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent);
        click(capture.get(), button);
        if (record) {
            // Only a real recording answers the camera capture intent, with the MP4 bytes; Skip
            // returns without touching the camera.
            playCamera(capture.get(), MediaStore.ACTION_VIDEO_CAPTURE, mp4());
        }
        // Both buttons must finish the recorder, or there would be no result to hand back.
        assertTrue(capture.get().isFinishing());
        // Delivers the recorder's own result code and intent to the screen, as if the recorder had
        // returned them.
        shadowOf(activity).receiveResult(started.intent, shadowOf(capture.get()).getResultCode(), shadowOf(capture.get()).getResultIntent());
        idle();
    }

    @Test
    public void recordingIsPlayedNotedSavedAndUploaded() throws Exception {
        recorder("Record", true);
        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        String recording = shadowOf(video).getVideoPath();
        // The path given to the VideoView must point at a real file on disk.
        assertTrue(new File(recording).exists());

        // The note field is only reached through the additional-note button, so the button is
        // pressed before the text is set.
        activity.findViewById(R.id.btn_additional_note).performClick();
        ((TextView) activity.findViewById(R.id.edt_additional_text)).setText("scratch on door");
        activity.findViewById(R.id.btn_save).performClick();
        // Saving completes asynchronously, so the test waits for the screen to finish before
        // reading its result.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_VIDEO_OR_PHOTO", false));
        List<VideoAndPhotoQueue> rows = DatabaseQuery.where("jobId = ?", "J51").find(VideoAndPhotoQueue.class);
        assertEquals(1, rows.size());
        assertEquals("video", rows.get(0).getMediaType());
        assertEquals("scratch on door", rows.get(0).getNotes());
        // The saved path places the file in an Acme_Videos folder beside the recording, under the
        // same name. For example, /x/rec.mp4 is stored as /x/Acme_Videos/rec.mp4.
        assertEquals(new File(new File(recording).getParent(), "Acme_Videos/" + new File(recording).getName()).getPath(), rows.get(0).getVideoOrPhotoPath());
        // The upload runs in the background. The test waits until exactly one POST reaches
        // inspections and the row's upload status string has become "3".
        waitFor(() -> server.received("POST", "inspections").size() == 1
                && "3".equals(DatabaseQuery.where("jobId = ?", "J51").find(VideoAndPhotoQueue.class).get(0).getUploadStatus()));
        assertEquals("video/*", server.received("POST", "inspections").get(0).contentTypes.get("file"));
        // The uploaded file part must be exactly the size of the recorded MP4.
        assertEquals(mp4().length, server.received("POST", "inspections").get(0).parts.get("file").length);
        assertEquals(1, DatabaseQuery.where("jobNumber = ? and isUploadingPreWorkAround = 1", "51").find(PrePostStatus.class).size());
    }

    @Test
    public void skipIsSentOnlineAndRefusedOffline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the first Skip happen offline; the original network
        // info is kept so it can be restored afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        recorder("Skip", false);
        // When offline, Skip is refused: the screen stays open and shows a toast made of the error
        // title and the message, joined by a newline.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_title) + "\n" + activity.getString(R.string.no_internet_connection_message),
                ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The refused skip leaves no recorder launch pending, so recording is started again to
        // give recorder() a fresh launch to answer.
        activity.startRecording();
        recorder("Skip", false);
        assertTrue(activity.isFinishing());
        // An accepted skip closes the screen with RESULT_CANCELED, but still returns the job as
        // CURRENT_JOB.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getParcelableExtra("CURRENT_JOB"));
        assertEquals(1, DatabaseQuery.listAll(SkipVideoOrPhoto.class).size());
        waitFor(() -> server.received("PUT", "inspections/skip").size() == 1);
        waitFor(() -> DatabaseQuery.where("jobNumber = ? and isNoPreWorkAround = 1", "51").find(PrePostStatus.class).size() == 1);
    }

    @Test
    public void playbackErrorKeepsTheVideoWhileCloseAndAMissingFileRecordAgain() throws Exception {
        recorder("Record", true);
        VideoView video = activity.findViewById(R.id.videoView);
        String recording = shadowOf(video).getVideoPath();
        // Fires the VideoView's error listener directly, with what = 1 and extra = 0, to simulate
        // a playback failure.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        idle();
        androidx.fragment.app.DialogFragment error = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(app.dialog.ConfirmDialogFragment.class.getName());
        ((android.app.AlertDialog) error.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(recording).exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // Close deletes the recording and launches the recorder again.
        activity.findViewById(R.id.btnClose).performClick();
        idle();
        assertFalse(new File(recording).exists());
        ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6969, again.requestCode);

        // The recording was deleted by Close, so this RESULT_OK points at a file that no longer
        // exists.
        Intent missing = new Intent().setData(android.net.Uri.fromFile(new File(recording)));
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, missing);
        // A result whose file is missing makes the screen record again.
        ShadowActivity.IntentForResult third = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6969, third.requestCode);

        // a recorder error records again too
        shadowOf(activity).receiveResult(third.intent, Activity.RESULT_FIRST_USER,
                new Intent().putExtra("mcam_error", new IllegalStateException("camera busy")));
        assertEquals(6969, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
