/*
 * Lets the user gather document photos for a job, review them in a grid and queue them for upload,
 * or skip the step. When the view is created, it merges the activity's section items with files in
 * the app directory whose names start with the job number and contain "DOCUMENTS". It then appends
 * a placeholder entry with a null path, which opens the camera. DocumentAdapter shows that list
 * and calls back into toggleDocumentSelection, confirmDeleteDocument and showDocumentPreview, so
 * the fragment and adapter work on one shared list. Saving writes one queue record per matching
 * file, schedules the upload and finishes the activity with RESULT_OK. The skip dialog finishes it
 * with RESULT_CANCELED.
 */
package inspection.urgently.activities.photoInspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.inspection.models.DocumentItem;
import app.progress.UploadQueueManager;

import com.obvador.driver.networklayer.models.Job;

import inspection.urgently.db.SkipVideoOrPhoto;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionUtils;
import inspection.urgently.views.CustomButton;
import inspection.videoInspection.R;
import app.network.callback.AppLogger;
import app.background.BackgroundExecutor;
import storage.orm.DatabaseQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Takes its job and inspection type through the constructor, so both are fixed for the life of the
 * instance.
 */
@SuppressLint("ValidFragment")
public class AddDocumentFragment extends Fragment implements View.OnClickListener {
    private final Job job;
    private final String inspectionType;
    private Context context;
    private RecyclerView recyclerView;
    private ImageView addImageView;
    private TextView skipText;
    /**
     * Shared with DocumentAdapter. While the grid is shown, the last entry is the camera
     * placeholder with a null path.
     */
    private List<DocumentItem> documents;
    private DocumentAdapter documentAdapter;
    /**
     * Set in onAttach by casting the host, so the fragment only works inside
     * PhotoInspectionActivity; any other host makes the cast throw.
     */
    private PhotoInspectionActivity activity;
    private CustomButton saveButton;
    private LinearLayout imageContainer;

    public AddDocumentFragment(Job job, String inspectionType) {
        this.job = job;
        this.inspectionType = inspectionType;
    }

