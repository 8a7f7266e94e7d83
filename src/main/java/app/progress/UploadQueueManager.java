/*
 * Sends locally queued inspection photos, videos, document photos and expenses to the server
 * through the shared ApiClient, then sends the payment or signature step that each upload unlocks.
 * A pass reads the pending VideoAndPhotoQueue rows. Document and expense rows go to
 * uploadAddDocumentPhoto, and every other row goes to the photo uploader with an
 * UploadResultListener bound to that row. The callbacks write results back to the database: a 200
 * marks rows done or deletes them, and a network failure sets the row to pending again for a later
 * pass. An expense is posted only once all its photos have been turned into document URLs, and the
 * static sendingExpenses set stops the same expense from being posted twice while a request is
 * still open.
 */
package app.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.obvador.driver.networklayer.models.DocumentURL;
import com.obvador.driver.networklayer.models.Payment;
import com.obvador.driver.networklayer.models.SkipVideoORPhoto;
import com.obvador.driver.networklayer.models.UploadAddDocumentPhoto;
import com.obvador.driver.networklayer.models.UploadFileResponse;
import com.obvador.driver.networklayer.models.UploadPhotoResponseAddDocuments;

import app.listeners.MalwareListener;
import app.listeners.UploadResponseListener;
import app.network.ServiceBase;
import app.background.BackgroundExecutor;
import app.network.api.ApiClient;
import app.network.api.PhotoUploader;
import app.network.callback.AppLogger;
import app.network.callback.ResponseCallback;

import inspection.urgently.db.DBHandler;
import inspection.urgently.db.ExpenseQueue;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionPreferences;
import inspection.urgently.util.InspectionStatus;
import inspection.urgently.util.InspectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import storage.orm.DatabaseQuery;

/**
 * Each instance has its own busy flag, context and preferences; instances share only
 * sendingExpenses. Two managers can therefore run passes at the same time, but they cannot both
 * post the same expense while its payment is still unanswered.
 */
public class UploadQueueManager {
    /**
     * Optional; when it is null, a file the server reports as malware is still deleted from the
     * queue, and only the analytics event is dropped.
     */
    private MalwareListener malwareListener;
    private final String logTag = UploadQueueManager.class.getSimpleName();
    /**
     * Used for log entries, the failure toast, gallery saves and ApiClient.setContext on every
     * row.
     */
    Context context;
    /**
     * True means idle. The constructor starts it true so that the first pass can run.
     */
    private boolean uploading;
    ArrayList<String> pendingPaths;
    /**
     * Read only in UploadResultListener: together with isRetry it chooses between sending the
     * signature file and calling the skip-signature endpoint.
     */
    private final boolean remoteDocumentsEnabled;
    /**
     * Source of the access token and base address, read again for every row and expense rather
     * than cached.
     */
    private final InspectionPreferences prefs;
    /**
     * Refetched from ApiClient.getInstance() whenever it is found null, so the upload methods do
     * not depend on the constructor having run last.
     */
    private ApiClient apiClient;
    /** Expenses whose payment is sent and not answered yet, by any manager's pass. */
    private static final Set<Long> sendingExpenses = Collections.synchronizedSet(new HashSet<>());


    /**
     * Leaves the manager idle and bound to the shared ApiClient; no upload starts until
     * scheduleVideoUpload or uploadPendingExpenses is called.
     */
    public UploadQueueManager(Context context, boolean remoteDocumentsEnabled) {
        this.context = context;
        prefs = new InspectionPreferences(context);
        this.remoteDocumentsEnabled = remoteDocumentsEnabled;

        uploading = true;
        pendingPaths = new ArrayList<>();
        new ServiceBase(context);
        prefs.getEntityId();
        prefs.getEntityType();
        apiClient = ApiClient.getInstance();
    }

