/*
 * Robolectric tests that drive PhotoInspectionActivity in its documents mode, with a local
 * CompanyServer standing in for the backend. Each test builds a Job from an AppRun map, opens the
 * screen with the ADD_DOCUMENTS extra, then clicks through it. Helpers take a document by
 * answering the camera intent, lay out recycler lists at a fixed size so their rows exist, and
 * press buttons on the latest dialog. Results are checked in three places: files in the app
 * directory counted by InspectionUtils.listMatchingFiles, VideoAndPhotoQueue and SkipVideoOrPhoto
 * rows, and the requests the server recorded. The Gallery provider feeds the gallery picker from a
 * static array once a test registers it.
 */
package inspection.urgently.activities.photoInspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppRun.app;
import static testsupport.AppRun.idle;
import static testsupport.AppRun.playCamera;
import static testsupport.AppRun.waitFor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.JsonParser;
import com.obvador.driver.networklayer.models.Job;

import companyserver.CompanyServer;

import inspection.urgently.db.SkipVideoOrPhoto;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionUtils;
import inspection.videoInspection.R;

import java.io.File;
import java.util.List;

import ly.urgent.driver.bridge.LocationPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.callback.AppLogger;
import storage.orm.DatabaseQuery;
import testsupport.AppRun;

/** The documents screen as Inspection starts it, with the camera app and the gallery played by the test. */
@RunWith(RobolectricTestRunner.class)
public class AddDocumentsTest {
    /**
     * Started before each test and stopped after it, so received() only ever holds that test's
     * requests.
     */
    private CompanyServer server;

