/*
 * Drives one walkaround video for a job. onCreate reads the job and the pre/post type from the
 * intent, stores them in InspectionPreferences, configures ApiClient and launches the recorder at
 * once under request code 6969. onActivityResult then either shows the recording for review,
 * records again, or saves a skip and returns RESULT_CANCELED. From review the user can add a note,
 * discard and re-record, or save. Saving compresses the file in an AsyncTask, and then
 * SaveVideoCallback queues the upload, sets the job status and returns RESULT_OK. The state codes
 * 0, 1 and 2 passed to setViewState decide which controls show at each stage.
 */
package inspection.videoInspection;

import inspection.videoInspection.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentManager;

import app.logging.LoggingActivity;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.network.ResponseCallback;
import app.network.UploadService;
import app.progress.UploadQueueManager;
import app.network.api.ApiClient;
import app.background.BackgroundExecutor;

import com.obvador.driver.networklayer.models.Job;
import com.obvador.driver.networklayer.models.SkipVideoORPhoto;

import inspection.urgently.db.DBHandler;
import inspection.urgently.db.SkipVideoOrPhoto;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionPreferences;
import inspection.urgently.util.InspectionStatus;
import inspection.urgently.util.InspectionUtils;
import inspection.urgently.views.CustomButton;
import inspection.urgently.views.CustomEditText;

import java.io.File;
import java.text.DecimalFormat;

import videoCompressorInspection.video.MediaController;

public class MainActivityVideo extends LoggingActivity implements View.OnClickListener {

    private VideoView videoView;
    private CustomButton saveButton;
    private ImageView closeButton;
    private CustomButton additionalNoteButton;
    private CustomEditText additionalTextEdit;
    private String tag = MainActivityVideo.class.getSimpleName();
    /**
     * Both values are set from the recorder's result; videoPath stays null until a recording
     * returns, which onResume checks.
     */
    private String videoPath, fileName;
    private InspectionPreferences prefs;

    /**
     * Read from the CURRENT_JOB extra in onCreate and sent back in both result intents.
     */
    private Job job;

    /**
     * Comes from the PRE_OR_POST extra and is compared with ON_SITE_MODE to choose between pre and
     * post statuses.
     */
    private String inspectionType;
    /**
     * Kept as a field so onDestroy can dismiss it if the activity is torn down while compression
     * runs.
     */
    private ProgressDialog progressDialog;

    private UploadService uploader;