    /**
     * Runs on the calling thread; scheduleVideoUpload is the public way in. isRetry is only handed
     * on to each UploadResultListener. The uploads are asynchronous, so when the flag is reset
     * after the loop, requests have been issued but not yet answered.
     */
    private void uploadPendingVideosAndPhotos(final boolean isRetry, UploadResponseListener uploadResponseListener) {
        //upload every queued file that is still pending, then the pending expenses when no listener is given
        try {
            // This flag keeps a second pass from starting while this one is still walking the
            // queue. It is set back to true after the loop finishes, or when the pass throws.
            if (uploading) {
                uploading = false;
                pendingPaths.clear();
                // uploadStatus is stored as text, so the constant is turned into a string to match
                // it.
                List<VideoAndPhotoQueue> videoAndPhotoQueues = DatabaseQuery.where("uploadStatus = ?", InspectionConstants.UPLOAD_PENDING + "").find(VideoAndPhotoQueue.class);
                InspectionUtils.logDebug(logTag, "callVideoUpload: size=" + videoAndPhotoQueues.size());
                for (final VideoAndPhotoQueue videoPhoto : videoAndPhotoQueues) {
                    InspectionUtils.logDebug(logTag, "callVideoUpload: jobid=" + videoPhoto.getJobId());
                    InspectionUtils.writeLogEntry("videophotofilepath " + videoPhoto.getVideoOrPhotoPath() + " uploadstatus: " + videoPhoto.getUploadStatus() + " videophotoID: " + videoPhoto.getId(), context);
                    // A row whose file no longer exists is passed over but stays pending, so every
                    // later pass checks it again.
                    if (new File(videoPhoto.getVideoOrPhotoPath()).exists() && Integer.parseInt(videoPhoto.getUploadStatus()) == 0) {
                        InspectionUtils.writeLogEntry("Got image path and upload status", context);
                        InspectionUtils.logDebug(logTag, "callVideoUpload: jobid=" + videoPhoto.getJobId());
                        InspectionUtils.logDebug(logTag, "callVideoUpload: id=" + videoPhoto.getId());
                        InspectionUtils.logDebug(logTag, "callVideoUpload: inspection type:=" + videoPhoto.getInspectionType());
                        // The client is prepared again for each row. A token or base address saved
                        // to prefs during the pass is used for the rows that follow; if either
                        // value is null, the client keeps its earlier configuration.
                        if (apiClient == null) {
                            apiClient = ApiClient.getInstance();
                        }
                        apiClient.setContext(context);
                        if (!apiClient.isUploadServiceReady()) {
                            InspectionUtils.writeLogEntry("mClient intialized", context);
                            apiClient.refreshUploadService();
                        }

                        String authToken = prefs.getAccessToken();
                        String urlAddress = prefs.getBaseAddress();
                        if (authToken != null && urlAddress != null) {
                            apiClient.configure(urlAddress, authToken);
                        }
                        InspectionUtils.writeLogEntry("uploadVideoOrPhoto API: JobID: " + videoPhoto.getJobId() + " Inspection Type: " + videoPhoto.getInspectionType() + " File Path: " + videoPhoto.getVideoOrPhotoPath(), context);
                        // Only the document and expense types take the add-document path; every
                        // other inspection type, matched without regard to case, goes to the photo
                        // uploader.
                        if (videoPhoto.getInspectionType().equalsIgnoreCase(InspectionConstants.TYPE_DOCUMENT) ||
                                videoPhoto.getInspectionType().equalsIgnoreCase(InspectionConstants.TYPE_EXPENSE)) {
                            uploadAddDocumentPhoto(videoPhoto, videoPhoto.getInspectionType(), uploadResponseListener);
                        } else {
                            // The listener holds this row's id. Its success path uses that id, and
                            // not the localId it is given, to find the row to mark done.
                            apiClient.photoUploader.uploadPhoto(context, videoPhoto.getDriverPhoneNumber(), videoPhoto.getProviderPhoneNo(), videoPhoto.getJobId(), videoPhoto.getCreatedAt() + "", videoPhoto.getNotes(), videoPhoto.getLatitude() + "", videoPhoto.getLongitude() + "", videoPhoto.getAddress(), videoPhoto.getInspectionType(), videoPhoto.getMediaType(), videoPhoto.getVideoOrPhotoPath(), videoPhoto.getId(), videoPhoto.getPartId(), videoPhoto.isVehicleDamage(), videoPhoto.getEntityID(), new UploadResultListener(isRetry, videoPhoto.getId()));
                        }
                    }
                }
                uploading = true;
                // With a listener, the caller receives the document responses and no expense is
                // posted in this pass. Without one, expenses that became complete earlier are
                // posted now.
                if (uploadResponseListener == null) {
                    Log.e("ADD EXP", "REACHED");
                    uploadPendingExpenses();
                } else {
                    Log.e("ADD EXP", "Not called");
                }
            }
        } catch (Exception e) {
            // An exception on any row ends the whole pass; the rows after it stay pending until
            // the next pass.
            Log.e("ADD EXP", "Not called" + e.toString());
            e.printStackTrace();
            // A pass that throws is over too, so the next one may run.
            uploading = true;
        }

    }

    public void setMalwareListener(MalwareListener malwareListener) {
        this.malwareListener = malwareListener;
    }