    /**
     * Rebuilds documents and switches between the grid and the empty layout. It must run after
     * onAttach, because it reads activity and context. It must also run after bindViews, because
     * it touches saveButton, recyclerView, addImageView and imageContainer.
     */
    private void loadPhotoList() {
        Log.e("log", "capturePhotoList");
        documents = activity.getSectionItems();
        File[] files = AppLogger.getAppDirectory(context).listFiles();
        // Removes only the first entry with a null path. The break stops the scan, so any later
        // null entries stay in the list.
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getFilePath() == null) {
                documents.remove(i);
                break;
            }
        }
        if (files != null) {
            for (File file : files) {
                // Names are split on underscores and data[0] must equal the job number, e.g.
                // "1234_DOCUMENTS_a.jpg" matches job 1234. Split always yields at least one
                // element, so data[0] exists.
                String[] data = file.getName().split(Pattern.quote("_"));
                try {
                    // A non-numeric prefix throws NumberFormatException, which the catch below
                    // swallows, so that file is simply skipped.
                    if (Integer.parseInt(data[0]) == job.getJobNumber() && file.getName().contains("DOCUMENTS")) {
                        boolean isExist = false;
                        // Paths are compared ignoring case, so a file already in the list is not
                        // added twice. With an empty list, the first file is added directly and
                        // isExist is set, so the block below doesn't add it a second time.
                        if (documents.size() > 0) {
                            for (int i = 0; i < documents.size(); i++) {
                                if (documents.get(i).getFilePath() != null) {
                                    if (documents.get(i).getFilePath().equalsIgnoreCase(file.getAbsolutePath())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            DocumentItem documentItem1 = new DocumentItem();
                            documentItem1.setFilePath(file.getAbsolutePath());
                            documentItem1.setEditVisible(false);
                            documentItem1.setDeleteVisible(false);
                            documentItem1.setNotes("");
                            documents.add(documentItem1);
                            isExist = true;
                        }
                        if (!isExist) {
                            DocumentItem documentItem1 = new DocumentItem();
                            documentItem1.setFilePath(file.getAbsolutePath());
                            documentItem1.setEditVisible(false);
                            documentItem1.setDeleteVisible(false);
                            documentItem1.setNotes("");
                            documents.add(documentItem1);
                        }
                    }
                } catch (NumberFormatException ignored) {

                }
            }
        }
        // Trailing placeholder item that opens the camera
        DocumentItem documentItem = new DocumentItem();
        documentItem.setFilePath(null);
        documentItem.setEditVisible(false);
        documentItem.setDeleteVisible(false);
        documents.add(documentItem);
        // More than one entry means at least one real document besides the placeholder. In that
        // case the save button gets its active look and the grid shows four cells per row.
        // Otherwise the save button is dimmed and the lone add image shows instead.
        if (documents.size() > 1) {
            saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded));
            saveButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            recyclerView.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.GONE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            Log.e("photo list size", "" + documents.size());
            documentAdapter = new DocumentAdapter(context, documents, this);
            recyclerView.setAdapter(documentAdapter);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            // The add image's container becomes a square a quarter of the screen wide, like one of
            // the four grid columns. For example, a 1080 px wide screen gives 270 x 270.
            width /= 4;
            saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded_disabled_30));
            saveButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhiteWith30));
            recyclerView.setVisibility(View.GONE);
            addImageView.setVisibility(View.VISIBLE);
            imageContainer.getLayoutParams().width = width;
            imageContainer.getLayoutParams().height = width;
            imageContainer.requestLayout();
        }
    }

    /**
     * Returns the job to the caller under CURRENT_JOB with RESULT_OK and closes the activity.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("CURRENT_JOB", job);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        // Save does nothing while only the placeholder is present.
        if (v.getId() == R.id.btn_add_documents_save) {
            if (documents.size() > 1) {
                int maxPhotoCount = !TextUtils.isEmpty(job.getMaxPhotoCount()) && TextUtils.isDigitsOnly(job.getMaxPhotoCount()) ?
                        Integer.parseInt(job.getMaxPhotoCount()) : 0;
                // documents.size() - 1 leaves out the placeholder. With a limit of "3", four
                // entries (three documents) pass and five show the alert. A null limit means no
                // limit. An empty or non-numeric limit parses as 0, so any document triggers the
                // alert.
                if (job.getMaxPhotoCount() == null || (maxPhotoCount >= (documents.size() - 1))) {
                    // Saves the files that InspectionUtils.listMatchingFiles finds on disk, not the
                    // in-memory list. The list only supplies notes.
                    saveDocuments(InspectionUtils.listMatchingFiles(AppLogger.getAppDirectory(context), inspectionType, job.getJobNumber()));
                } else {
                    showPhotoLimitAlert();
                }
            }
        } else if (v.getId() == addImageView.getId()) {
            openCameraFragment();
        } else if (v.getId() == skipText.getId()) {
            showSkipDialog(getString(R.string.skip_dialog_title), getString(R.string.skip_add_document_msg));
        }
    }

    /**
     * Writes one pending VideoAndPhotoQueue record per file, copying the job details and the notes
     * of the list entry whose path matches. Files without a matching entry get no notes.
     * Afterwards it schedules the upload and closes the activity.
     */
    private void saveDocuments(ArrayList<File> files) {
        for (File file : files) {
            VideoAndPhotoQueue videoAndPhotoQueue = new VideoAndPhotoQueue();
            videoAndPhotoQueue.setLatitude(job.getLatitude());
            videoAndPhotoQueue.setLongitude(job.getLongitude());
            if (!TextUtils.isEmpty(job.getAddress())) {
                videoAndPhotoQueue.setAddress(job.getAddress());
            }
            videoAndPhotoQueue.setDriverPhoneNumber(job.getDriverPhone());
            videoAndPhotoQueue.setEntityID(job.getEntityId());
            videoAndPhotoQueue.setFileName(file.getName());
            videoAndPhotoQueue.setInspectionType(inspectionType);
            videoAndPhotoQueue.setJobId(job.getJobId());
            videoAndPhotoQueue.setJobNumber(job.getJobNumber());
            videoAndPhotoQueue.setProviderPhoneNo(job.getProviderPhone());
            // Matching ignores case; if several entries match, the notes of the last one win.
            for (int i = 0; i < documents.size(); i++) {
                if (documents.get(i).getFilePath() != null) {
                    if (file.getAbsolutePath().equalsIgnoreCase(documents.get(i).getFilePath())) {
                        videoAndPhotoQueue.setNotes(documents.get(i).getNotes());
                    }
                }
            }
            videoAndPhotoQueue.setUploadStatus(InspectionConstants.UPLOAD_PENDING + "");
            videoAndPhotoQueue.setVideoOrPhotoPath(file.getAbsolutePath());
            videoAndPhotoQueue.setMediaType(InspectionConstants.PHOTO_MEDIA_TYPE);
            videoAndPhotoQueue.setSignatureStatus(InspectionConstants.SIGNATURE_CAPTURED + "");
            videoAndPhotoQueue.setSignatureUploadStatus(InspectionConstants.SIGNATURE_NOT_UPLOADED + "");
            // The record is saved first; the background task then reads its id to mark it as
            // added.
            videoAndPhotoQueue.save();
            // updateQueueStatus posts its own background task, so the status write is queued from
            // this task rather than done in it.
            BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                @Override
                public void run() {
                    updateQueueStatus(InspectionConstants.DOCUMENT_ADDED + "", InspectionConstants.DOCUMENT_UPLOADED + "", videoAndPhotoQueue.getId());
                }
            });
        }
        // The upload is scheduled once, after all records exist, not once per file.
        UploadQueueManager uploadQueueManager = new UploadQueueManager(context, false);
        uploadQueueManager.scheduleVideoUpload(false, null);
        // finish() does not end this method, so the list clear and the log below still run.
        finishWithResult();
        if (documents != null) {
            // Clearing empties the same list the adapter holds.
            documents.clear();
        }
        AppLogger.logMessage(AddDocumentFragment.class.getSimpleName(), "Data saved success fully!");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is already set here, because onAttach runs before onCreate. Fullscreen is off
        // while this list shows; openCameraFragment turns it back on.
        activity.disableFullscreen();
    }

    /**
     * Opens EditDocumentFragment with a one-element subList view over documents, which stays
     * backed by the list. position is the adapter position of the tapped cell.
     */
    public void showDocumentPreview(int position) {
        InspectionUtils.replaceFragment(activity.getSupportFragmentManager(), android.R.id.content,
                EditDocumentFragment.newInstance(job, documents.subList(position, position + 1), true), EditDocumentFragment.class.getSimpleName());
    }

    /**
     * Enables fullscreen first, then replaces the whole content area with a CameraFragment for
     * this job. It passes both the job's own inspection type and this fragment's inspectionType.
     */
    private void openCameraFragment() {
        activity.enableFullscreen();
        Intent intent = new Intent(context, AddDocumentFragment.class);
        intent.putExtra("resume_camera", true);
        final CameraFragment photoInspectionFragment =
                new CameraFragment(job, job.getInspectionType(), inspectionType);
        InspectionUtils.replaceFragment(activity.getSupportFragmentManager(), android.R.id.content, photoInspectionFragment, CameraFragment.class.getSimpleName());
    }

    /**
     * Tapping the last cell, the placeholder, hides every edit and delete icon and opens the
     * camera if the limit allows one more photo. Tapping any other cell shows both icons on that
     * cell and hides them elsewhere, or hides them if they were already shown.
     */
    public void toggleDocumentSelection(int position) {
        if (position == documents.size() - 1) {
            for (int i = 0; i < documents.size(); i++) {
                documents.get(i).setDeleteVisible(false);
                documents.get(i).setEditVisible(false);
            }
            int maxPhotoCount = !TextUtils.isEmpty(job.getMaxPhotoCount()) && TextUtils.isDigitsOnly(job.getMaxPhotoCount()) ?
                    Integer.parseInt(job.getMaxPhotoCount()) : 0;
            // Here documents.size() includes the placeholder, so the check means room for one
            // more. With a limit of "3", three entries (two documents) open the camera and four
            // entries (three documents) show the alert.
            if (job.getMaxPhotoCount() == null || (maxPhotoCount >= documents.size())) {
                openCameraFragment();
            } else {
                showPhotoLimitAlert();
            }
        } else {
            for (int i = 0; i < documents.size(); i++) {
                if (i != position) {
                    documents.get(i).setEditVisible(false);
                    documents.get(i).setDeleteVisible(false);
                } else {
                    // Both icons flip together; if only one was visible, the tap shows both.
                    if (documents.get(i).isEditVisible() && documents.get(i).isDeleteVisible()) {
                        documents.get(position).setEditVisible(false);
                        documents.get(position).setDeleteVisible(false);
                    } else {
                        documents.get(position).setEditVisible(true);
                        documents.get(position).setDeleteVisible(true);
                    }
                }
            }
            // Rebinds every cell, so icon states and the positions the adapter captured are
            // current.
            documentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (PhotoInspectionActivity) getActivity();
    }

    /**
     * Finds the views and registers this fragment as the click handler for save, skip and the add
     * image. loadPhotoList later replaces the fresh empty list.
     */
    public void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_add_documents);
        addImageView = view.findViewById(R.id.img_add_document);
        skipText = view.findViewById(R.id.txt_add_fragment_skip);
        documents = new ArrayList<>();
        saveButton = view.findViewById(R.id.btn_add_documents_save);
        saveButton.setOnClickListener(this);
        imageContainer = view.findViewById(R.id.ll_iv_add_document);
        skipText.setOnClickListener(this);
        addImageView.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(AddDocumentFragment.class.getSimpleName(), "onCreateView");
        View view = inflater.inflate(R.layout.fragment_add_document, container, false);
        // Without a host activity, the layout is returned unbound: no listeners are set and the
        // list is not loaded.
        if (activity == null) {
            return view;
        }
        bindViews(view);

        loadPhotoList();
        return view;
    }

    /**
     * Shows a yes/no confirm dialog whose answer goes to SkipConfirmListener.
     */
    public void showSkipDialog(String title, String message) {
        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(title,
                message, getString(R.string.yes_skip), getString(R.string.no));
        confirmDialogFragment.setListener(new SkipConfirmListener());
        confirmDialogFragment.setShowNegativeButton(true);
        confirmDialogFragment.show(getFragmentManager(), ConfirmDialogFragment.class.getName() + "");
    }


    /**
     * Acts only when negative is false. A skip needs a network connection. It records the skip,
     * deletes the document files in the background, resets the photo count to 0 and returns
     * RESULT_CANCELED. Without a connection it only shows a toast and the screen stays open.
     */
    public class SkipConfirmListener implements DialogCallback {
        @Override
        public void onResult(String message, boolean negative) {
            if (!negative) {
                if (InspectionUtils.isNetworkConnected(context)) {
                    final SkipVideoOrPhoto skipVideoOrPhoto = new SkipVideoOrPhoto();
                    skipVideoOrPhoto.setINSPECTION_TYPE(inspectionType);
                    skipVideoOrPhoto.setJOB_ID(job.getJobId());
                    // The skip record is saved before the files are deleted in the background, and
                    // the activity finishes without waiting for that deletion.
                    skipVideoOrPhoto.save();
                    BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                        @Override
                        public void run() {
                            activity.deleteDocumentFiles();
                        }
                    });
                    Intent intent = new Intent();
                    // The count is reset before the job goes into the intent, so the caller
                    // receives 0.
                    job.setPhotoCount(0);
                    intent.putExtra("CURRENT_JOB", job);
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    activity.finish();
                } else {
                    InspectionUtils.showCustomToast(getString(R.string.error_title), getString(R.string.no_internet_connection_message), context);
                }
            }
        }
    }


    /**
     * Asks before deleting the entry at index. The entry leaves the list only when its path is
     * non-null, the file exists and File.delete() succeeds. Otherwise the dialog closes and
     * nothing changes, so the null-path placeholder can't be removed here.
     */
    public void confirmDeleteDocument(final int index) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.skip_dialog_title);
        alertDialog.setMessage("If you delete this document, it will not be added to the job.");
        alertDialog.setPositiveButton("Yes, Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (documents.get(index).getFilePath() != null) {
                    File file = new File(documents.get(index).getFilePath() + "");
                    if (file.exists()) {
                        if (file.delete()) {
                            documents.remove(index);
                            documentAdapter.notifyDataSetChanged();
                            // Uses the same layout switch as loadPhotoList but keeps the existing
                            // adapter and layout manager. Deleting the last document leaves one
                            // entry and brings back the quarter-width add image.
                            if (documents.size() > 1) {
                                saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded));
                                saveButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                recyclerView.setVisibility(View.VISIBLE);
                                addImageView.setVisibility(View.GONE);
                            } else {
                                DisplayMetrics metrics = new DisplayMetrics();
                                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                int width = metrics.widthPixels;
                                width /= 4;
                                saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded_disabled_30));
                                saveButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhiteWith30));
                                recyclerView.setVisibility(View.GONE);
                                addImageView.setVisibility(View.VISIBLE);
                                imageContainer.getLayoutParams().width = width;
                                imageContainer.getLayoutParams().height = width;
                                imageContainer.requestLayout();
                            }
                        }
                    }
                }
            }
        });
        // Cancel only dismisses the dialog.
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Loads the queue record by id on a background thread and writes the two add-document
     * statuses. If the record is no longer found, the update is dropped.
     */
    private void updateQueueStatus(final String addDocumentStatus, final String addDocumentUploadStatus, final long queueId) {
        BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
            @Override
            public void run() {
                VideoAndPhotoQueue jobQueue = DatabaseQuery.findById(VideoAndPhotoQueue.class, queueId);
                if (jobQueue != null) {
                    jobQueue.setAddDocumentStatus(addDocumentStatus);
                    jobQueue.setAddDocumentUploadStatus(addDocumentUploadStatus);
                    jobQueue.save();
                }
            }
        });
    }

    private void showPhotoLimitAlert() {
        // The configured limit goes into the message; an empty or non-numeric limit shows as 0.
        // The single button only closes the alert.
        int maxPhotoCount = !TextUtils.isEmpty(job.getMaxPhotoCount()) && TextUtils.isDigitsOnly(job.getMaxPhotoCount()) ?
                Integer.parseInt(job.getMaxPhotoCount()) : 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_title_photo_limit_add_document));
        builder.setMessage(context.getString(R.string.alert_message_photo_limit_add_document, maxPhotoCount));
        builder.setPositiveButton(context.getString(R.string.photos), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