    /**
     * Deletes the reviewed file, hides every control (state 0) and records again. The retry flag
     * is set to true here, while the other restart paths set it to false.
     */
    private void discardVideo() {
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
        }
        setViewState(0);
        prefs.setIsFromRetry(true);
        startRecording();
    }

    private void playVideo() {
        // Review controls (state 2) are shown before playback starts, so the note, save and close
        // buttons are visible while the video loops.
        setViewState(2);
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The alert's negative answer leads to discardVideo through AlertCallback, so a
                // video that cannot play can be recorded again.
                showAlert("", getString(VideoInspectionStrings.cant_play_video));
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
        videoView.start();
    }

    private void initViews() {
        videoView = findViewById(R.id.videoView);
        additionalNoteButton = findViewById(R.id.btn_additional_note);
        saveButton = findViewById(R.id.btn_save);
        additionalTextEdit = findViewById(R.id.edt_additional_text);
        closeButton = findViewById(R.id.btnClose);
        // The Done action plus a plain text input type gives the keyboard a Done key, which the
        // listener below handles.
        additionalTextEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        additionalTextEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        additionalNoteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        additionalTextEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                // Returning false lets the default Done handling still run after the soft input
                // mode is changed.
                return false;
            }
        });
    }

    /**
     * Builds the recorder with fixed settings and starts it for a result under request code 6969,
     * which onActivityResult matches. Recordings are saved in an Acme_PrePost folder under
     * external storage.
     */
    public void startRecording() {

        File file = new File(Environment.getExternalStorageDirectory(), "Acme_PrePost");
        // The result of mkdirs is not checked; it is false when the folder already exists as well
        // as on failure.
        file.mkdirs();

        VideoRecorderBuilder builder = new VideoRecorderBuilder(this);
        builder.setSaveDirectory(file);
        builder.setShowPortraitWarning(false);
        builder.setStopIcon(R.drawable.stop_button);
        builder.setRecordIcon(R.drawable.start_button);
        builder.setDefaultToFrontCamera(false);
        builder.setAllowRetry(false);
        builder.setCountdownSeconds(5);
        builder.setVideoBitRate(1024 * 1000);
        builder.setAudioBitRate(50 * 1000);
        builder.setVideoFrameRate(24);
        builder.setAutoSubmit(true);
        // 16 / 9f is float division, about 1.78; written as 16 / 9 it would be integer division
        // and give 1.
        builder.setPreferredAspectRatio(16 / 9f);
        builder.setVideoQualityFactor(1f);
        builder.setUseVideoLabel(VideoInspectionStrings.mcam_use_video);
        builder.prepare();
        builder.start(6969);
    }


    /**
     * Receive the result of the video recording.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the recorder started in startRecording are handled here.
        if (requestCode == 6969) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // The file path is taken straight from the URI the recorder returned.
                File file = new File(uri.getPath());
                InspectionUtils
                        .log(tag, String.format("Saved to: %s, size: %s", file.getAbsolutePath(), getFileSizeText(file)));
                // If the reported file is missing, recording starts over instead of reviewing
                // nothing.
                if (file.exists()) {
                    videoPath = file.getAbsolutePath();
                    fileName = file.getName();
                    playVideo();
                } else {
                    prefs.setIsFromRetry(false);
                    startRecording();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled result carries either a skip extra or a re-capture extra; with
                // neither, nothing happens and the activity stays as it is.
                if (data != null && data.hasExtra("status_extra_skip")) {
                    // A skip needs the network. Without it a toast is shown and the method returns
                    // without finishing.
                    if (!InspectionUtils.isNetworkConnected(this)) {
                        InspectionUtils.showCustomToast(getString(VideoInspectionStrings.error_title),
                                getString(VideoInspectionStrings.no_internet_connection_message), this);
                        return;
                    }

                    // The skip is saved locally before the background call, so it is kept even if
                    // the phone checks below stop the server submission.
                    SkipVideoOrPhoto skipVideoOrPhoto = new SkipVideoOrPhoto();
                    skipVideoOrPhoto.setINSPECTION_TYPE(inspectionType);
                    skipVideoOrPhoto.setJOB_ID(job.getJobId());
                    skipVideoOrPhoto.save();

                    BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                        @Override
                        public void run() {
                            // The status update and server submission also need the driver and
                            // company phones stored in onCreate. If either is missing, only the
                            // local skip record exists.
                            if (job != null && !TextUtils.isEmpty(prefs.getDriverPhone()) && !TextUtils
                                    .isEmpty(prefs.getCompanyNumber())) {
                                SkipVideoORPhoto obj = new SkipVideoORPhoto();
                                obj.setInspectionType(inspectionType);
                                obj.setJobId(job.getJobId());

                                // ON_SITE_MODE marks the pre walkaround; any other type is treated
                                // as post.
                                InspectionStatus status = inspectionType.equalsIgnoreCase(InspectionConstants.ON_SITE_MODE) ? InspectionStatus.NO_PRE_WALKAROUND : InspectionStatus.NO_POST_WALKAROUND;
                                DBHandler.saveJobPrePostDetails(job.getJobNumber(), status);
                                uploader.submitSkipVideoOrPhoto(prefs.getDriverPhone(), prefs.getCompanyNumber(), inspectionType, obj);
                            }
                        }
                    });

                    Intent intent = new Intent();
                    // The job returned to the caller carries a photo count of zero.
                    job.setPhotoCount(0);
                    intent.putExtra("CURRENT_JOB", job);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else if (data != null && data.hasExtra("STATUS_EXTRA_RECAPTURE")) {
                    prefs.setIsFromRetry(false);
                    startRecording();
                }
            } else if (data != null) {
                // getSerializableExtra returns null when the extra is absent, and then the retry
                // is skipped.
                Exception e = (Exception) data.getSerializableExtra("mcam_error");
                if (e != null) {
                    e.printStackTrace();
                    InspectionUtils.log(tag, "Error: " + e.getMessage());
                    // The recording failed, so it is taken again.
                    prefs.setIsFromRetry(false);
                    startRecording();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The note button switches to state 1, which shows the text box and hides the note button,
        // then focuses the box and opens the keyboard.
        if (v.getId() == R.id.btn_additional_note) {
            setViewState(1);
            additionalTextEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(additionalTextEdit, InputMethodManager.SHOW_IMPLICIT);

        } else if (v.getId() == R.id.btn_save) {
            // Save compresses first; the upload steps run only when compression reports success.
            new UploadVideoTask().execute();
        } else if (v.getId() == R.id.btnClose) {
            discardVideo();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_video);
        videoPath = null;
        uploader = new UploadService(this);
        prefs = new InspectionPreferences(getApplicationContext());
        if (getIntent() != null) {
            if (getIntent().getParcelableExtra("CURRENT_JOB") != null) {
                job = getIntent().getParcelableExtra("CURRENT_JOB");
                // The file name is set again below after inspectionType is read from PRE_OR_POST,
                // so that value is used when the extra is present.
                prefs.setFileName(job.getJobNumber() + "_" + inspectionType);
            }

            if (getIntent().getStringExtra("PRE_OR_POST") != null) {
                inspectionType = getIntent().getStringExtra("PRE_OR_POST");
                prefs.setFileName(job.getJobNumber() + "_" + inspectionType);
            }
            prefs.setJobType(inspectionType);
            prefs.setCompanyNumber(job.getProviderPhone());
            prefs.setDriverPhone(job.getDriverPhone());
            prefs.setEntityId(job.getEntityId());
            prefs.setEntityType(job.getEntityType());
            // The base URL and token are stored and also passed to ApiClient, so later network
            // calls use this job's endpoint and credentials.
            prefs.setBaseAddress(job.getBaseURL());
            prefs.setAccessToken(job.getAuthToken());
            ApiClient.getInstance().configure(job.getBaseURL(), job.getAuthToken());
        }
        prefs.setInspectionSkipRequired(job.isInspectionSkipRequired());
        prefs.setTakeVideoAccepted(false);

        // The views must be found before recording starts, because the result handling and
        // setViewState use them.
        initViews();
        prefs.setIsFromRetry(false);
        startRecording();
    }


    @Override
    protected void onDestroy() {

        // Dismissing the dialog here keeps its window from outliving the activity if compression
        // is still running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int result = grantResults[0];
    }

    /**
     * The body is empty, so back does nothing. The activity finishes only in the skip and save
     * paths.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Playback restarts only on return to a review stage whose recorded file is still on disk.
        if (videoView.getVisibility() == View.VISIBLE) {
            if (videoPath != null) {
                File f = new File(videoPath);
                if (f.exists()) {
                    playVideo();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The unit comes from the base-1024 logarithm. For 5,000,000 bytes, 6.70 / 3.01 = 2.22, which
     * gives digit group 2, and 5,000,000 / 1,048,576 prints as 4.77 MB.
     */
    private String formatFileSize(long size) {
        // Zero and negative sizes skip the logarithm, which is undefined there, and print as plain
        // bytes.
        if (size <= 0) {
            return size + " B";
        }
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroup = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroup)) + " " + units[digitGroup];
    }

    /**
     * State 0 hides everything while recording. State 1 is review with the note box shown and the
     * note button hidden. State 2 is review with the note button shown and the box hidden. Any
     * other value changes nothing.
     */
    public void setViewState(int state) {
        switch (state) {
            case 0:
                videoView.setVisibility(View.GONE);
                additionalNoteButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                additionalTextEdit.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                break;
            case 1:
                videoView.setVisibility(View.VISIBLE);
                additionalNoteButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                additionalTextEdit.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                videoView.setVisibility(View.VISIBLE);
                additionalNoteButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                additionalTextEdit.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private String getFileSizeText(File file) {
        return formatFileSize(file.length());
    }

    private void showAlert(String title, String message) {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog has an OK button and a "no" button, and it cannot be cancelled, so one of the
        // two answers must be chosen.
        ConfirmDialogFragment dialog =
                ConfirmDialogFragment.newInstance(title, message, getString(VideoInspectionStrings.ok_button_text),
                        getString(VideoInspectionStrings.no));
        dialog.setListener(new AlertCallback());
        dialog.setCancelable(false);
        dialog.show(fm, ConfirmDialogFragment.class.getName() + "");
    }

    /**
     * Receives the answer to the playback-error alert built in showAlert.
     */
    public class AlertCallback implements DialogCallback {

        /**
         * Only the "no" (negative) answer discards; confirming leaves the video as it is.
         */
        @Override
        public void onResult(String optional, boolean negative) {
            if (negative) {
                discardVideo();
            }
        }
    }

    /**
     * Called with the address the upload service resolved after compression succeeded. It builds a
     * pending queue entry, schedules the upload, records the uploading status and returns the job
     * to the caller.
     */
    public class SaveVideoCallback implements ResponseCallback<String> {
        @Override
        public void onResponse(final String address, boolean success) {

            String notes = additionalTextEdit.getText().toString().trim();
            final VideoAndPhotoQueue queue = new VideoAndPhotoQueue();
            queue.setCreatedAt(System.currentTimeMillis() + "");
            queue.setLatitude(job.getLatitude());
            queue.setLongitude(job.getLongitude());
            // An empty address leaves the queue entry's address unset.
            if (!TextUtils.isEmpty(address))
                queue.setAddress(address);
            queue.setDriverPhoneNumber(job.getDriverPhone());
            queue.setFileName(fileName);
            queue.setInspectionType(inspectionType);
            queue.setJobId(job.getJobId());
            queue.setJobNumber(job.getJobNumber());
            queue.setNotes(notes + "");
            queue.setProviderPhoneNo(job.getProviderPhone());
            queue.setUploadStatus(InspectionConstants.UPLOAD_PENDING + "");
            // The queued path is the file name inside an Acme_Videos folder next to the recorded
            // file, not the recorded file itself.
            queue.setVideoOrPhotoPath(new File(videoPath).getParent() + "/Acme_Videos/" + fileName);
            queue.setMediaType(InspectionConstants.VIDEO_MEDIA_TYPE);
            queue.setDocumentCode(job.getDocumentCode());
            queue.setVehicleDamage(job.isVehicleDamage());
            queue.save();


            new UploadQueueManager(getApplicationContext(), job.isSignatureRequired()).scheduleVideoUpload(false, null);

            // The pre or post uploading status is chosen the same way as in the skip path, then
            // saved off the main thread.
            final InspectionStatus status = inspectionType.equalsIgnoreCase(InspectionConstants.ON_SITE_MODE) ? InspectionStatus.UPLOADING_PRE_WALKAROUND : InspectionStatus.UPLOADING_POST_WALKAROUND;

            BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                @Override
                public void run() {
                    DBHandler.saveJobPrePostDetails(queue.getJobNumber(), status);
                }
            });

            // The keyboard is hidden before finishing, since the note box may still have focus.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(additionalTextEdit.getWindowToken(), 0);

            Intent intent = new Intent();
            intent.putExtra("CURRENT_JOB", job);
            intent.putExtra("IS_VIDEO_OR_PHOTO", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Compresses the recorded video off the main thread behind a progress dialog that cannot be
     * cancelled. On failure the dialog closes and the review screen stays.
     */
    class UploadVideoTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            return MediaController.getInstance().compressVideo(videoPath, fileName);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivityVideo.this);
            progressDialog.setMessage("Saving the video....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressDialog.dismiss();
            if (aBoolean)
                uploader.notifyVideoCallback(job.getAddress(), new SaveVideoCallback());
        }
    }
}