    /**
     * The pass is handed to BackgroundExecutor instead of running on the caller's thread.
     */
    public void scheduleVideoUpload(boolean isRetry, UploadResponseListener uploadResponseListener) {
        // The task captures both arguments, so the same isRetry and listener apply to every row of
        // that pass.
        BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
            @Override
            public void run() {
                uploadPendingVideosAndPhotos(isRetry, uploadResponseListener);
            }
        });
    }

    /**
     * Called at the end of a listener-free pass and again after each successful expense photo.
     * Every ExpenseQueue row is read on each call, and the skip test decides which rows to post.
     */
    public void uploadPendingExpenses() {

        List<ExpenseQueue> expenseQueues = DatabaseQuery.listAll(ExpenseQueue.class);
        for (final ExpenseQueue expense : expenseQueues) {
            // Only expenses with no photo ids left and at least one document URL are sent. An
            // expense still waiting on photos is skipped until the document callback strips its
            // last photo id out of getPhotos(), and one already sent waits for its answer.
            if (TextUtils.isEmpty(expense.getPhotos().trim()) && !TextUtils.isEmpty(expense.getDocumentURLs().trim())
                    && sendingExpenses.add(expense.getId())) {
                // The id is set only when the expense already has a server id, so an expense
                // without one is posted with no id.
                Payment payload = new Payment();
                payload.setType(expense.getType());
                payload.setPaymentMethodId(1);
                payload.setNotes(expense.getNotes());
                payload.setPrice(expense.getPrice());
                if (!TextUtils.isEmpty(expense.getExpenseId())) payload.setId(expense.getExpenseId());
                List<DocumentURL> documentURLs = new ArrayList<>();
                // The split matches the ", " joiner used in the document callback; for example,
                // "u1, u2" becomes two DocumentURL entries, u1 and u2.
                String[] documents = expense.getDocumentURLs().split(", ");
                for (String url : documents) {
                    DocumentURL doc = new DocumentURL();
                    doc.setDocumentURL(url);
                    documentURLs.add(doc);
                }
                payload.setDocumentURLs(documentURLs);
                if (apiClient == null) {
                    apiClient = ApiClient.getInstance();
                }
                apiClient.setContext(context);
                if (!apiClient.isUploadServiceReady()) {
                    InspectionUtils.writeLogEntry("mClient intialized", context);
                    apiClient.refreshUploadService();
                }

                String authToken = prefs.getAccessToken();
                String urlAddress = prefs.getBaseAddress();
                if (authToken != null && urlAddress != null) {
                    apiClient.configure(urlAddress, authToken);
                }
                // Both outcomes release the expense id first. A later pass can then post it again,
                // unless a 200 has already removed the row.
                ResponseCallback<Void> callback = new ResponseCallback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        sendingExpenses.remove(expense.getId());
                        // The row goes to DatabaseQuery.deleteById only when code() returns 200. Any other result
                        // leaves it for the next expense pass.
                        if (response.code() == 200) {
                            DatabaseQuery.deleteById(ExpenseQueue.class, expense.getId());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        sendingExpenses.remove(expense.getId());
                        // A failed request leaves the ExpenseQueue row in place, and it is posted
                        // again on the next expense pass.
                        Toast.makeText(context, "failed", Toast.LENGTH_SHORT).show();
                    }
                };
                // Posted against the expense's job id. The callback holds this loop's expense, so
                // each request clears only its own id.
                apiClient.uploadService.addPayment(expense.getJobId(), payload, callback);
            }
        }
    }

    /**
     * Re-encodes one queued image as JPEG and sends it with its metadata to the expense or
     * document endpoint. On a 200, the callback marks the row done, adds the returned media URL to
     * the linked expense, removes the row's id from that expense's photo list, and then deletes
     * the row.
     */
    private void uploadAddDocumentPhoto(final VideoAndPhotoQueue videoPhoto, final String inspectionType, final UploadResponseListener uploadResponseListener) {
        RequestBody requestBody;
        UploadAddDocumentPhoto uploadAddDocumentPhoto = new UploadAddDocumentPhoto();
        uploadAddDocumentPhoto.setAddress(videoPhoto.getAddress());
        uploadAddDocumentPhoto.setJobId(videoPhoto.getJobId());
        uploadAddDocumentPhoto.setUserType("DRIVER");
        uploadAddDocumentPhoto.setLatitude(videoPhoto.getLatitude() + "");
        uploadAddDocumentPhoto.setLongitude(videoPhoto.getLongitude() + "");
        uploadAddDocumentPhoto.setInspectionType(videoPhoto.getInspectionType());
        // The document type gives "document" and "DOCUMENT"; every other type, which here means
        // expense, gives "expense" and "EXPENSE".
        uploadAddDocumentPhoto.setName(inspectionType.equalsIgnoreCase(InspectionConstants.TYPE_DOCUMENT) ? "document" : "expense");
        uploadAddDocumentPhoto.setDocumentType(inspectionType.equalsIgnoreCase(InspectionConstants.TYPE_DOCUMENT) ? "DOCUMENT" : "EXPENSE");
        uploadAddDocumentPhoto.setNotes(videoPhoto.getNotes());

        // The full image is decoded into memory here. That bitmap is both saved to the gallery and
        // compressed for the upload.
        Bitmap bitmap = BitmapFactory.decodeFile(videoPhoto.getVideoOrPhotoPath());

        File fileInAbsolutePath = new File(videoPhoto.getVideoOrPhotoPath());
        //save the bitmap to the gallery
        String addPhotoToggle = AppLogger.saveBitmap(bitmap, fileInAbsolutePath.getName(), context) + "";
        AppLogger.logMessage("Photo Saved To gallery", addPhotoToggle);
        // Integer division truncates at each step: 15,728,640 bytes gives 15360 KB and then 15 MB,
        // which is over 10, so quality 40 is used. 10,485,760 bytes gives exactly 10 MB, and
        // anything under 11 MB still truncates to 10, so quality 100 is used.
        long file_size = fileInAbsolutePath.length() / 1024;
        long file_size_in_MB = file_size / 1024;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (file_size_in_MB > 10) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        // The body holds the re-encoded JPEG bytes, not the original file, but it is sent under
        // the original file name.
        requestBody = RequestBody.create(MediaType.parse("image/*"), stream.toByteArray());
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", fileInAbsolutePath.getName(), requestBody);
        AppLogger.logMessage("PhotoManager", "upload photo Api called for photo in add document: " + videoPhoto.getVideoOrPhotoPath());
        AppLogger.writeLog("upload photo Api called for photo in add document" + videoPhoto.getVideoOrPhotoPath(), context);
        ResponseCallback<UploadPhotoResponseAddDocuments> callback = new ResponseCallback<UploadPhotoResponseAddDocuments>() {
            @Override
            public void onResponse(Call<UploadPhotoResponseAddDocuments> call, Response<UploadPhotoResponseAddDocuments> response) {
                // Any code other than 200 changes nothing, so the row stays pending and the next
                // pass uploads it again.
                if (response.code() == 200) {
                    Log.d(logTag, "onResponse: successfully uploaded." + response.body().toString());

                    // The row is read again from the database so that the status changes apply to
                    // the stored row and not to the copy captured when the pass started.
                    VideoAndPhotoQueue videoAndPhotoQueue = DatabaseQuery.findById(VideoAndPhotoQueue.class, videoPhoto.getId());
                    if (videoAndPhotoQueue != null) {
                        videoAndPhotoQueue.setUploadStatus(InspectionConstants.UPLOAD_DONE + "");
                        videoAndPhotoQueue.setAddDocumentStatus(("" + (inspectionType.equalsIgnoreCase(InspectionConstants.TYPE_DOCUMENT) ? InspectionConstants.DOCUMENT_ADDED : InspectionConstants.EXPENSE_ADDED)));
                        videoAndPhotoQueue.setAddDocumentUploadStatus(("" + (inspectionType.equalsIgnoreCase(InspectionConstants.TYPE_DOCUMENT) ? InspectionConstants.DOCUMENT_UPLOADED : InspectionConstants.EXPENSE_UPLOADED)));
                        videoAndPhotoQueue.save();
                    }
                    // The filter uses the uploaded row's own id as well as its job, so the loop
                    // deals only with the row just sent.
                    List<VideoAndPhotoQueue> addDocumentVideoAndPhotoQueues = DatabaseQuery.where(" jobId = ? and id = ?", videoPhoto.getJobId(), videoPhoto.getId() + "").find(VideoAndPhotoQueue.class);
                    for (VideoAndPhotoQueue addDocQueue : addDocumentVideoAndPhotoQueues) {
                        VideoAndPhotoQueue addDocUpdateQueue = DatabaseQuery.findById(VideoAndPhotoQueue.class, addDocQueue.getId());
                        addDocUpdateQueue.setAddDocumentUploadStatus(("" + (inspectionType.equalsIgnoreCase(InspectionConstants.TYPE_DOCUMENT) ? InspectionConstants.DOCUMENT_UPLOADED : InspectionConstants.EXPENSE_UPLOADED)));
                        // The local image is deleted after any 200, before the malware flag is
                        // looked at.
                        boolean isDeleted = deleteFile(videoAndPhotoQueue.getVideoOrPhotoPath());
                        InspectionUtils.logDebug(logTag, "Photo deleted = " + isDeleted);
                        videoAndPhotoQueue.save();
                        // A row flagged as malware in the first data item is passed to DatabaseQuery.deleteById
                        // and reported to the listener when one is set. The expense bookkeeping
                        // for that row is then skipped.
                        if (response.body() != null && response.body().getData().size() > 0 && response.body().getData().get(0).isMalware()) {
                            DatabaseQuery.deleteById(VideoAndPhotoQueue.class, addDocUpdateQueue.getId());

                            WritableMap map = Arguments.createMap();
                            map.putString("eventName", "MALWARE_FILE_FOUND_NATIVE");

                            if (malwareListener != null)
                                malwareListener.malwareFound("OnAnalyticsEvent", map);
                            continue;
                        }
                        // Only rows linked to an expense feed it. For example, with documentURLs
                        // "u1", photos "7, 9", row id 7 and returned URL u2, the expense ends up
                        // with documentURLs "u1, u2" and photos "9".
                        if (!TextUtils.isEmpty(addDocUpdateQueue.getExpenseId())) {
                            // The expense id is stored as text on the row and parsed to the long
                            // key of the ExpenseQueue row.
                            ExpenseQueue expense = DatabaseQuery.findById(ExpenseQueue.class, Long.parseLong(addDocUpdateQueue.getExpenseId()));
                            if (!TextUtils.isEmpty(expense.getDocumentURLs())) {
                                expense.setDocumentURLs(expense.getDocumentURLs().concat(", "));
                            }
                            if (response.body() != null && response.body().getData().size() > 0 && !TextUtils.isEmpty(expense.getDocumentURLs().concat(response.body().getData().get(0).getMediaUrl()))) {
                                expense.setDocumentURLs(expense.getDocumentURLs().concat(response.body().getData().get(0).getMediaUrl()));
                            }
                            // contains is a substring test, so "17" also matches 7. The loop below
                            // then drops only entries equal to the id, so 17 stays.
                            if (expense.getPhotos().contains(String.valueOf(addDocUpdateQueue.getId()))) {
                                String[] photos = expense.getPhotos().split(", ");
                                String postPhotos = "";
                                for (String path : photos) {
                                    if (!path.equalsIgnoreCase(String.valueOf(addDocUpdateQueue.getId())))
                                        if (!TextUtils.isEmpty(postPhotos))
                                            postPhotos = postPhotos.concat(", ").concat(path);
                                        else postPhotos = postPhotos.concat(path);
                                }
                                expense.setPhotos(postPhotos);
                            }
                            // The expense is saved before the row is deleted, so its new URL and
                            // shorter photo list are stored before the row that supplied them is
                            // gone.
                            expense.save();
                            DatabaseQuery.deleteById(VideoAndPhotoQueue.class, addDocUpdateQueue.getId());
                        }
                    }

                    // Without a listener, a successful expense photo posts the pending expenses at
                    // once, so an expense whose last photo has just arrived does not wait for the
                    // next pass.
                    if (uploadResponseListener != null) {
                        uploadResponseListener.onUploadResponse(response.body());
                    } else if (inspectionType.equalsIgnoreCase(InspectionConstants.TYPE_EXPENSE)) {
                        uploadPendingExpenses();
                    }
                }


            }

            @Override
            public void onFailure(Call<UploadPhotoResponseAddDocuments> call, Throwable t) {
                // A transport failure puts the row back to pending, and the next pass uploads it
                // again.
                VideoAndPhotoQueue videoAndPhotoQueue = DatabaseQuery.findById(VideoAndPhotoQueue.class, videoPhoto.getId());
                videoAndPhotoQueue.setUploadStatus(InspectionConstants.UPLOAD_PENDING + "");
                videoAndPhotoQueue.save();
            }
        };

        Log.e("uploadAddDocumentPhoto", "uploadAddDocumentPhoto ::: " + new Gson().toJson(uploadAddDocumentPhoto));
        // The type check matches the one used for the name fields, so an expense row always
        // reaches the expense endpoint and every other row the document endpoint.
        if (inspectionType.equalsIgnoreCase(InspectionConstants.TYPE_EXPENSE)) {
            apiClient.uploadService.uploadExpensePhoto(filePart, uploadAddDocumentPhoto, callback);
        } else {
            apiClient.uploadService.uploadDocumentPhoto(filePart, uploadAddDocumentPhoto, callback);
        }

    }

    /**
     * The file is sent as a multipart part named "file".
     */
    private void uploadSignatureFile(String entityId, String documentCode, String providerPhoneNo, String jobId, String inspectionType, String inspectionId, String representativeName, final String signFileName, final long videoId, String tag) {
        RequestBody requestBody;
        // Uses the shared ApiClient instance directly, not the apiClient field. It is called from
        // UploadResultListener only when the pass is a retry and remote documents are enabled.
        ApiClient client = ApiClient.getInstance();
        File file = new File(signFileName);
        try {
            // The body reads the whole file as it is sent.
            requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part filePart1 = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            client.uploadService.uploadSignature(entityId, providerPhoneNo, jobId, inspectionType, inspectionId, representativeName, filePart1, tag, new ResponseCallback<UploadFileResponse>() {
                @Override
                public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                    // A non-200 code, like onFailure, leaves the signature fields unchanged, so
                    // the next successful upload in the job runs the signature check again.
                    int success = response.code();
                    Log.d("Signature", "success");
                    // The signature is marked captured and uploaded only when code() returns 200.
                    // This stops the signature checks from firing again for this job.
                    if (success == 200) {
                        VideoAndPhotoQueue videoAndPhotoQueue = DatabaseQuery.findById(VideoAndPhotoQueue.class, videoId);
                        videoAndPhotoQueue.setSignatureStatus(InspectionConstants.SIGNATURE_CAPTURED + "");
                        videoAndPhotoQueue.setSignatureUploadStatus(InspectionConstants.SIGNATURE_UPLOADED + "");
                        videoAndPhotoQueue.save();
                    }
                }

                @Override
                public void onFailure(Call<UploadFileResponse> call, Throwable t) {
                }
            });

        } catch (Exception fnf) {
            // If the request cannot be built, the error is only printed, and the row keeps its
            // not-uploaded signature status for a later check.
            fnf.printStackTrace();
        }
    }

    /**
     * On a 200 it sets the same two signature fields as the file upload, so the checks in
     * UploadResultListener treat a skipped signature as uploaded. The callers pass the row's
     * inspection id as jobNumber.
     */
    private void uploadSkipSignature(String jobNumber, SkipVideoORPhoto skip, final long videoId) {
        ApiClient client = ApiClient.getInstance();
        client.uploadService.skipSignature(jobNumber, skip, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                int success = response.code();
                if (success == 200) {
                    VideoAndPhotoQueue videoAndPhotoQueue = DatabaseQuery.findById(VideoAndPhotoQueue.class, videoId);
                    videoAndPhotoQueue.setSignatureStatus(InspectionConstants.SIGNATURE_CAPTURED + "");
                    videoAndPhotoQueue.setSignatureUploadStatus(InspectionConstants.SIGNATURE_UPLOADED + "");
                    videoAndPhotoQueue.save();
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Returns false both when the file is already gone and when File.delete fails, so callers
     * cannot tell these apart from the result.
     */
    private boolean deleteFile(String filePath) {
        java.io.File file = new java.io.File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * One instance is made for each non-document row in a pass. As an inner class, it reads the
     * manager's apiClient, malwareListener and remoteDocumentsEnabled when a callback arrives, not
     * when the row was queued.
     */
    public class UploadResultListener implements PhotoUploader.UploadCallback {

        /**
         * Fixed when the row is queued; together with remoteDocumentsEnabled it chooses between
         * signature upload and skip.
         */
        boolean isRetry;
        /**
         * Key of the queued row this listener reports on; the success path uses it to find that
         * row.
         */
        long id;

        public UploadResultListener(boolean isRetry, long id) {
            this.isRetry = isRetry;
            this.id = id;
        }


        @Override
        public void onUploadSuccess(String callTo, String phoneNumber, String jobId, String createdAt, String notes, String latitude, String longitude, String address, String toInspection, String mediaType, String originalPath, int localId, boolean isDrenote, String entityId, UploadFileResponse uploadFileResponse) {

            // The server id is parsed only when it is non-empty and all digits: "123" gives 123,
            // "a12" gives 0. A digit string too large for an int makes parseInt throw out of this
            // callback.
            int attchmentId = 0;
            if (!TextUtils.isEmpty(uploadFileResponse.getId()) && TextUtils.isDigitsOnly(uploadFileResponse.getId())) {
                attchmentId = Integer.parseInt(uploadFileResponse.getId());
            }

            apiClient.photoUploader.sendJobFileWithTag(localId, attchmentId);

            toInspection.equalsIgnoreCase(InspectionConstants.TYPE_PRE_INSPECTION);

            // Filtering by the listener's own id, not localId, ties the update to the row this
            // listener was created for.
            List<VideoAndPhotoQueue> videoAndPhotoQueues = DatabaseQuery.where(" jobId = ? and id = ?", jobId, this.id + "").find(VideoAndPhotoQueue.class);
            for (VideoAndPhotoQueue videoAndPhotoQueue : videoAndPhotoQueues) {

                // Empty when the server sends no id. This value is stored on the row and later
                // passed to the signature calls as the inspection id.
                String inspectionId = "";
                if (!TextUtils.isEmpty(uploadFileResponse.getId()))
                    inspectionId = uploadFileResponse.getId() + "";

                // Read again by id so that the status, inspection id and file deletion work on the
                // stored row.
                videoAndPhotoQueue = DatabaseQuery.findById(VideoAndPhotoQueue.class, videoAndPhotoQueue.getId());
                videoAndPhotoQueue.setUploadStatus(InspectionConstants.UPLOAD_DONE + "");
                videoAndPhotoQueue.setInspectionId(inspectionId);
                boolean isDeleted = deleteFile(videoAndPhotoQueue.getVideoOrPhotoPath());
                InspectionUtils.logDebug(logTag, "Photo deleted = " + isDeleted);

                videoAndPhotoQueue.save();

                // A malware result deletes the row, and the job's inspection status is not
                // advanced for it.
                if (uploadFileResponse.isMalware()) {

                    DatabaseQuery.deleteById(VideoAndPhotoQueue.class, videoAndPhotoQueue.getId());

                    WritableMap map = Arguments.createMap();
                    map.putString("eventName", "MALWARE_FILE_FOUND_NATIVE");

                    if (malwareListener != null)
                        malwareListener.malwareFound("OnAnalyticsEvent", map);

                } else {
                    InspectionStatus inspectionStatus;
                    // The pre-inspection type gives PRE_INSPECTION_DONE; every other type,
                    // post-inspection included, gives POST_INSPECTION_DONE.
                    if (toInspection.equalsIgnoreCase(InspectionConstants.TYPE_PRE_INSPECTION)) {
                        inspectionStatus = InspectionStatus.PRE_INSPECTION_DONE;
                    } else {
                        inspectionStatus = InspectionStatus.POST_INSPECTION_DONE;
                    }
                    try {
                        // A failure here is only logged, so the signature checks below still run.
                        DBHandler.saveJobPrePostDetails(videoAndPhotoQueue.getJobNumber(), inspectionStatus);
                    } catch (Exception exc) {
                        InspectionUtils.logDebug(logTag, exc.getMessage());
                        exc.printStackTrace();
                    }
                }

                // The signature step runs once all rows of a phase are done: the phase has at
                // least one row, all of them are uploaded, no signature is uploaded yet, and at
                // least one captured signature is waiting. For example, three pre rows, all done,
                // none uploaded and one captured will send; two of three done will wait.
                try {
                    //get pre success file
                    List<VideoAndPhotoQueue> preUplodResultFiles = DatabaseQuery.where("uploadStatus = ? and jobId = ? and inspectionType = ? ", InspectionConstants.UPLOAD_DONE + "", jobId, InspectionConstants.TYPE_PRE_INSPECTION).find(VideoAndPhotoQueue.class);

                    //get all pre
                    List<VideoAndPhotoQueue> totalPreFiles = DatabaseQuery.where(" jobId = ? and inspectionType = ? ", jobId, InspectionConstants.TYPE_PRE_INSPECTION).find(VideoAndPhotoQueue.class);

                    //pre signatures already uploaded
                    List<VideoAndPhotoQueue> isSignatureNotDone = DatabaseQuery.where("signatureUploadStatus = ? and jobId = ? and inspectionType = ?", InspectionConstants.SIGNATURE_UPLOADED + "", jobId, InspectionConstants.TYPE_PRE_INSPECTION).find(VideoAndPhotoQueue.class);
                    //get pre captured signature
                    List<VideoAndPhotoQueue> capturedSignature = DatabaseQuery.where("signatureStatus = ? and signatureUploadStatus = ? and jobId = ? and inspectionType = ?", InspectionConstants.SIGNATURE_CAPTURED + "", InspectionConstants.SIGNATURE_NOT_UPLOADED + "", jobId, InspectionConstants.TYPE_PRE_INSPECTION).find(VideoAndPhotoQueue.class);

                    if (preUplodResultFiles.size() == totalPreFiles.size() && preUplodResultFiles.size() != 0 && isSignatureNotDone.size() == 0 && capturedSignature.size() > 0) {

                        // The first done row supplies the ids for the request, and its id is the
                        // row whose signature fields are marked after a 200.
                        VideoAndPhotoQueue signatureQueueInfo = preUplodResultFiles.get(0);
                        // Only a retry pass with remote documents enabled sends the signature
                        // file; every other pass calls the skip-signature endpoint instead.
                        if (isRetry && remoteDocumentsEnabled) {
                            uploadSignatureFile(signatureQueueInfo.getEntityID(), signatureQueueInfo.getDocumentCode(), signatureQueueInfo.getProviderPhoneNo(), signatureQueueInfo.getJobId(), signatureQueueInfo.getInspectionType(), signatureQueueInfo.getInspectionId(), signatureQueueInfo.getRepresentativeName(), signatureQueueInfo.getSignFileName(), signatureQueueInfo.getId(), InspectionConstants.PRE_SIGNATURE_TAG);
                        } else {
                            SkipVideoORPhoto skip = new SkipVideoORPhoto();
                            skip.setInspectionType(toInspection);
                            skip.setJobId(signatureQueueInfo.getJobId());
                            uploadSkipSignature(signatureQueueInfo.getInspectionId(), skip, signatureQueueInfo.getId());
                        }
                    }

                    //get post success file
                    List<VideoAndPhotoQueue> postUplodResultFiles = DatabaseQuery.where("uploadStatus = ? and jobId = ? and inspectionType = ? ", InspectionConstants.UPLOAD_DONE + "", jobId, InspectionConstants.TYPE_POST_INSPECTION).find(VideoAndPhotoQueue.class);
                    //get all post
                    List<VideoAndPhotoQueue> totalPostFiles = DatabaseQuery.where(" jobId = ? and inspectionType = ? ", jobId, InspectionConstants.TYPE_POST_INSPECTION).find(VideoAndPhotoQueue.class);

                    //post signatures already uploaded
                    isSignatureNotDone = DatabaseQuery.where("signatureUploadStatus = ? and jobId = ? and inspectionType = ?", InspectionConstants.SIGNATURE_UPLOADED + "", jobId, InspectionConstants.TYPE_POST_INSPECTION).find(VideoAndPhotoQueue.class);
                    //get post captured signature
                    capturedSignature = DatabaseQuery.where("signatureStatus = ? and signatureUploadStatus = ? and jobId = ? and inspectionType = ?", InspectionConstants.SIGNATURE_CAPTURED + "", InspectionConstants.SIGNATURE_NOT_UPLOADED + "", jobId, InspectionConstants.TYPE_POST_INSPECTION).find(VideoAndPhotoQueue.class);

                    // The post-inspection phase uses the same four-part test as the pre block;
                    // both blocks are checked after every successful upload in the job.
                    if (postUplodResultFiles.size() == totalPostFiles.size() && postUplodResultFiles.size() != 0 && isSignatureNotDone.size() == 0 && capturedSignature.size() > 0) {

                        VideoAndPhotoQueue signatureQueueInfo = postUplodResultFiles.get(0);
                        if (isRetry && remoteDocumentsEnabled) {
                            uploadSignatureFile(signatureQueueInfo.getEntityID(), signatureQueueInfo.getDocumentCode(), signatureQueueInfo.getProviderPhoneNo(), signatureQueueInfo.getJobId(), signatureQueueInfo.getInspectionType(), signatureQueueInfo.getInspectionId(), signatureQueueInfo.getRepresentativeName(), signatureQueueInfo.getSignFileName(), signatureQueueInfo.getId(), InspectionConstants.POST_SIGNATURE_TAG);
                        } else {
                            SkipVideoORPhoto skip = new SkipVideoORPhoto();
                            skip.setInspectionType(toInspection);
                            skip.setJobId(signatureQueueInfo.getJobId());
                            uploadSkipSignature(signatureQueueInfo.getInspectionId(), skip, signatureQueueInfo.getId());
                        }
                    }

                } catch (Exception exc) {
                    // A failing query or call ends the signature checks for this row only; the
                    // next successful upload in the job checks again.
                    exc.printStackTrace();
                }

            }
        }

        /**
         * Uses the id it is given, not the listener's field. The row is set back to pending so
         * that the next pass tries it again.
         */
        @Override
        public void onError(String msg, long id) {
            InspectionUtils.logDebug(logTag, "onFailure" + msg);

            VideoAndPhotoQueue videoAndPhotoQueue = DatabaseQuery.findById(VideoAndPhotoQueue.class, id);
            videoAndPhotoQueue.setUploadStatus(InspectionConstants.UPLOAD_PENDING + "");
            videoAndPhotoQueue.save();
        }
    }
}
