/*
 * Captures a signature on a landscape pad and then either uploads it directly or turns the
 * inspection's photo files into upload-queue rows that carry the signature. onCreate reads the
 * job, inspection type and video/photo flag from the intent, points the session and API client at
 * the job's base URL and token, may close at once for a drop-off job already signed, and then sets
 * up views and listeners. The pad's listener keeps hasSignatureDrawn in step with what is drawn,
 * and the save button does nothing until it is true. On save, with a network connection, the
 * bitmap is written to a file. The video/photo flow uploads it through UploadService only once
 * every queued row for the job is uploaded. The other flow queues the photo files and schedules an
 * upload. finishWithResult returns the job with a refreshed photo count and resets the orientation
 * to portrait.
 */
package inspection.urgently.activities.signature;

import inspection.videoInspection.R;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.obvador.driver.networklayer.models.Job;
import com.obvador.driver.networklayer.models.UploadFileResponse;

import app.listeners.ListResultListener;
import app.logging.LoggingActivity;
import app.inspection.models.NoteEntry;
import app.network.ResponseCallback;
import app.network.UploadService;
import app.progress.UploadQueueManager;
import inspection.urgently.db.DBHandler;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionStatus;
import inspection.urgently.util.InspectionUtils;
import inspection.urgently.util.InspectionPreferences;
import inspection.urgently.views.CustomEditText;
import inspection.urgently.views.CustomTextView;
import inspection.videoInspection.VideoInspectionStrings;
import app.background.BackgroundExecutor;
import app.network.api.ApiClient;
import app.network.callback.AppLogger;
import storage.orm.DatabaseQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SignatureActivity extends LoggingActivity
        implements View.OnClickListener, ListResultListener {

    private static final String TAG = SignatureActivity.class.getSimpleName();

    private CustomTextView btnClear;
    private CustomTextView btnSave;
    private SignaturePad signaturePad;
    private CustomTextView btnViewPhotosAndNotes;

    /**
     * Set true only by onSigned when hasSignature finds coloured pixels, and reset by onClear; it
     * decides both the save button colour and whether a save click does anything.
     */
    private boolean hasSignatureDrawn = false;
    /**
     * Set from saveBitmapToFile on each save click, and copied into every queue row that
     * PhotoUploadCallback creates.
     */
    private String signFileName;

    private InspectionPreferences session;
    private CustomEditText representativeNameEdit;
    private Job job;
    /**
     * Filled from the PRE_OR_POST extra; any value other than ON_SITE_MODE gets the drop-off
     * layout and the dealer role on upload.
     */
    private String inspectionType = "";
    /**
     * Chooses the save path in onClick: a direct signature upload when true, queued photo upload
     * when false.
     */
    private boolean isVideoOrPhoto = false;
    private UploadService uploader;
    private String inspectionId;
    /**
     * inspectionId and queueId are filled only when loadUploadedQueue returns true; until then
     * queueId keeps the long default of 0.
     */
    private long queueId;

    /**
     * True between onStart and onStop.
     */
    public boolean isResumed = false;

    /**
     * Starts as the LIST_OF_PHOTOS_WITH_NOTES extra and may be replaced by onListResult; its
     * entries are matched to photo files by path to attach notes.
     */
    ArrayList<NoteEntry> photosWithNotes;

    /**
     * Only the colour reflects the signed state; the button stays clickable, and onClick checks
     * hasSignatureDrawn itself.
     */
    private void updateSaveButtonColor() {
        if (hasSignatureDrawn) {
            btnSave.setTextColor(ContextCompat.getColor(this, R.color.colorSkyBlue));
        } else {
            btnSave.setTextColor(ContextCompat.getColor(this, R.color.colorBlueWith50));
        }
    }

    // Treats the pad as signed when the red, green and blue channel sums differ
    private boolean hasSignature() {
        Bitmap bitmap = signaturePad.getSignatureBitmap();
        // getPixels fills the array row by row, so pixel (x, y) sits at index y * width + x, as
        // the loop below reads it.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int red = 0;
        int green = 0;
        int blue = 0;
        for(int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Each pixel is packed ARGB; shifting by 16, 8 and 0 and masking with 0xFF yields
                // the red, green and blue bytes. A white or grey pixel adds the same amount to all
                // three sums, for example 255 each for white, so only colours with unequal
                // channels can make the sums differ.
                red+= (pixels[(y *bitmap.getWidth()) + x] >> 16) & 0xFF;
                green+= (pixels[(y *bitmap.getWidth()) + x] >> 8) & 0xFF;
                blue+= (pixels[(y *bitmap.getWidth()) + x]) & 0xFF;
            }
        }
        return (red != green || red != blue);
    }

    /**
     * onCreate forces landscape, so portrait is restored before leaving. The photo count is
     * recounted from files on disk for this job number and inspection type, and the job goes back
     * under the same CURRENT_JOB key it came in with.
     */
    private void finishWithResult () {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent returnIntent = new Intent();
        job.setPhotoCount(InspectionUtils.countPhotoFiles(inspectionType, getApplicationContext(), job.getJobNumber()));
        returnIntent.putExtra("CURRENT_JOB", job);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Only applies to drop-off inspections. The status comes from the first stored queue row for
     * this job in drop-off mode. If no row matches, the status stays DEFAULT_SIGNATURE_STATUS and
     * the screen stays open.
     */
    private void finishIfAlreadySigned() {
        if (job == null) {
            return;
        }
        if (!inspectionType.equalsIgnoreCase(InspectionConstants.ON_DROP_OFF_MODE)) {
            return;
        }
        List<VideoAndPhotoQueue> videoAndPhotoQueues = DatabaseQuery.listAll(VideoAndPhotoQueue.class);
        int status = InspectionConstants.DEFAULT_SIGNATURE_STATUS;
        for (VideoAndPhotoQueue queue : videoAndPhotoQueues) {
            if (job.getJobId().equals(queue.getJobId()) &&
                    queue.getInspectionType().equals(InspectionConstants.ON_DROP_OFF_MODE)) {
                // A stored status that is not numeric makes parseInt throw, and that exception
                // escapes into onCreate.
                status = Integer.parseInt(queue.getSignatureStatus());
                break;
            }
        }
        // finish() does not stop onCreate, which still goes on to initViews and setListeners after
        // this returns.
        if (status == InspectionConstants.SIGNATURE_CAPTURED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            finish();
            return;
        }
    }


    /**
     * On-site mode shows the pick-up title and hides the representative name field and dividers.
     * The photos-and-notes link appears only in on-site mode outside the video/photo flow. Every
     * other mode shows the drop-off title, the name field and the dividers.
     */
    private void initViews() {
        signaturePad = findViewById(R.id.signature_pad);
        btnClear = findViewById(R.id.btn_clear);
        btnSave = findViewById(R.id.btn_save_signature);

        CustomTextView tvTitle = findViewById(R.id.tv_title);
        CustomTextView representativeNameTitle = findViewById(R.id.txt_representative_name);
        btnViewPhotosAndNotes = findViewById(R.id.txt_view_photo_and_notes);
        representativeNameEdit = findViewById(R.id.edt_name_signature_activity);
        View devider_upper = findViewById(R.id.view_devider_upper);
        View devider_lower = findViewById(R.id.view_devider_lower);

        if (inspectionType.equals(InspectionConstants.ON_SITE_MODE)){
            tvTitle.setText(getString(VideoInspectionStrings.signature_pick_up_title));
            representativeNameEdit.setVisibility(View.GONE);
            representativeNameTitle.setVisibility(View.GONE);

            if (isVideoOrPhoto) {
                btnViewPhotosAndNotes.setVisibility(View.GONE);
            } else {
                btnViewPhotosAndNotes.setVisibility(View.VISIBLE);
            }

            devider_upper.setVisibility(View.GONE);
            devider_lower.setVisibility(View.GONE);
        } else {
            tvTitle.setText(getString(VideoInspectionStrings.signature_drop_off_title));
            representativeNameEdit.setVisibility(View.VISIBLE);
            representativeNameTitle.setVisibility(View.VISIBLE);
            btnViewPhotosAndNotes.setVisibility(View.GONE);

            devider_upper.setVisibility(View.VISIBLE);
            devider_lower.setVisibility(View.VISIBLE);
        }


        if(job != null) {
            if(job.getMediaType() != null) {
                if ((job.getMediaType().equalsIgnoreCase("PHOTO"))) {
                } else if ((job.getMediaType().equalsIgnoreCase("VIDEO"))) {
                }
            }
        }
        updateSaveButtonColor();

    }

    private void setListeners() {
        btnClear.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnViewPhotosAndNotes.setOnClickListener(this);

        // The pad calls onClear when it is emptied, including through btnClear's clear(). onSigned
        // only ever sets the flag, so once one coloured stroke is seen, later strokes cannot unset
        // it.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                if (hasSignature()) {
                    hasSignatureDrawn = true;
                    updateSaveButtonColor();
                }
            }

            @Override
            public void onClear() {
                hasSignatureDrawn = false;
                updateSaveButtonColor();
            }

            @Override
            public void onStartSigning() {

            }
        });
    }

    /**
     * Returns true only when at least one queue row exists for this job and inspection type and
     * every such row has uploadStatus UPLOAD_DONE. The inspectionId and queueId are then taken from
     * the first of those rows. No rows, or any exception, gives false.
     */
    public boolean loadUploadedQueue() {
        try {
            List<VideoAndPhotoQueue> allUploadedQueue = DatabaseQuery
                    .where("uploadStatus = ? and jobId = ? and inspectionType = ? " , "" + InspectionConstants.UPLOAD_DONE, job.getJobId(), inspectionType)
                    .find(VideoAndPhotoQueue.class);
            List<VideoAndPhotoQueue> allQueue = DatabaseQuery
                    .where(" jobId = ? and inspectionType = ? ", job.getJobId(), inspectionType)
                    .find(VideoAndPhotoQueue.class);
            // Example: three rows for the job, all three uploaded, gives 3 == 3 and returns true;
            // two uploaded gives 2 != 3 and returns false; no rows at all fails the non-zero
            // check. A null job throws inside the try and also gives false.
            if (allUploadedQueue.size() == allQueue.size() && allUploadedQueue.size() != 0) {
                VideoAndPhotoQueue queue = allUploadedQueue.get(0);
                inspectionId = queue.getInspectionId();
                queueId = queue.getId();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear) {
            signaturePad.clear();
        } else if (id == R.id.btn_save_signature) {
            // Without a connection only a toast is shown: no file is written and nothing is
            // queued.
            if (InspectionUtils.isNetworkConnected(getApplicationContext())) {
                if (hasSignatureDrawn) {
                    //Saving the signature to a File
                    signFileName = InspectionUtils.saveBitmapToFile(signaturePad.getSignatureBitmap(), this, job.getJobNumber() + "_" + inspectionType);
                    if (isVideoOrPhoto) {
                        // In the video/photo flow the signature is only uploaded once every queued
                        // item for this job is at UPLOAD_DONE. Otherwise nothing happens and the
                        // screen stays open.
                        if (loadUploadedQueue()) {
                            // On-site uploads are sent with the customer role and every other type
                            // with the dealer role. Both pass the name field's text, even when
                            // that field is hidden.
                            if (inspectionType.equals(InspectionConstants.ON_SITE_MODE)) {
                                uploader.uploadSignature(session.getEntityId(), job.getDocumentCode(), session.getCompanyNumber(),
                                        job.getJobId(), inspectionType, signFileName, inspectionId,
                                        representativeNameEdit.getText().toString(), InspectionConstants.CUSTOMER_ROLE, new SignatureUploadCallback());
                            } else {
                                uploader.uploadSignature(session.getEntityId(), job.getDocumentCode(), session.getCompanyNumber(),
                                        job.getJobId(), inspectionType, signFileName, inspectionId,
                                        representativeNameEdit.getText().toString(), InspectionConstants.DEALER_ROLE, new SignatureUploadCallback());
                            }
                        }
                    } else {
                        // When loadUploadedQueue returns false, queueId keeps whatever it held
                        // before, and saveSignatureStatus writes nothing if no row has that id.
                        if (!loadUploadedQueue()) {
                            saveSignatureStatus("" + InspectionConstants.SIGNATURE_CAPTURED, "" + InspectionConstants.SIGNATURE_NOT_UPLOADED, signFileName);
                        }
                        // Photo files are found in the app directory by inspection type and job
                        // number, and the upload is flagged as carrying a signature.
                        ArrayList<File> audioFiles = InspectionUtils.listPhotoFilesByLocation(AppLogger.getAppDirectory(getApplicationContext()), inspectionType, job.getJobNumber());
                        uploadPhotos(audioFiles, true);
                    }
                }
            } else {
                InspectionUtils.showCustomToast("", getString(VideoInspectionStrings.no_internet_connection_message), getApplicationContext());
            }
        } else if (id == R.id.txt_view_photo_and_notes){
            // The photos-and-notes link behaves like the back button, so it also restores portrait
            // orientation.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // requestWindowFeature has to run before setContentView adds the content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_signature);

        ApiClient apiClient = ApiClient.getInstance();
        session = new InspectionPreferences(getApplicationContext());
        uploader = new UploadService(this);

        if (getIntent().getParcelableExtra("CURRENT_JOB") != null) {
            job = getIntent().getParcelableExtra("CURRENT_JOB");
        }

        if(getIntent().getExtras().getString("PRE_OR_POST") != null ){
            inspectionType = getIntent().getExtras().getString("PRE_OR_POST");
        }

        isVideoOrPhoto = getIntent().getExtras().getBoolean("IS_VIDEO_OR_PHOTO");

        // The extra may be absent, giving null here; the notes loop and the clear step in
        // PhotoUploadCallback both check for null.
        photosWithNotes = (ArrayList<NoteEntry>) getIntent().getSerializableExtra("LIST_OF_PHOTOS_WITH_NOTES");

        // The session and ApiClient are pointed at the job's base URL and token before any upload
        // can start from this screen.
        session.setBaseAddress(job.getBaseURL());
        session.setAccessToken(job.getAuthToken());
        apiClient.configure(job.getBaseURL(), job.getAuthToken());
        // Runs before the views are set up, so a drop-off job that is already signed finishes
        // before the user can interact.
        finishIfAlreadySigned();
        initViews();
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        isResumed = true;
    }


    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }


    @Override
    public void onListResult(ArrayList<NoteEntry> noteEntries) {
        photosWithNotes = noteEntries;
    }

    /**
     * The update runs on a background thread and looks the row up by queueId at run time; if no
     * row has that id, nothing is written.
     */
    private void saveSignatureStatus( final String signatureStatus,
                                     final String signatureUploadStatus, final String fileName) {
        BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
            @Override
            public void run() {
                VideoAndPhotoQueue queue = DatabaseQuery.findById(VideoAndPhotoQueue.class, queueId);
                if (queue != null) {
                    queue.setSignatureStatus(signatureStatus);
                    queue.setSignatureUploadStatus(signatureUploadStatus);
                    queue.setSignFileName(fileName);
                    queue.save();
                }
            }
        });
    }

    /**
     * On success the queue row is marked captured and uploaded and its file name is cleared, then
     * the screen returns its result. On failure only a toast shows and the screen stays open, so
     * the user can press save again.
     */
    public class SignatureUploadCallback implements ResponseCallback<UploadFileResponse> {
        @Override
        public void onResponse(UploadFileResponse data, boolean success) {
            if (success) {
                saveSignatureStatus("" + InspectionConstants.SIGNATURE_CAPTURED,
                        "" + InspectionConstants.SIGNATURE_UPLOADED, "");
                finishWithResult();
            } else {
                Toast.makeText(SignatureActivity.this, getString(VideoInspectionStrings.error_signature_save_message),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void uploadPhotos(ArrayList<File> audioFiles, boolean isSignature) {
        // The string this callback receives is used as the queue row address when it is not empty.
        uploader.notifyVideoCallback(job.getAddress(), new PhotoUploadCallback(audioFiles, isSignature));
    }

    public class PhotoUploadCallback implements ResponseCallback<String> {
        private ArrayList<File> files;
        boolean withSignature;

        public PhotoUploadCallback(ArrayList<File> files, boolean isSignature) {
            this.files = files;
            withSignature = isSignature;
        }

        /**
         * Runs whether or not success is true: every file becomes a new row marked UPLOAD_PENDING
         * and signature captured but not uploaded.
         */
        @Override
        public void onResponse(String data, boolean success) {
            for (File file : files) {
                AppLogger.logMessage("photo path", file.getName());
                final VideoAndPhotoQueue queue = new VideoAndPhotoQueue();
                queue.setCreatedAt(System.currentTimeMillis() + "");
                queue.setLatitude(job.getLatitude());
                queue.setLongitude(job.getLongitude());
                if (!TextUtils.isEmpty(data)) {
                    queue.setAddress(data);
                }
                queue.setDriverPhoneNumber(session.getDriverPhone());
                queue.setEntityID(session.getEntityId());
                queue.setFileName(file.getName());
                queue.setInspectionType(inspectionType);
                queue.setJobId(job.getJobId());
                queue.setJobNumber(job.getJobNumber());

                // The match ignores case on the absolute path, and if several entries match, the
                // last one's notes win.
                for (int i = 0; photosWithNotes != null && i < photosWithNotes.size(); i++) {
                    if (file.getAbsolutePath().equalsIgnoreCase(photosWithNotes.get(i).getFilePath())) {
                        queue.setNotes(photosWithNotes.get(i).getNotes());
                    }
                }

                queue.setProviderPhoneNo(session.getCompanyNumber());
                queue.setUploadStatus("" + InspectionConstants.UPLOAD_PENDING);
                queue.setVideoOrPhotoPath(file.getAbsolutePath());
                queue.setMediaType(InspectionConstants.PHOTO_MEDIA_TYPE);
                // partId is the second-to-last underscore-separated piece of the full path.
                // Example: "/dir/JOB12_3_169.jpg" splits into "/dir/JOB12", "3" and "169.jpg",
                // giving 3. A non-numeric piece makes parseInt throw.
                String[] name = file.getAbsolutePath().split(Pattern.quote("_"));
                queue.setPartId(Integer.parseInt(name[name.length - 2]));
                queue.setSignatureStatus("" + InspectionConstants.SIGNATURE_CAPTURED);
                queue.setSignatureUploadStatus("" + InspectionConstants.SIGNATURE_NOT_UPLOADED);
                queue.setSignFileName(signFileName);
                // On-site rows and rows with an empty name field store an empty representative
                // name; otherwise the trimmed text is stored.
                if (inspectionType.equalsIgnoreCase(InspectionConstants.ON_SITE_MODE) ||
                        representativeNameEdit.getText().toString().length() == 0) {
                    queue.setRepresentativeName("");
                } else {
                    queue.setRepresentativeName(representativeNameEdit.getText().toString().trim());
                }
                queue.setDocumentCode(job.getDocumentCode());
                queue.setVehicleDamage(job.isVehicleDamage());
                queue.save();

                // The job's pre/post status is chosen by type and saved on a background thread,
                // once for each queued file.
                final InspectionStatus inspectionStatus = inspectionType.equalsIgnoreCase(InspectionConstants.ON_SITE_MODE)?
                        InspectionStatus.UPLOADING_PRE_WALKAROUND :
                        InspectionStatus.UPLOADING_POST_WALKAROUND;
                BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                    @Override
                    public void run() {
                        DBHandler.saveJobPrePostDetails(queue.getJobNumber(), inspectionStatus);
                    }
                });
            }
            // One upload run is scheduled after all rows are saved, with the signature flag and
            // the job's signature-required setting.
            new UploadQueueManager(getApplicationContext(), job.isSignatureRequired()).scheduleVideoUpload(withSignature, null);

            // The network is checked again here; if the connection has dropped, the rows stay
            // queued but the screen stays open.
            if (InspectionUtils.isNetworkConnected(getApplicationContext())) {
                finishWithResult();
            }

            // The list is emptied in place, so the same list object held in this field is cleared
            // too.
            if (photosWithNotes != null) {
                photosWithNotes.clear();
            }
            InspectionUtils.logDebug(TAG, "Data saved success fully!");
        }
    }
}