    /** The device's gallery: the images a test puts in it. */
    public static class Gallery extends ContentProvider {
        /**
         * Read by query on every call; a test fills it before registering the provider, and while
         * it is empty every query returns a cursor with no rows.
         */
        static String[] images = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Projection, selection and sort order are ignored: the cursor always has the DATA and
            // DATE_ADDED columns, with one row per path in array order, each dated 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (String image : images) {
                cursor.addRow(new Object[]{image, 0});
            }
            return cursor;
        }

        /**
         * The gallery is read-only here: type lookups return null, and insert, delete and update
         * change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The token matches the authToken that open puts on the job.
        server = CompanyServer.start("token-5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds job jobNumber with the id "J" plus the number, type ADD_DOCUMENT and kind Photo,
     * pointed at this test's server, and returns the started activity. maxPhotos is passed as a
     * string, so open(41, "4") allows four documents.
     */
    private PhotoInspectionActivity open(int jobNumber, String maxPhotos) throws Exception {
        WritableNativeMap map = AppRun.job("J" + jobNumber, jobNumber, "ADD_DOCUMENT", "Photo");
        map.putString("baseURL", server.baseUrl());
        map.putString("authToken", "token-5");
        map.putString("maxPhotoCount", maxPhotos);
        // The map is turned into JSON and read back as a Job with Job's default Gson, giving the
        // object the intent carries.
        Job job = Job.createDefaultGson().fromJson(LocationPrefs.toJsonObject(map).toString(), Job.class);
        // The ADD_DOCUMENTS extra selects the documents flow; the saved queue row later reports
        // ADD_DOCUMENTS as its inspection type.
        Intent intent = new Intent(app(), PhotoInspectionActivity.class).putExtra("ADD_DOCUMENTS", "ADD_DOCUMENTS")
                .putExtra("PRE_OR_POST", "ADD_DOCUMENT").putExtra("CURRENT_JOB", job);
        return AppRun.startScreen(PhotoInspectionActivity.class, intent).get();
    }

    /**
     * RecyclerView only creates child views during layout, and the test lays nothing out by
     * itself, so this measures and places the list at exactly 480 by 800 before getChildAt is
     * used. It must run again after every change to the adapter, because the old children go
     * stale.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Tapping the add tile opens the source choice, the capture button asks for a camera app, and
     * playCamera answers the ACTION_IMAGE_CAPTURE request with null as its last argument. The idle
     * between clicks lets each step's posted work run first.
     */
    private static void takeDocument(PhotoInspectionActivity activity, View addTile) throws Exception {
        addTile.performClick();
        idle();
        activity.findViewById(R.id.btn_camera_capture).performClick();
        idle();
        playCamera(activity, MediaStore.ACTION_IMAGE_CAPTURE, null);
    }

    /**
     * Clicks the given button on the newest androidx AlertDialog and idles so its click handler
     * finishes before the test checks anything.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void documentsAreTakenNotedDeletedAndSaved() throws Exception {
        // Job 41 allows four documents.
        PhotoInspectionActivity activity = open(41, "4");
        takeDocument(activity, activity.findViewById(R.id.img_add_document));
        RecyclerView documents = laidOut(activity, R.id.rv_add_documents);
        // After the first capture the list ends with an add tile, so its last child starts the
        // second capture.
        takeDocument(activity, documents.getChildAt(documents.getAdapter().getItemCount() - 1).findViewById(R.id.iv_document));
        documents = laidOut(activity, R.id.rv_add_documents);
        // Three items: the two documents plus the trailing add tile.
        assertEquals(3, documents.getAdapter().getItemCount());

        // Tapping a document changes its row, so the list is laid out again before the edit
        // control is looked up.
        documents.getChildAt(0).findViewById(R.id.iv_document).performClick();
        documents = laidOut(activity, R.id.rv_add_documents);
        documents.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        idle();
        // The pager needs its own layout so the current page, and the note field on it, are
        // created.
        ViewPager pager = activity.findViewById(R.id.vp_edit_doc_image_list);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        ((TextView) pager.findViewById(R.id.edt_edit_doc_note)).setText("signed copy");
        activity.findViewById(R.id.btn_edit_doc_save).performClick();
        idle();

        documents = laidOut(activity, R.id.rv_add_documents);
        documents.getChildAt(1).findViewById(R.id.iv_document).performClick();
        documents = laidOut(activity, R.id.rv_add_documents);
        documents.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        idle();
        // Cancelling keeps both files; confirming the second delete leaves one, as counted by
        // listMatchingFiles for DOCUMENTS and job 41.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, InspectionUtils.listMatchingFiles(AppLogger.getAppDirectory(app()), "DOCUMENTS", 41).size());
        // The same row is still shown after a cancelled dialog, so no new layout pass is needed.
        documents.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        idle();
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, InspectionUtils.listMatchingFiles(AppLogger.getAppDirectory(app()), "DOCUMENTS", 41).size());

        // Saving finishes with RESULT_OK and writes one queue row for the document left, carrying
        // the note typed on the edit page.
        activity.findViewById(R.id.btn_add_documents_save).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<VideoAndPhotoQueue> rows = DatabaseQuery.where("jobId = ?", "J41").find(VideoAndPhotoQueue.class);
        assertEquals(1, rows.size());
        assertEquals("ADD_DOCUMENTS", rows.get(0).getInspectionType());
        assertEquals("signed copy", rows.get(0).getNotes());
        // Upload runs in the background, so the test polls until the row's upload status reads
        // "3", which the following lines treat as uploaded.
        waitFor(() -> "3".equals(DatabaseQuery.where("jobId = ?", "J41").find(VideoAndPhotoQueue.class).get(0).getUploadStatus()));
        VideoAndPhotoQueue uploaded = DatabaseQuery.where("jobId = ?", "J41").find(VideoAndPhotoQueue.class).get(0);
        assertEquals("1", uploaded.getAddDocumentStatus());
        assertEquals("3", uploaded.getAddDocumentUploadStatus());
        // The note also reaches the server inside the JSON meta part of the first documents POST.
        CompanyServer.Received sent = server.received("POST", "documents").get(0);
        assertEquals("signed copy", JsonParser.parseString(new String(sent.parts.get("meta"))).getAsJsonObject().get("notes").getAsString());
    }

    @Test
    public void galleryImagesBecomeDocumentsUpToTheLimit() throws Exception {
        // Two real JPEGs are written and listed in the Gallery. Registering it under
        // MediaStore.AUTHORITY routes the screen's media queries to it. Job 42 allows only two
        // documents.
        File first = AppRun.jpeg(new File(app().getCacheDir(), "gallery/a.jpg"));
        File second = AppRun.jpeg(new File(app().getCacheDir(), "gallery/b.jpg"));
        Gallery.images = new String[]{first.getPath(), second.getPath()};
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        PhotoInspectionActivity activity = open(42, "2");
        activity.findViewById(R.id.img_add_document).performClick();
        idle();
        activity.findViewById(R.id.btn_camera_gallery).performClick();
        idle();
        RecyclerView gallery = laidOut(activity, R.id.rv_documents);
        // Both picks are selected before saving, and the save label counts them.
        gallery.getChildAt(0).findViewById(R.id.iv_document).performClick();
        gallery.getChildAt(1).findViewById(R.id.iv_document).performClick();
        assertEquals("Add (2)", ((TextView) activity.findViewById(R.id.btn_documents_save)).getText().toString());
        activity.findViewById(R.id.btn_documents_save).performClick();
        idle();
        ViewPager pager = activity.findViewById(R.id.vp_edit_doc_image_list);
        // One edit page per picked image.
        assertEquals(2, pager.getAdapter().getCount());
        activity.findViewById(R.id.btn_edit_doc_save).performClick();
        idle();
        RecyclerView documents = laidOut(activity, R.id.rv_add_documents);
        // The list holds two documents plus the add tile, and two files are on disk.
        assertEquals(3, documents.getAdapter().getItemCount());
        assertEquals(2, InspectionUtils.listMatchingFiles(AppLogger.getAppDirectory(app()), "DOCUMENTS", 42).size());

        // With two documents already taken, the add tile shows a dialog and starts no other
        // activity.
        documents.getChildAt(2).findViewById(R.id.iv_document).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // editing one document, then going back twice, shows the two picks again
        ShadowDialog.getLatestDialog().dismiss();
        documents.getChildAt(0).findViewById(R.id.iv_document).performClick();
        documents = laidOut(activity, R.id.rv_add_documents);
        documents.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        idle();
        // Each back press is followed by idle so its screen change settles before the next one.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_edit_doc_image_list)).getAdapter().getCount());
    }

    @Test
    public void skipReturnsWithoutSaving() throws Exception {
        // On job 43, the skip confirmation is a ConfirmDialogFragment found by its full class
        // name. Its dialog is the framework AlertDialog rather than the androidx one that confirm
        // handles.
        PhotoInspectionActivity activity = open(43, "2");
        activity.findViewById(R.id.txt_add_fragment_skip).performClick();
        idle();
        androidx.fragment.app.DialogFragment skip = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(app.dialog.ConfirmDialogFragment.class.getName());
        ((android.app.AlertDialog) skip.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming skip records one SkipVideoOrPhoto row, queues nothing and ends with
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(1, DatabaseQuery.listAll(SkipVideoOrPhoto.class).size());
        assertTrue(DatabaseQuery.listAll(VideoAndPhotoQueue.class).isEmpty());
    }
}
