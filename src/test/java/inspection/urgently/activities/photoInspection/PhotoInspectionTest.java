/*
 * Robolectric tests that drive PhotoInspectionActivity through part photo inspection, with a local
 * CompanyServer holding the parts as tags. setUp registers two AUTO tags and one MOTORCYCLE tag. A
 * job without a vehicle class shows the two car parts in a grid, and a motorcycle job shows its
 * one part in a list. takeTwoPhotos opens the first part, which starts the camera at once, and
 * takes a second photo from the upload fragment. Tests then note, delete, approve or skip, and
 * check the result intent, the VideoAndPhotoQueue, SkipVideoOrPhoto and PrePostStatus rows, and
 * the server's recorded requests.
 */
package inspection.urgently.activities.photoInspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppRun.app;
import static testsupport.AppRun.idle;
import static testsupport.AppRun.playCamera;
import static testsupport.AppRun.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.WritableNativeMap;
import com.obvador.driver.networklayer.models.Job;

import companyserver.CompanyServer;

import inspection.urgently.db.PrePostStatus;
import inspection.urgently.db.SkipVideoOrPhoto;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.videoInspection.R;

import java.io.File;
import java.util.List;

import ly.urgent.driver.bridge.LocationPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.network.callback.AppLogger;
import storage.orm.DatabaseQuery;
import testsupport.AppRun;

