/*
 * Runs UploadQueueManager upload passes under Robolectric against a CompanyServer started fresh
 * for each test and reached through the app's saved preferences. Each test writes queue rows
 * through the record store and starts a pass. It then polls with waitFor until the database, or
 * the server's list of received requests, shows the pass's effect, since the pass finishes
 * asynchronously. Rows start with upload status "0", and "3" is the status the tests expect after
 * a successful upload. The cases cover a full pass, a malware answer, an expense with its photo,
 * refused and unreachable uploads, a pass that fails on an odd row, a repeated expense send and
 * error-body parsing.
 */
package app.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppRun.waitFor;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;

import companyserver.CompanyServer;

import inspection.urgently.db.ExpenseQueue;
import inspection.urgently.db.PrePostStatus;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.background.BackgroundExecutor;
import app.network.api.ApiClient;
import app.network.api.PhotoUploader;
import app.network.callback.AppLogger;
import app.network.callback.ErrorParser;
import storage.orm.DatabaseQuery;
import testsupport.AppRun;


/** Upload passes against the local stand-in of the company's server. */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueManagerTest {
    private Application app;
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        app = AppRun.app();
        // The server and the preferences share the token "token-1"; a test that stores another
        // token in the preferences makes the server refuse the upload.
        server = CompanyServer.start("token-1");
        InspectionPreferences prefs = new InspectionPreferences(app);
        prefs.setAccessToken("token-1");
        prefs.setBaseAddress(server.baseUrl());
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so the server is stopped here even when the test fails.
        server.stop();
    }

    private File jpeg(String name) throws Exception {
        // Writes a JPEG with that name into the app directory through AppRun.jpeg and returns the
        // file.
        return AppRun.jpeg(new File(AppLogger.getAppDirectory(app), name));
    }

    /**
     * Builds a pending row for job J1 and job number 11 with status "0" and saves it at once so
     * that it has an id; callers that change fields afterwards must save again, as with setPartId
     * below.
     */
    static VideoAndPhotoQueue row(File file, String type, String mediaType) {
        VideoAndPhotoQueue row = new VideoAndPhotoQueue();
        row.setVideoOrPhotoPath(file.getPath());
        row.setFileName(file.getName());
        row.setJobId("J1");
        row.setJobNumber(11);
        row.setInspectionType(type);
        row.setMediaType(mediaType);
        row.setDriverPhoneNumber("555-1");
        row.setProviderPhoneNo("555-2");
        row.setNotes("scratch");
        row.setUploadStatus("0");
        row.save();
        return row;
    }

    private static VideoAndPhotoQueue reload(VideoAndPhotoQueue row) {
        // Reads the row again from the database so that assertions see what the pass wrote rather
        // than the test's own object; null means the pass deleted the row.
        return DatabaseQuery.findById(VideoAndPhotoQueue.class, row.getId());
    }

    @Test
    public void passUploadsPhotoVideoAndDocumentRowsAndRecordsTheResults() throws Exception {
        File photoFile = jpeg("11_1_ON_SITE_5_.jpg");
        VideoAndPhotoQueue photo = row(photoFile, "ON_SITE", "photo");
        photo.setPartId(5);
        photo.save();
        File videoFile = new File(AppLogger.getAppDirectory(app), "11_clip.mp4");
        try (FileOutputStream out = new FileOutputStream(videoFile)) {
            out.write("not really a movie".getBytes());
        }
        VideoAndPhotoQueue video = row(videoFile, "ON_SITE", "video");
        File documentFile = jpeg("11_2_ADD_DOCUMENTS.jpg");
        VideoAndPhotoQueue document = row(documentFile, "ADD_DOCUMENTS", "photo");
        // This row names a file that is never written, so the pass has nothing to send and the
        // row's status must stay "0".
        VideoAndPhotoQueue gone = row(new File(AppLogger.getAppDirectory(app), "11_gone.jpg"), "ON_SITE", "photo");

        // Ends only when all three real rows reach "3" and both tag-mapping posts have arrived, so
        // the later assertions do not race the pass.
        new UploadQueueManager(app, false).scheduleVideoUpload(false, null);
        waitFor(() -> "3".equals(reload(photo).getUploadStatus()) && "3".equals(reload(video).getUploadStatus())
                && "3".equals(reload(document).getUploadStatus())
                && server.received("POST", "inspections/add-tags-to-job-inspection-files").size() == 2);

        List<CompanyServer.Received> inspections = server.received("POST", "inspections");
        // Only the photo and the video go to the inspections endpoint; the ADD_DOCUMENTS row goes
        // to documents instead, checked below.
        assertEquals(2, inspections.size());
        // The two requests may arrive in either order, so the photo's request is picked by the
        // name in its "file" part and the video's request is the other one.
        CompanyServer.Received photoRequest = inspections.get(0).fileNames.get("file").equals(photoFile.getName()) ? inspections.get(0) : inspections.get(1);
        CompanyServer.Received videoRequest = photoRequest == inspections.get(0) ? inspections.get(1) : inspections.get(0);
        assertEquals("J1", photoRequest.query.get("jobId"));
        assertEquals("555-1", photoRequest.query.get("driverId"));
        assertEquals("ON_SITE", photoRequest.query.get("inspectionType"));
        assertEquals("image/*", photoRequest.contentTypes.get("file"));
        assertEquals("not really a movie", new String(videoRequest.parts.get("file")));
        assertEquals("video/*", videoRequest.contentTypes.get("file"));

        assertNotNull(reload(photo).getInspectionId());
        // Each successfully uploaded local file is deleted.
        assertFalse(photoFile.exists());
        assertFalse(videoFile.exists());
        assertFalse(documentFile.exists());
        boolean tagged = false;
        // One of the two mapping posts must tag the photo's inspection id with tag id 5, the part
        // id set on the photo row.
        for (CompanyServer.Received mapping : server.received("POST", "inspections/add-tags-to-job-inspection-files")) {
            JsonObject entry = mapping.body.getAsJsonArray().get(0).getAsJsonObject();
            tagged |= entry.getAsJsonObject("tag").get("id").getAsInt() == 5
                    && entry.getAsJsonArray("jobInspectionIds").get(0).getAsString().equals(reload(photo).getInspectionId());
        }
        assertTrue(tagged);

        CompanyServer.Received documentRequest = server.received("POST", "documents").get(0);
        JsonObject meta = com.google.gson.JsonParser.parseString(new String(documentRequest.parts.get("meta"))).getAsJsonObject();
        assertEquals("DOCUMENT", meta.get("documentType").getAsString());
        assertEquals("J1", meta.get("jobId").getAsString());
        // The document row records "1" in its own add-document status.
        assertEquals("1", reload(document).getAddDocumentStatus());

        // The pass also marks job 11's pre-inspection as done in PrePostStatus; this is polled
        // because it may be written after the upload statuses.
        waitFor(() -> DatabaseQuery.where("jobNumber = ? and isPreInspectionDone = 1", "11").find(PrePostStatus.class).size() == 1);
        assertEquals("0", reload(gone).getUploadStatus());
    }

    @Test
    public void malwareAnswerDeletesTheRowAndTellsTheListener() throws Exception {
        File photoFile = jpeg("11_1_ON_SITE_3_.jpg");
        // The server answers this file name as malware, so the manager must report it to the
        // listener and delete the queue row.
        server.flagMalware(photoFile.getName());
        VideoAndPhotoQueue photo = row(photoFile, "ON_SITE", "photo");
        List<WritableMap> events = new ArrayList<>();
        UploadQueueManager manager = new UploadQueueManager(app, false);
        manager.setMalwareListener((eventName, params) -> {
            assertEquals("OnAnalyticsEvent", eventName);
            events.add(params);
        });
        manager.scheduleVideoUpload(false, null);
        waitFor(() -> !events.isEmpty());
        assertEquals("MALWARE_FILE_FOUND_NATIVE", events.get(0).getString("eventName"));
        assertNull(reload(photo));
    }

    @Test
    public void expensePhotoUploadGathersItsUrlAndSendsTheExpense() throws Exception {
        server.addExpenseType("TOLL", "Toll");
        ExpenseQueue expense = new ExpenseQueue();
        expense.setJobId("J1");
        expense.setType("TOLL");
        expense.setPrice(12.5);
        expense.setNotes("bridge");
        expense.save();
        VideoAndPhotoQueue photo = row(jpeg("11_3_ADD_EXPENSE.jpg"), "ADD_EXPENSE", "photo");
        photo.setExpenseId(expense.getId() + "");
        photo.save();
        expense.setPhotos(photo.getId() + "");
        expense.save();

        new UploadQueueManager(app, false).scheduleVideoUpload(false, null);
        // The expense row leaves the queue once the pass has sent it, so an empty ExpenseQueue
        // marks the end of the work.
        waitFor(() -> DatabaseQuery.listAll(ExpenseQueue.class).isEmpty());

        JsonObject sent = server.expenses("J1").get(0).getAsJsonObject();
        assertEquals("TOLL", sent.get("type").getAsString());
        assertEquals(12.5, sent.get("price").getAsDouble(), 0);
        String url = sent.getAsJsonArray("documentURLs").get(0).getAsJsonObject().get("documentURL").getAsString();
        // The documentURLs entry is the media address the server returned for the uploaded photo,
        // under the server's base URL.
        assertTrue(url, url.startsWith(server.baseUrl() + "/media/"));
        assertEquals("EXPENSE", com.google.gson.JsonParser.parseString(new String(server.received("POST", "documents").get(0).parts.get("meta")))
                .getAsJsonObject().get("documentType").getAsString());
        assertNull(reload(photo));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // so that a file that is no picture decodes to nothing
    public void failedUploadLeavesTheRowPending() throws Exception {
        // "expired" differs from the server's "token-1", so the upload request is refused.
        new InspectionPreferences(app).setAccessToken("expired");
        File photoFile = jpeg("11_1_ON_SITE_4_.jpg");
        VideoAndPhotoQueue photo = row(photoFile, "ON_SITE", "photo");
        UploadQueueManager manager = new UploadQueueManager(app, false);
        manager.scheduleVideoUpload(false, null);
        waitFor(() -> server.received("POST", "inspections").size() == 1);
        // The refusal is handled asynchronously; the pause and the main-looper idle let any posted
        // work finish before the check that the row stays "0" and the file is kept.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", reload(photo).getUploadStatus());
        assertTrue(photoFile.exists());

        // the refusal's {"error": ...} reaches the uploader's callback through ErrorParser
        List<String> errors = new ArrayList<>();
        // Records "no error" on success, or the message passed to onError, so the test can read
        // what each direct upload reported.
        PhotoUploader.UploadCallback answers = new PhotoUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(String driverId, String cKey, String jobId, String capturedAt, String notes, String latitude, String longitude,
                                        String address, String inspectionType, String fileType, String filePath, int databaseId,
                                        boolean vehicleDamage, String fileTag, com.obvador.driver.networklayer.models.UploadFileResponse response) {
                errors.add("no error");
            }

            @Override
            public void onError(String errorMessage, long fileId) {
                errors.add(errorMessage);
            }
        };
        // The same refusal through a direct uploadPhoto call, whose server error text must reach
        // onError.
        ApiClient.getInstance().photoUploader.uploadPhoto(app, "555-1", "555-2", "J1", "0", "", "0.0", "0.0", "",
                "ON_SITE", "photo", photoFile.getPath(), photo.getId(), 0, false, "", answers);
        waitFor(() -> !errors.isEmpty());
        assertEquals("Invalid token", errors.get(0));
        // a photo that can't be read is an error too
        File broken = new File(AppLogger.getAppDirectory(app), "11_1_ON_SITE_6_.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        ApiClient.getInstance().photoUploader.uploadPhoto(app, "555-1", "555-2", "J1", "0", "", "0.0", "0.0", "",
                "ON_SITE", "photo", broken.getPath(), photo.getId(), 0, false, "", answers);
        // Checked right after the call with no wait, so an unreadable picture must reach onError
        // before uploadPhoto returns.
        assertEquals(2, errors.size());

        // With the server stopped and the right token back, an unreachable server must also leave
        // the row pending and its file in place.
        server.stop();
        new InspectionPreferences(app).setAccessToken("token-1");
        manager.scheduleVideoUpload(false, null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", reload(photo).getUploadStatus());
        assertTrue(photoFile.exists());
    }

    @Test
    public void aPassThatThrowsLeavesTheNextPassToRun() throws Exception {
        File odd = jpeg("11_odd.jpg");
        // A row with a null inspection type; whatever the first pass does with it, a later pass on
        // the same manager must still run.
        row(odd, null, "photo");
        UploadQueueManager manager = new UploadQueueManager(app, false);
        manager.scheduleVideoUpload(false, null);
        java.util.concurrent.CountDownLatch passed = new java.util.concurrent.CountDownLatch(1);
        // Relies on BackgroundExecutor running tasks in order: once this no-op has run, the work
        // queued before it, the first pass included, has ended.
        BackgroundExecutor.execute(passed::countDown);
        assertTrue(passed.await(10, java.util.concurrent.TimeUnit.SECONDS));

        odd.delete();
        // The odd file is gone and a normal row is added, and the second pass must bring that row
        // to "3".
        VideoAndPhotoQueue photo = row(jpeg("11_1_ON_SITE_7_.jpg"), "ON_SITE", "photo");
        manager.scheduleVideoUpload(false, null);
        waitFor(() -> "3".equals(reload(photo).getUploadStatus()));
    }

    @Test
    public void anExpenseWaitingForItsAnswerIsNotSentAgain() throws Exception {
        ExpenseQueue expense = new ExpenseQueue();
        expense.setJobId("J1");
        expense.setType("TOLL");
        expense.setPrice(2.0);
        // The expense already holds a document URL, so there is nothing to upload and
        // uploadPendingExpenses sends it directly.
        expense.setDocumentURLs(server.baseUrl() + "/media/1.jpg");
        expense.save();
        // the end of one manager's pass, then of another's, before the answer comes
        new UploadQueueManager(app, false).uploadPendingExpenses();
        // A second manager sends pending expenses before the first answer arrives; exactly one PUT
        // for job J1 may reach the server.
        new UploadQueueManager(app, false).uploadPendingExpenses();
        waitFor(() -> DatabaseQuery.listAll(ExpenseQueue.class).isEmpty());
        // Waits past the emptying of the queue so that a late second PUT would still be counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.received("PUT", "driver-prices/jobs/J1").size());
    }

    @Test
    public void errorBodiesAreReadAndEmptyBodiesReadAsNothing() {
        ApiClient.getInstance().configure(server.baseUrl(), "token-1");
        okhttp3.MediaType json = okhttp3.MediaType.get("application/json");
        assertEquals("Invalid token", ErrorParser.parseError(
                retrofit2.Response.error(401, okhttp3.ResponseBody.create(json, "{\"error\":\"Invalid token\"}"))).getError());
        // An empty error body yields null rather than an error object.
        assertNull(ErrorParser.parseError(retrofit2.Response.error(500, okhttp3.ResponseBody.create(json, ""))));
    }
}
