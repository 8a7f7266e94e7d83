/*
 * onResume starts a capture for a part or an expense, while documents wait for the capture or
 * gallery button. capture names the file, keeps it in photoFile and opens the camera on a
 * FileProvider URI. onActivityResult then keeps or deletes that file and either goes back or adds
 * PhotoUploadFragment. Photo counts are recounted from the files on disk each time. The arguments
 * must hold CURRENT_ITEM and MAX_PHOTO_COUNT, and both listeners must be set before a part's
 * photos are shown.
 */
package inspection.urgently.activities.photoInspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.obvador.driver.networklayer.models.Job;

import java.io.File;
import java.util.ArrayList;

import app.inspection.models.InspectionItem;
import app.inspection.models.NoteEntry;
import app.listeners.CompletionListener;
import app.listeners.ListResultListener;
import app.listeners.ProgressCallback;
import app.network.callback.AppLogger;
import inspection.urgently.db.PhotoListInsideSection;
import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionUtils;
import inspection.videoInspection.R;

/**
 * Takes photos through the device's camera app into the app folder. For a part of the vehicle
 * (no action) each photo is named <jobNumber>_<mode>_<part index>_<millis>.jpg and the part's
 * photos are shown next; for documents or expenses (the action) it is named
 * <jobNumber>_<millis>_<action>.jpg and the screen goes back to the list, and documents may be
 * picked from the gallery instead.
 */
@SuppressLint("ValidFragment")
public class CameraFragment extends Fragment implements View.OnClickListener, CompletionListener {
    /**
     * onActivityResult tells the camera result (31) apart from the PhotoUploadFragment result (32)
     * by these codes.
     */
    private static final int REQUEST_CAPTURE = 31;
    private static final int REQUEST_UPLOAD = 32;

    private final Job job;
    private final String inspectionType;
    private final String action;
    private ListResultListener photoListener;
    private ProgressCallback selectionListener;
    /**
     * Shared by capture and onActivityResult: the file the camera was told to write.
     */
    private File photoFile;
    private boolean captureStarted;

    @SuppressLint("ValidFragment")
    public CameraFragment(Job job, String inspectionType, String action) {
        this.job = job;
        this.inspectionType = inspectionType;
        this.action = action;
    }