/** The photo screen as Inspection starts it, with the device's camera app played by the test. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInspectionTest {
    /**
     * Fresh per test, so received() counts only that test's requests.
     */
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        server = CompanyServer.start("token-3");
        // Tag ids are checked later: every photo of the bike part is mapped to 701.
        server.addTag("AUTO", 501, "Front");
        server.addTag("AUTO", 502, "Rear");
        server.addTag("MOTORCYCLE", 701, "Tank");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * vehicleClass is left out when null, which the car tests rely on to get the two AUTO parts;
     * minPhotos is a string such as "3".
     */
    private Job job(int jobNumber, String type, String vehicleClass, String minPhotos) throws Exception {
        WritableNativeMap map = AppRun.job("J" + jobNumber, jobNumber, type, "Photo");
        map.putString("baseURL", server.baseUrl());
        map.putString("authToken", "token-3");
        map.putString("minPhotoCount", minPhotos);
        if (vehicleClass != null) {
            map.putString("vehicleClass", vehicleClass);
        }
        return Job.createDefaultGson().fromJson(LocationPrefs.toJsonObject(map).toString(), Job.class);
    }

    /**
     * Returns the controller rather than the activity so a test can keep it. The mode goes in the
     * PRE_OR_POST extra and becomes the inspection type of queued rows.
     */
    private ActivityController<PhotoInspectionActivity> open(Job job, String mode) {
        Intent intent = new Intent(app(), PhotoInspectionActivity.class).putExtra("PRE_OR_POST", mode).putExtra("CURRENT_JOB", job);
        return AppRun.startScreen(PhotoInspectionActivity.class, intent);
    }

    /** Opens the first part from the car grid or the bike list and takes two photos. */
    private PhotoUploadFragment takeTwoPhotos(PhotoInspectionActivity activity, boolean bike) throws Exception {
        // The part list fills after the tag fetch, so the wait comes first. The bike RecyclerView
        // also needs a layout pass before it has a child to click, while the GridView item click
        // works by position alone.
        if (bike) {
            RecyclerView list = activity.findViewById(R.id.bike_inspection_recycler_View);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.getChildAt(0).performClick();
        } else {
            GridView grid = activity.findViewById(R.id.car_inspection_gridview);
            waitFor(() -> grid.getAdapter().getCount() == 2);
            grid.performItemClick(null, 0, 0);
        }
        idle();
        // The first capture request comes from opening the part; move_to_camera asks for the
        // second.
        playCamera(activity, MediaStore.ACTION_IMAGE_CAPTURE, null);
        activity.findViewById(R.id.move_to_camera).performClick();
        idle();
        playCamera(activity, MediaStore.ACTION_IMAGE_CAPTURE, null);
        // The fragment is found by its simple class name used as the tag.
        return (PhotoUploadFragment) activity.getSupportFragmentManager().findFragmentByTag(PhotoUploadFragment.class.getSimpleName());
    }

    @Test
    public void carPartPhotosAreListedViewedNotedAndDeleted() throws Exception {
        // Job 21 needs one photo and sets no maximum.
        PhotoInspectionActivity activity = open(job(21, "PRE_INSPECTION", null, "1"), "ON_SITE").get();
        PhotoUploadFragment photos = takeTwoPhotos(activity, false);
        // With no maxPhotoCount on the job, the counter's total reads 4.
        assertEquals("2/4", ((TextView) photos.getView().findViewById(R.id.photo_count)).getText().toString());
        RecyclerView gallery = photos.getView().findViewById(R.id.imagegallery);
        assertEquals(2, gallery.getAdapter().getItemCount());

        gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 480, 800);
        // Opens the first photo, attaches a note, then deletes it, which drops the counter to 1/4.
        gallery.getChildAt(0).findViewById(R.id.img).performClick();
        idle();
        activity.findViewById(R.id.btn_add_or_view_notes).performClick();
        idle();
        TextView note = activity.findViewById(R.id.txt_add_notes_text);
        note.setText("dent on the bumper");
        activity.findViewById(R.id.btn_save_add_notes).performClick();
        idle();
        activity.findViewById(R.id.deletePhoto).performClick();
        idle();
        assertEquals("1/4", ((TextView) photos.getView().findViewById(R.id.photo_count)).getText().toString());

        // Back on the grid, getView builds the first part's cell afresh; its tick stays visible
        // because one photo remains.
        activity.onBackPressed();
        idle();
        GridView grid = activity.findViewById(R.id.car_inspection_gridview);
        View firstPart = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, firstPart.findViewById(R.id.tick).getVisibility());
    }

    @Test
    public void savingQueuesEachPhotoAndUploadsThem() throws Exception {
        // Job 22 is a motorcycle post-inspection that needs two photos, run in ON_DROP_OFF mode.
        ActivityController<PhotoInspectionActivity> controller = open(job(22, "POST_INSPECTION", "MOTORCYCLE", "2"), "ON_DROP_OFF");
        PhotoInspectionActivity activity = controller.get();
        takeTwoPhotos(activity, true);
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.btn_inspection_approved).performClick();
        idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The negative answer still finishes the screen. The result code is RESULT_CANCELED, yet
        // the returned job counts two photos, and both are queued with the mode as their
        // inspection type.
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        Job returned = shadowOf(activity).getResultIntent().getParcelableExtra("CURRENT_JOB");
        assertEquals(2, returned.getPhotoCount());
        List<VideoAndPhotoQueue> rows = DatabaseQuery.where("jobId = ?", "J22").find(VideoAndPhotoQueue.class);
        assertEquals(2, rows.size());
        assertEquals("ON_DROP_OFF", rows.get(0).getInspectionType());
        // Uploads run in the background, so the test waits for both inspection POSTs and for both
        // rows to reach status "3" before reading the requests.
        waitFor(() -> server.received("POST", "inspections").size() == 2
                && DatabaseQuery.where("jobId = ? and uploadStatus = ?", "J22", "3").find(VideoAndPhotoQueue.class).size() == 2);
        assertEquals("J22", server.received("POST", "inspections").get(0).query.get("jobId"));
        // Each uploaded photo gets its own tag mapping request, and each one names tag 701, the
        // bike part.
        waitFor(() -> server.received("POST", "inspections/add-tags-to-job-inspection-files").size() == 2);
        for (CompanyServer.Received mapping : server.received("POST", "inspections/add-tags-to-job-inspection-files")) {
            assertEquals(701, mapping.body.getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("tag").get("id").getAsInt());
        }
        // The post upload also leaves one PrePostStatus row for job number 22 with
        // isUploadingPostWorkAround set.
        assertEquals(1, DatabaseQuery.where("jobNumber = ? and isUploadingPostWorkAround = 1", "22").find(PrePostStatus.class).size());
    }

    @Test
    public void aSavedPhotoFlaggedAsMalwareIsDroppedAndTheOtherUploads() throws Exception {
        PhotoInspectionActivity activity = open(job(26, "POST_INSPECTION", "MOTORCYCLE", "2"), "ON_DROP_OFF").get();
        takeTwoPhotos(activity, true);
        // Photo files for the job start with its number and an underscore. listFiles order is not
        // fixed, so photos[0] is simply whichever comes first and photos[1] is the other.
        File[] photos = AppLogger.getAppDirectory(app()).listFiles((dir, name) -> name.startsWith("26_"));
        // The server flags that file by name.
        server.flagMalware(photos[0].getName());
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.btn_inspection_approved).performClick();
        idle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Both photos still count in the returned job.
        assertEquals(2, ((Job) shadowOf(activity).getResultIntent().getParcelableExtra("CURRENT_JOB")).getPhotoCount());

        // Both files are sent, but only one row remains, and it is the unflagged file that reaches
        // status "3".
        waitFor(() -> server.received("POST", "inspections").size() == 2
                && DatabaseQuery.where("jobId = ?", "J26").find(VideoAndPhotoQueue.class).size() == 1);
        waitFor(() -> "3".equals(DatabaseQuery.where("jobId = ?", "J26").find(VideoAndPhotoQueue.class).get(0).getUploadStatus()));
        assertEquals(photos[1].getPath(), DatabaseQuery.where("jobId = ?", "J26").find(VideoAndPhotoQueue.class).get(0).getVideoOrPhotoPath());
    }

    @Test
    public void tooFewPhotosKeepSaveShutAndSkipIsSentToTheServer() throws Exception {
        // Job 23 needs three photos, and none are taken.
        ActivityController<PhotoInspectionActivity> controller = open(job(23, "PRE_INSPECTION", null, "3"), "ON_SITE");
        PhotoInspectionActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.car_inspection_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // Approving short of the minimum keeps the screen open and shows the alert text formatted
        // with the job's minimum.
        activity.findViewById(R.id.btn_inspection_approved).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.minimum_photo_alert_message, "3"),
                ((TextView) activity.findViewById(R.id.txt_minimum_photo_alert_massage)).getText().toString());

        // Skip asks through a ConfirmDialogFragment. Confirming stores one SkipVideoOrPhoto row,
        // sends one skip PUT, marks PrePostStatus isNoPreWorkAround for job 23 and finishes the
        // screen.
        activity.findViewById(R.id.skip_photo_inspection).performClick();
        idle();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(app.dialog.ConfirmDialogFragment.class.getName());
        ((android.app.AlertDialog) confirm.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, DatabaseQuery.listAll(SkipVideoOrPhoto.class).size());
        waitFor(() -> server.received("PUT", "inspections/skip").size() == 1);
        assertEquals("555-1", server.received("PUT", "inspections/skip").get(0).query.get("driverId"));
        waitFor(() -> DatabaseQuery.where("jobNumber = ? and isNoPreWorkAround = 1", "23").find(PrePostStatus.class).size() == 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedTagFetchOfflineSkipAndPhotoLimitAreTold() throws Exception {
        // A token that differs from the server's makes the tag fetch fail, and the screen answers
        // with a ConfirmDialogFragment.
        Job refused = job(24, "PRE_INSPECTION", null, "1");
        refused.setAuthToken("expired");
        PhotoInspectionActivity retry = open(refused, "ON_SITE").get();
        waitFor(() -> retry.getSupportFragmentManager().findFragmentByTag(app.dialog.ConfirmDialogFragment.class.getName()) != null);

        // Job 25 allows one photo: opening the part takes it, and asking for another shows a
        // dialog without starting the camera.
        Job one = job(25, "PRE_INSPECTION", null, "1");
        one.setMaxPhotoCount("1");
        PhotoInspectionActivity activity = open(one, "ON_SITE").get();
        GridView grid = activity.findViewById(R.id.car_inspection_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        idle();
        playCamera(activity, MediaStore.ACTION_IMAGE_CAPTURE, null);
        activity.findViewById(R.id.move_to_camera).performClick();
        idle();
        android.app.AlertDialog limit = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // With no active network, skip only shows the no-connection toast.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.skip_photo_inspection).performClick();
        idle();
        assertEquals(activity.getString(R.string.no_internet_connection_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
