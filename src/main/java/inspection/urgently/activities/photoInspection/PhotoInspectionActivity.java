/*
 * Runs one photo inspection for a job and queues the captured photos for upload. onCreate calls
 * initViews, which reads the intent extras, copies job details into InspectionPreferences,
 * configures the shared ApiClient and adds one fragment to the screen: a document fragment, a bike
 * inspection fragment or a car inspection fragment. It also deletes this job's leftover files on a
 * background thread. The fragments hand back notes and section state through onListResult and
 * onProgress. The skip, customer-unavailable and approve clicks count the photo files on disk
 * against the job's minimum, then either open the signature screen or save one VideoAndPhotoQueue
 * row per file once the uploader's callback returns an address, and close the screen with
 * RESULT_CANCELED and the updated job.
 */
package inspection.urgently.activities.photoInspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.background.BackgroundExecutor;
import app.inspection.listeners.DoneListener;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.listeners.ListResultListener;
import app.listeners.ProgressCallback;
import app.inspection.models.DocumentItem;
import app.inspection.models.InspectionItem;
import app.inspection.models.NoteEntry;
import app.network.ResponseCallback;
import app.network.UploadService;
import app.network.api.ApiClient;
import app.network.callback.AppLogger;
import app.progress.ProgressDialogManager;
import app.progress.UploadQueueManager;

import com.obvador.driver.networklayer.models.Job;
import com.obvador.driver.networklayer.models.SkipVideoORPhoto;