    public void setPhotoListener(ListResultListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setSelectionListener(ProgressCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        view.findViewById(R.id.btn_camera_capture).setOnClickListener(this);
        View gallery = view.findViewById(R.id.btn_camera_gallery);
        gallery.setOnClickListener(this);
        gallery.setVisibility(InspectionConstants.ADD_DOCUMENTS_ACTION.equals(action) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Documents offer the camera or the gallery; a part or an expense goes to the camera.
        if (!captureStarted && !InspectionConstants.ADD_DOCUMENTS_ACTION.equals(action)) {
            // capture sets captureStarted, so when onResume runs again on return from the camera
            // it does not open the camera a second time.
            capture();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_camera_capture) {
            capture();
        } else if (v.getId() == R.id.btn_camera_gallery) {
            // Replaces this screen with the job's document list instead of adding on top of it.
            InspectionUtils.replaceFragment(getParentFragmentManager(), android.R.id.content,
                    DocumentsListFragment.newInstance(job), DocumentsListFragment.class.getSimpleName());
        }
    }

    private void capture() {
        captureStarted = true;
        Context context = requireContext();
        // With jobNumber J7, mode pre and part id 4 the name is J7_pre_4_<millis>.jpg. With action
        // X it is J7_<millis>_X.jpg. The part's name uses currentItem().getId(), which
        // partPhotoCount matches later.
        String name = action == null
                ? job.getJobNumber() + "_" + inspectionType + "_" + currentItem().getId() + "_" + System.currentTimeMillis() + ".jpg"
                : job.getJobNumber() + "_" + System.currentTimeMillis() + "_" + action + ".jpg";
        photoFile = new File(AppLogger.getAppDirectory(context), name);
        // The authority is the package name plus .fileprovider and must match the app's provider.
        // The grant flags let the camera app write to the URI.
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private InspectionItem currentItem() {
        return requireArguments().getParcelable("CURRENT_ITEM");
    }

    /**
     * The part's photos: the job's photos of this mode whose second-to-last name piece is the
     * part's id.
     */
    private int partPhotoCount() {
        int count = 0;
        String id = String.valueOf(currentItem().getId());
        for (File file : InspectionUtils.listPhotoFilesByLocation(AppLogger.getAppDirectory(requireContext()), inspectionType, job.getJobNumber())) {
            // Counts from the end, so underscores in the job number do not shift the index.
            // J7_pre_4_<millis>.jpg splits into J7, pre, 4 and <millis>.jpg, and piece length-2 is
            // 4.
            String[] pieces = file.getName().split("_");
            if (pieces.length > 1 && pieces[pieces.length - 2].equals(id)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // A photo counts only if the camera reported OK and the output file is non-empty.
            boolean taken = resultCode == Activity.RESULT_OK && photoFile.length() > 0;
            if (!taken) {
                // Removes the rejected file, so later counts over the folder do not include it.
                photoFile.delete();
            }
            if (action != null) {
                // Back to the document or expense list, which reads the new file from disk.
                if (taken || !InspectionConstants.ADD_DOCUMENTS_ACTION.equals(action)) {
                    // An expense always goes back; documents stay on this screen after a cancel,
                    // so the camera or gallery can be tried again.
                    getParentFragmentManager().popBackStack();
                }
            } else if (taken || partPhotoCount() > 0) {
                showPhotos();
            } else {
                getParentFragmentManager().popBackStack();
            }
        } else if (requestCode == REQUEST_UPLOAD && data != null && data.getBooleanExtra("resume_camera", false)) {
            // Only a result carrying resume_camera true starts another capture; any other result
            // on REQUEST_UPLOAD is ignored.
            capture();
        }
    }

    /**
     * Shows the part's photos, which hand their progress and notes on to this screen's listeners.
     */
    private void showPhotos() {
        Bundle arguments = requireArguments();
        ArrayList<NoteEntry> notes = arguments.getParcelableArrayList("PHOTO_WITH_NOTES");
        PhotoListInsideSection photo = arguments.getParcelable("PHOTO_LIST_INSIDE_SECTION");
        // Refreshes the part's count from disk before the arguments are built, so the photo screen
        // starts with the current number.
        currentItem().setSelectedCount(partPhotoCount());
        PhotoUploadFragment photos = new PhotoUploadFragment(this, job, inspectionType);
        InspectionUtils.putPhotoArguments(photos, arguments.getInt("MAX_PHOTO_COUNT"), photo, notes, 0, currentItem(), null);
        // Sends the photo screen's results back here as REQUEST_UPLOAD.
        photos.setTargetFragment(this, REQUEST_UPLOAD);
        photos.setSectionSaver(selectionListener);
        photos.setListener(photoListener);
        ((PhotoInspectionActivity) requireActivity()).setBackPressListener(photos);
        // Added on top and not replaced, so this fragment stays underneath to get onComplete and
        // the REQUEST_UPLOAD result.
        InspectionUtils.addFragment(getParentFragmentManager(), android.R.id.content, photos, PhotoUploadFragment.class.getSimpleName());
    }

    /**
     * A photo was deleted: the part's count changes.
     */
    @Override
    public void onComplete() {
        InspectionItem item = currentItem();
        item.setSelectedCount(partPhotoCount());
        // The item carries the part's own count, while the second argument is countPhotoFiles for
        // this mode and job, given with MAX_PHOTO_COUNT. selectionListener must already be set.
        selectionListener.onProgress(item, InspectionUtils.countPhotoFiles(inspectionType, requireContext(), job.getJobNumber()),
                requireArguments().getInt("MAX_PHOTO_COUNT"));
    }
}