import inspection.urgently.activities.signature.SignatureActivity;
import inspection.urgently.db.DBHandler;
import inspection.urgently.db.PhotoListInsideSection;
import inspection.urgently.db.SkipVideoOrPhoto;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionStatus;
import inspection.urgently.util.InspectionUtils;
import inspection.urgently.util.InspectionPreferences;
import inspection.urgently.views.CustomButton;
import inspection.urgently.views.CustomTextView;
import inspection.videoInspection.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class PhotoInspectionActivity extends FragmentActivity implements View.OnClickListener, ProgressCallback, ListResultListener {
    private static final String TAG = PhotoInspectionActivity.class.getSimpleName();
    /**
     * The receiver is registered in onResume and unregistered in onPause, so it only writes log
     * entries while the screen is in front. It builds the entry from logger_data, then adds the
     * error text on a new line and the response under an "API Response:" header, each only when
     * non-empty. For example, data "A", an empty error and response "R" give "A\nAPI Response:
     * \nR".
     */
    BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("log_intent_filter")) {
                // Nothing is written unless file logging is switched on in the preferences.
                if (preferences != null && preferences.isDriverFileLoggingStatus()) {
                    String errorData = intent.getExtras().getString("logger_error_data");
                    String data = intent.getExtras().getString("logger_data");
                    String responseData = intent.getExtras().getString("logger_response_data");
                    StringBuilder builder = new StringBuilder();
                    builder.append(data);
                    if (!TextUtils.isEmpty(errorData)) {
                        builder.append("\n");
                        builder.append(errorData);
                    }
                    if (!TextUtils.isEmpty(responseData)) {
                        builder.append("\nAPI Response: \n");
                        builder.append(responseData);
                    }
                    String loggedMessage = builder.toString();
                    InspectionUtils.writeLogEntry(loggedMessage, context);
                }
            }
        }
    };
    /**
     * Created in initViews. The skip and queue callbacks read the job type, phone numbers and
     * entity id from it.
     */
    private InspectionPreferences preferences;
    private UploadService uploader;
    private Job job;
    /**
     * Told on every back press, before the fragment back stack is popped.
     */
    private DoneListener backPressListener;
    private ProgressDialog progressDialog;
    private String inspectionType;
    private ProgressDialogManager progressDialogs;
    private CustomButton approveButton;
    private CustomTextView customerUnavailableText;
    /**
     * onListResult replaces this list. It is sent to the signature screen, matched by file path
     * when queue rows are built, and cleared after queueing.
     */
    private ArrayList<NoteEntry> photosWithNotes = new ArrayList<>();
    /**
     * onProgress replaces this, and it is passed to the inspection fragment's arguments.
     */
    private InspectionItem photoSection = new InspectionItem();
    /**
     * A non-null value from the ADD_DOCUMENTS extra selects the document fragment instead of a car
     * or bike inspection fragment.
     */
    private String addDocumentsType = null;
    /**
     * Only stored and returned through the getter and setter in this activity.
     */
    private List<DocumentItem> sectionItems = new ArrayList<>();

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initViews() {
        CustomTextView skip = findViewById(R.id.skip_photo_inspection);
        skip.setOnClickListener(this);

        customerUnavailableText = findViewById(R.id.txt_customer_unavailable);
        customerUnavailableText.setOnClickListener(this);

        approveButton = findViewById(R.id.btn_inspection_approved);
        approveButton.setOnClickListener(this);

        customerUnavailableText = findViewById(R.id.txt_customer_unavailable);
        customerUnavailableText.setOnClickListener(this);

        CustomTextView nameText = findViewById(R.id.txt_inspection_title_up);
        CustomTextView titleText = findViewById(R.id.titleTextView);
        CustomTextView customerApproval = findViewById(R.id.txt_customer_approval);

        preferences = new InspectionPreferences(this);

        uploader = new UploadService(this);
        progressDialogs = ProgressDialogManager.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Objects.requireNonNull throws if the intent has no extras bundle at all.
            String inspection = Objects.requireNonNull(getIntent().getExtras()).getString("PRE_OR_POST");
            if (inspection != null) {
                inspectionType = getIntent().getExtras().getString("PRE_OR_POST");
                preferences.setJobType(inspectionType);
            }
            if (getIntent().getParcelableExtra("CURRENT_JOB") != null) {
                job = getIntent().getParcelableExtra("CURRENT_JOB");
                // The log file name joins the job number and the inspection type with an
                // underscore, for example job 1234 and type T give "1234_T".
                preferences.setFileName(job.getJobNumber() + "_" + inspectionType);
            }
            if (getIntent().getExtras().getString("ADD_DOCUMENTS") != null) {
                addDocumentsType = getIntent().getExtras().getString("ADD_DOCUMENTS");
            }

            // ON_SITE_MODE shows the pre-inspection titles and the customer approval views. Any
            // other type shows the post-inspection titles, hides those views and relabels the
            // approve button as save.
            if (inspectionType.equalsIgnoreCase(InspectionConstants.ON_SITE_MODE)) {
                nameText.setText(getString(R.string.car_pre_inspection_title));
                titleText.setText(getString(R.string.new_pre_inspection_title));
                customerApproval.setVisibility(View.VISIBLE);
                customerUnavailableText.setVisibility(View.VISIBLE);
                customerApproval.setText(getString(R.string.inspection_customer_approval));
            } else {
                nameText.setText(getString(R.string.car_post_inspection_title));
                titleText.setText(getString(R.string.new_post_inspection_title));
                customerApproval.setVisibility(View.GONE);
                customerUnavailableText.setVisibility(View.GONE);
                approveButton.setText(R.string.save);
            }
            preferences.setCompanyNumber(job.getProviderPhone());
            preferences.setDriverPhone(job.getDriverPhone());
            preferences.setEntityId(job.getEntityId());
            preferences.setEntityType(job.getEntityType());
            preferences.setMaxPhotoCount(job.getMaxPhotoCount());

            preferences.setBaseAddress(job.getBaseURL());
            preferences.setAccessToken(job.getAuthToken());

            // Later calls through the shared client use this job's base URL and auth token.
            ApiClient.getInstance().configure(job.getBaseURL(), job.getAuthToken());

            // The job's minimum photo count fills the placeholder in the alert text.
            String message = String.format(getResources().getString(R.string.minimum_photo_alert_message), job.getMinPhotoCount());
            CustomTextView minPhotoCount = findViewById(R.id.txt_minimum_photo_alert_massage);
            minPhotoCount.setText(message);
        }
        String addDocument = addDocumentsType;
        if (addDocument != null) {
            // The document fragment covers the whole content area. Its tag is AddNotesFragment's
            // simple name, so a lookup by tag must use that name.
            AddDocumentFragment addDocumentFragment = new AddDocumentFragment(job, addDocument);
            InspectionUtils.addFragment(getSupportFragmentManager(), android.R.id.content,
                    addDocumentFragment, AddNotesFragment.class.getSimpleName());
            // Removes this job's DOCUMENTS and EXPENSE files off the main thread.
            BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                @Override
                public void run() {
                    deleteDocumentFiles();
                }
            });
        } else {
            // The max count is used only when it is a non-empty, all-digit string, otherwise it
            // stays 0. For example "12" gives 12 and "12a" gives 0.
            int photoCount = 0;
            if (!TextUtils.isEmpty(job.getMaxPhotoCount()) && TextUtils.isDigitsOnly(job.getMaxPhotoCount())) {
                photoCount = Integer.parseInt(job.getMaxPhotoCount());
            }
            PhotoListInsideSection photoListInsideSection = new PhotoListInsideSection();
            // A null vehicle class is treated as empty, so it falls through to the car fragment.
            // The MOTORCYCLE match ignores case.
            String vehicleClass = job.getVehicleClass() != null ? job.getVehicleClass() : "";
            if (vehicleClass.equalsIgnoreCase("MOTORCYCLE")) {
                BikeInspectionFragment bikeInspectionFragment =
                        new BikeInspectionFragment(job, inspectionType);
                InspectionUtils.putPhotoArguments(
                        bikeInspectionFragment, photoCount,
                        photoListInsideSection,
                        photosWithNotes, 0,
                        photoSection,
                        AppLogger.getAppDirectory(getApplicationContext()));
                // The activity passes itself as both listeners, since it implements
                // ProgressCallback and ListResultListener.
                bikeInspectionFragment.setSelectionListener(this);
                bikeInspectionFragment.setNotesListener(this);
                InspectionUtils.addFragment(getSupportFragmentManager(), R.id.container,
                        bikeInspectionFragment, BikeInspectionFragment.class.getSimpleName());
            } else {
                CarInspectionFragment carInspectionFragment =
                        new CarInspectionFragment(job, inspectionType);
                InspectionUtils.putPhotoArguments(
                        carInspectionFragment, photoCount,
                        photoListInsideSection,
                        photosWithNotes, 0,
                        photoSection,
                        AppLogger.getAppDirectory(getApplicationContext()));
                carInspectionFragment.setSelectionListener(this);
                carInspectionFragment.setNotesListener(this);
                InspectionUtils.addFragment(getSupportFragmentManager(), R.id.container,
                        carInspectionFragment, CarInspectionFragment.class.getSimpleName());
            }

            // Removes files left from an earlier run of this job and mode, off the main thread.
            BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                @Override
                public void run() {
                    deleteInspectionFiles();
                }
            });
        }
        // The minimum uses the same digit-only parsing as the max count, so a missing or
        // non-numeric value means 0.
        int minimumPhoto = 0;
        if (!TextUtils.isEmpty(job.getMinPhotoCount()) && TextUtils.isDigitsOnly(job.getMinPhotoCount())) {
            minimumPhoto = Integer.parseInt(job.getMinPhotoCount());
        }
        ArrayList<File> photoList = InspectionUtils.listPhotoFilesByLocation(AppLogger
                        .getAppDirectory(getApplicationContext()),inspectionType
                , job.getJobNumber());

        // enable submit button
        if (photoList.size() > (minimumPhoto - 1)) {
            approveButton.setBackground(getDrawable(R.drawable.blue_rounded));
            customerUnavailableText.setTextColor(ContextCompat.getColor(this, R.color.colorSkyBlue));
            approveButton.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            // disable submit button
            approveButton.setBackground(getDrawable(R.drawable.blue_rounded_disabled));
            customerUnavailableText.setTextColor(ContextCompat.getColor(this, R.color.colorBlueWith60));
            approveButton.setTextColor(ContextCompat.getColor(this, R.color.colorWhiteWith60));
        }


        // The skip link appears only when the job requires the skip option.
        skip.setVisibility(job.isInspectionSkipRequired() ? View.VISIBLE : View.GONE);
    }

    public void enableFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void disableFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A file matches when the first underscore-separated token of its name equals the job number
     * and the name contains the mode token. The token is "ADD_EXPENSE" for ADD_EXPENSE_ACTION,
     * "SITE" for ON_SITE_MODE and "DROP" for anything else. Names whose first token is not an
     * integer are skipped through the caught NumberFormatException. Matches are collected first
     * and deleted afterwards, and the result of delete is not checked.
     */
    void deleteInspectionFiles() {
        File[] files = AppLogger.getAppDirectory(getApplicationContext()).listFiles();
        ArrayList<File> list = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                String[] jobNumberString = f.getName().split(Pattern.quote("_"));
                String checkForPostInspection = inspectionType.equals(InspectionConstants.ADD_EXPENSE_ACTION) ?
                        "ADD_EXPENSE" : (inspectionType.equals(InspectionConstants.ON_SITE_MODE) ?
                        "SITE" : "DROP");
                try {
                    int jobNo = Integer.parseInt(jobNumberString[0]);
                    // For example, with job 1234 in on-site mode, a name starting "1234_" and
                    // containing "SITE" is deleted, while "1235_SITE..." is kept.
                    if(jobNo == job.getJobNumber() && f.getName().contains(checkForPostInspection))
                        list.add(f);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        for (File file : list) {
            file.delete();
        }
    }

    /**
     * Uses the same job-number test as deleteInspectionFiles, but matches any name containing
     * DOCUMENTS or EXPENSE, whatever the inspection mode.
     */
    void deleteDocumentFiles() {
        File[] files = AppLogger.getAppDirectory(getApplicationContext()).listFiles();
        ArrayList<File> list = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                String[] jobNumberString = f.getName().split(Pattern.quote("_"));
                try {
                    int jobNo = Integer.parseInt(jobNumberString[0]);
                    if (jobNo == job.getJobNumber() && (f.getName().contains("DOCUMENTS") ||
                            f.getName().contains("EXPENSE")))
                        list.add(f);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        for (File file : list) {
            file.delete();
        }
    }

    public List<DocumentItem> getSectionItems() {
        return sectionItems;
    }

    /**
     * Request code 6 is the one onActivityResult waits for. The notes list goes along so the
     * signature screen gets each photo's notes.
     */
    public void openSignature() {
        Intent intent = new Intent(this, SignatureActivity.class);
        intent.putExtra("CURRENT_JOB", job);
        intent.putExtra("PRE_OR_POST", inspectionType);
        intent.putExtra("LIST_OF_PHOTOS_WITH_NOTES", photosWithNotes);
        intent.putExtra("IS_VIDEO_OR_PHOTO", false);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                job.setPhotoCount(InspectionUtils.countPhotoFiles(inspectionType,getApplicationContext(),job.getJobNumber()));
                intent.putExtra("CURRENT_JOB", job);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        InspectionUtils.logDebug(TAG, "In back PhotoInspectionActivity");
        InspectionUtils.logDebug(TAG, "Count= " + count);
        String currentFragment = getSupportFragmentManager().getBackStackEntryAt
                (getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        if (backPressListener != null) {
            backPressListener.onDone();
        }

          // With more than three entries one is popped. With exactly three, PhotoUploadFragment on
          // top pops two, PhotoFragment or DocumentsListFragment pops one, and any other fragment
          // pops nothing. With exactly two, one is popped. For example, three entries with
          // PhotoUploadFragment on top leave one.
          if (count > 3) {
            getSupportFragmentManager().popBackStack();
        } else if (count > 2) {
            InspectionUtils.logDebug(TAG, "current fragment= " + currentFragment);
            if (currentFragment.equals(PhotoUploadFragment.class.getSimpleName())) {
                getSupportFragmentManager().popBackStack();
                getSupportFragmentManager().popBackStack();
            } else if (currentFragment.equals(PhotoFragment.class.getSimpleName()) ||
                    currentFragment.equals(DocumentsListFragment.class.getSimpleName()))
                getSupportFragmentManager().popBackStack();
        } else if (count > 1) {
            getSupportFragmentManager().popBackStack();
        }
        // Leaving the camera clears fullscreen so the normal window returns.
        if (count > 1 && currentFragment.equals(CameraFragment.class.getSimpleName())) {
            disableFullscreen();
        }
        // The photo files may have changed in the fragment just left, so the approve styling is
        // recomputed with the same size >= minimum rule as initViews.
        int minimumPhoto = 0;
        if (!TextUtils.isEmpty(job.getMinPhotoCount()) && TextUtils.isDigitsOnly(job.getMinPhotoCount())) {
            minimumPhoto = Integer.parseInt(job.getMinPhotoCount());
        }
        ArrayList<File> photoList = InspectionUtils.listPhotoFilesByLocation(AppLogger
                        .getAppDirectory(getApplicationContext()), inspectionType
                , job.getJobNumber());
        boolean isEnable = photoList.size() > (minimumPhoto - 1);
        // enable submit button
        approveButton.setBackground(getDrawable(isEnable ?
                R.drawable.blue_rounded :
                R.drawable.blue_rounded_disabled));
        customerUnavailableText.setTextColor(ContextCompat.getColor(this, isEnable ?
                R.color.colorSkyBlue :
                R.color.colorBlueWith60));
        approveButton.setTextColor(ContextCompat.getColor(this, isEnable ?
                R.color.colorWhite :
                R.color.colorWhiteWith60));

    }

    @Override
    public void onClick(View v) {
        // The photo files are listed before the click is dispatched, so every branch sees the
        // current count.
        int min = 0;
        int max = 0;
        if (!TextUtils.isEmpty(job.getMinPhotoCount()) && TextUtils.isDigitsOnly(job.getMinPhotoCount())) {
            min = Integer.parseInt(job.getMinPhotoCount());
        }
        ArrayList<File> photoList = InspectionUtils.listPhotoFilesByLocation(AppLogger
                        .getAppDirectory(getApplicationContext()),inspectionType
                , job.getJobNumber());
        // Skipping needs a network connection, because confirming it sends the skip to the server.
        if (v.getId() == R.id.skip_photo_inspection) {
            if (InspectionUtils.isNetworkConnected(getApplicationContext()))
                showSkipDialog(getString(R.string.skip_inspection),
                        getString(R.string.skip_photo_inspection_message));
            else InspectionUtils.showCustomToast("", getString(R.string.no_internet_connection_message),
                    getApplicationContext());
        } else if (v.getId() == R.id.txt_customer_unavailable) {
            // Customer unavailable needs both a connection and at least the minimum photo count.
            // It then saves with the counted photo files as the job's photo count, without a
            // signature.
            if (InspectionUtils.isNetworkConnected(getApplicationContext())) {
                if (photoList.size() > min - 1) {
                    max = InspectionUtils.countPhotoFiles(inspectionType, getApplicationContext(), job.getJobNumber());
                    saveAndFinish(photoList, max);
                }
            } else
                InspectionUtils.showCustomToast("", getString(R.string.no_internet_connection_message),
                        getApplicationContext());
        } else if (v.getId() == R.id.btn_inspection_approved) {
            // Approve checks only the count here. A network check happens later, and only on the
            // dialog path through uploadPhotos.
            if (photoList.size() > min - 1) {
                submitPhotos(photoList);
            }
        }
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        disableFullscreen();
        setContentView(R.layout.activity_photo_inspection);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (logReceiver != null)
            unregisterReceiver(logReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerReceiver(logReceiver, new IntentFilter("log_intent_filter"));
        super.onResume();
    }

    public void setBackPressListener(DoneListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    public void setSectionItems(List<DocumentItem> sectionItems) {
        this.sectionItems = sectionItems;
    }

    public void submitPhotos(ArrayList<File> photos) {
        // An on-site inspection with at least one photo goes straight to the signature screen when
        // one is required, or straight to saving otherwise. Any other type, or no photos, shows
        // the dialog.
        if (photos.size() > 0 && inspectionType.equalsIgnoreCase(InspectionConstants.ON_SITE_MODE)) {
            if (job.isSignatureRequired()) {
                openSignature();
            } else {
                int max = InspectionUtils.countPhotoFiles(inspectionType, getApplicationContext(), job.getJobNumber());
                saveAndFinish(photos, max);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.post_inspetion_alert_dialog_title);
            // Yes opens the signature screen when one is required, or uploads otherwise. No always
            // uploads. The dialog cannot be cancelled, so one of the two paths always runs.
            builder.setPositiveButton(getString(R.string.mcam_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (job.isSignatureRequired()) {
                                openSignature();
                            } else {
                                uploadPhotos(photos);
                            }
                        }
                    });
            builder.setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadPhotos(photos);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * The dialog's result goes to SkipCallback, and both buttons are shown.
     */
    public void showSkipDialog(String title, String message) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(title, message,
                getString(R.string.yes_skip), getString(R.string.no));
        dialog.setListener(new SkipCallback());
        dialog.setShowNegativeButton(true);
        dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getName() + "");
    }

    /**
     * Without a connection it only shows a toast and the screen stays open.
     */
    public void uploadPhotos(ArrayList<File> photos) {
        if (InspectionUtils.isNetworkConnected(getApplicationContext())) {
            int max = InspectionUtils.countPhotoFiles(inspectionType, getApplicationContext(),
                    job.getJobNumber());
            saveAndFinish(photos, max);
        } else {
            InspectionUtils.showCustomToast("", getString(R.string.no_internet_connection_message),
                    getApplicationContext());
        }
    }

    @Override
    public void onProgress(InspectionItem item, int progress, int max) {
        photoSection = item;
    }

    @Override
    public void onListResult(ArrayList<NoteEntry> noteEntryList) {
        photosWithNotes = noteEntryList;
    }

    /**
     * When confirmed with a connection, it saves a local skip record for the job type stored in
     * the preferences. It then closes the screen at once with the photo count set to 0, while the
     * file cleanup and server work run in the background. Cancelling does nothing, and a missing
     * connection only shows a toast.
     */
    public class SkipCallback implements DialogCallback {

        @Override
        public void onResult(String text, boolean isCanceled) {
            if (!isCanceled) {
                if (InspectionUtils.isNetworkConnected(PhotoInspectionActivity.this)) {
                    final String jobType = preferences.getJobType();
                    SkipVideoOrPhoto skipVideo = new SkipVideoOrPhoto();
                    skipVideo.setINSPECTION_TYPE(jobType);
                    skipVideo.setJOB_ID(job.getJobId());
                    skipVideo.save();
                    BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                        @Override
                        public void run() {
                            deleteInspectionFiles();
                            // The job status and the server submission happen only when both the
                            // driver and company phone numbers are stored.
                            if (job != null && !TextUtils.isEmpty(preferences.getDriverPhone())
                                    && !TextUtils.isEmpty(preferences.getCompanyNumber())) {
                                SkipVideoORPhoto skipVideoORPhoto = new SkipVideoORPhoto();
                                skipVideoORPhoto.setInspectionType(jobType);
                                skipVideoORPhoto.setJobId(job.getJobId());

                                // ON_SITE_MODE records NO_PRE_WALKAROUND, and any other type
                                // records NO_POST_WALKAROUND.
                                InspectionStatus inspectionStatus = jobType.equalsIgnoreCase(InspectionConstants.ON_SITE_MODE) ?
                                        InspectionStatus.NO_PRE_WALKAROUND : InspectionStatus.NO_POST_WALKAROUND;
                                DBHandler.saveJobPrePostDetails(job.getJobNumber(), inspectionStatus);

                                uploader.submitSkipVideoOrPhoto(preferences.getDriverPhone(), preferences.getCompanyNumber(),
                                        jobType, skipVideoORPhoto);
                            }
                        }
                    });
                    Intent intent = new Intent();
                    job.setPhotoCount(0);
                    intent.putExtra("CURRENT_JOB", job);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else InspectionUtils.showCustomToast(
                        getString(R.string.error_title),
                        getString(R.string.no_internet_connection_message),
                        PhotoInspectionActivity.this);
            }
        }
    }

    /**
     * The progress dialog is keyed by PhotoUploadFragment's class name. The boolean is handed to
     * QueueSaveCallback, which uses it as closeAfterSave when it schedules the upload.
     */
    public void uploadFiles(ArrayList<File> files, boolean isFromExpense) {
        progressDialogs.startProgressDialog(PhotoUploadFragment.class.getName(), this, true, "");
        uploader.notifyVideoCallback(job.getAddress(), new QueueSaveCallback(files, isFromExpense));
    }

    /**
     * The parameter named videos holds the photo files. The screen finishes right after the
     * request is made, without waiting for QueueSaveCallback, so the queue rows are written
     * whenever the uploader answers.
     */
    public void saveAndFinish(ArrayList<File> videos, int maxPhotoCount) {
        uploadFiles(videos, false);
        Intent intent = new Intent();
        job.setPhotoCount(maxPhotoCount);
        intent.putExtra("CURRENT_JOB", job);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Turns each photo file into a pending VideoAndPhotoQueue row once the uploader returns an
     * address, then schedules one upload run for the whole batch.
     */
    public class QueueSaveCallback implements ResponseCallback<String> {
        private final ArrayList<File> files;
        boolean closeAfterSave;

        public QueueSaveCallback(ArrayList<File> files, boolean closeAfterSave) {
            this.files = files;
            this.closeAfterSave = closeAfterSave;
        }

        @Override
        public void onResponse(String address, boolean isSaveSuccess) {
            // One row is saved per file, in list order, each carrying the job, location, phone and
            // entity details.
            for (File file : files) {
                final VideoAndPhotoQueue queue = new VideoAndPhotoQueue();
                // The creation time is stored as a millisecond string.
                queue.setCreatedAt("" + System.currentTimeMillis());
                queue.setLatitude(job.getLatitude());
                queue.setLongitude(job.getLongitude());
                // The address column is left unset when the callback returns an empty or null
                // address.
                if (!TextUtils.isEmpty(address)) {
                    queue.setAddress(address);
                }
                queue.setDriverPhoneNumber(preferences.getDriverPhone());
                queue.setEntityID(preferences.getEntityId());
                queue.setFileName(file.getName());
                queue.setInspectionType(inspectionType);
                queue.setJobId(job.getJobId());
                queue.setJobNumber(job.getJobNumber());
                queue.setProviderPhoneNo(preferences.getCompanyNumber());
                // Paths are compared ignoring case, and every entry is checked, so if two entries
                // match, the later note wins.
                for (int i = 0; i < photosWithNotes.size(); i++) {
                    if (file.getAbsolutePath().equalsIgnoreCase(photosWithNotes.get(i).getFilePath())) {
                        queue.setNotes(photosWithNotes.get(i).getNotes());
                    }
                }
                queue.setUploadStatus("" + InspectionConstants.UPLOAD_PENDING);
                queue.setVideoOrPhotoPath(file.getAbsolutePath());
                queue.setMediaType(InspectionConstants.PHOTO_MEDIA_TYPE);
                // The part id is the second-to-last underscore-separated token of the absolute
                // path. For example, a path ending in "1234_SITE_7_a.jpg" gives 7. A non-numeric
                // token there makes parseInt throw, and it is not caught here.
                String[] fileInfo = file.getAbsolutePath().split(Pattern.quote("_"));
                queue.setPartId(Integer.parseInt(fileInfo[fileInfo.length - 2]));
                queue.setSignatureStatus("" + InspectionConstants.SIGNATURE_CAPTURED);
                queue.setSignatureUploadStatus("" + InspectionConstants.ACTION_NONE);
                queue.setDocumentCode(job.getDocumentCode());
                queue.setVehicleDamage(job.isVehicleDamage());
                queue.save();
                // ON_SITE_MODE marks the job UPLOADING_PRE_WALKAROUND, and any other type
                // UPLOADING_POST_WALKAROUND. The status write runs off the main thread once per
                // file.
                InspectionStatus status = inspectionType.equalsIgnoreCase(InspectionConstants.ON_SITE_MODE) ?
                        InspectionStatus.UPLOADING_PRE_WALKAROUND : InspectionStatus.UPLOADING_POST_WALKAROUND;
                BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                    @Override
                    public void run() {
                        DBHandler.saveJobPrePostDetails(queue.getJobNumber(), status);
                    }
                });
            }
            // Scheduled once after all rows are saved, passing whether a signature is required and
            // the closeAfterSave flag.
            UploadQueueManager manager = new UploadQueueManager(getApplicationContext(),
                    job.isSignatureRequired());
            manager.scheduleVideoUpload(closeAfterSave, null);
            // This field holds the same list object that onListResult received, so clearing it
            // also empties the list the fragment supplied.
            if (photosWithNotes != null) {
                photosWithNotes.clear();
            }
            AppLogger.logMessage(TAG, "Data saved success fully!");
        }
    }
}
