/*
 * Lists the photos already taken for one inspection item in a grid, shows how many exist against
 * the allowed maximum, and lets the user return to the camera, open a photo, or finish. Photos are
 * found by scanning the app directory for file names holding the upload type's tag, the job number
 * and the item's id. Opening a photo adds a PhotoFragment with this fragment as target, whose
 * delete sends RESULT_OK back and triggers a rescan. Notes lists travel upward from PhotoFragment
 * through onListResult to the listener set here, and onDone reports progress to the section saver
 * before forwarding the notes.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CompletionListener;
import app.listeners.ListResultListener;
import app.listeners.ProgressCallback;

import com.obvador.driver.networklayer.models.Job;

import app.inspection.listeners.DoneListener;
import app.network.callback.AppLogger;
import app.inspection.listeners.PhotoClickListener;
import app.inspection.models.InspectionItem;
import app.inspection.models.NoteEntry;

import inspection.urgently.db.PhotoListInsideSection;
import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionPreferences;
import inspection.urgently.util.InspectionUtils;
import inspection.urgently.views.CustomTextView;
import inspection.videoInspection.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class PhotoUploadFragment extends Fragment implements View.OnClickListener, PhotoClickListener, DoneListener, ListResultListener {

    /**
     * Read from preferences in onCreateView; an empty or non-numeric value gives 0.
     */
    private int maxPhotos;
    private InspectionItem currentItem;
    private PhotoInspectionActivity activity;
    private RecyclerView gallery;
    private ArrayList<PhotoListInsideSection> photos;
    private CustomTextView photoCount;
    private Context context;
    private CustomTextView doneButton;
    private String tag = PhotoUploadFragment.class.getSimpleName();
    /**
     * Request code given to each PhotoFragment; onActivityResult reacts only to this code.
     */
    private int requestCode = 1;
    private ArrayList<NoteEntry> photosWithNotes;
    private ListResultListener listener;
    private ProgressCallback sectionSaver;
    private CompletionListener updater;
    /**
     * Selects the file-name tag in loadPhotos; the no-argument constructor leaves it empty, which
     * maps to DROP.
     */
    private String uploadType = "";
    private Job job=new Job();

    /**
     * Used when the system recreates the fragment; its item then comes from the "CURRENT_ITEM"
     * argument.
     */
    public PhotoUploadFragment() {
    }

    /**
     * Updater, job and upload type live only in fields, so a fragment the system recreates through
     * the empty constructor starts with an empty upload type and a new Job.
     */
    @SuppressLint("ValidFragment")
    public PhotoUploadFragment(CompletionListener updater, Job job, String uploadType) {
        this.updater = updater;
        this.job = job;
        this.uploadType =uploadType;

    }

    private void showMaxPhotosDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.max_photos_limit_title));
        builder.setMessage(context.getString(R.string.max_photos_limit_message, maxPhotos));


        builder.setPositiveButton(context.getString(R.string.photos), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    private void loadPhotos() {
        // The list is cleared and refilled, and a new adapter is built afterwards, so each rescan
        // fully replaces the grid's contents.
        photos.clear();
        File[] files = AppLogger.getAppDirectory(context).listFiles();
        int size = files.length;
        // An empty directory hides the grid; the count label below is still updated.
        if (size == 0) {
            gallery.setVisibility(View.INVISIBLE);
        } else
            gallery.setVisibility(View.VISIBLE);
        int i = 0;
        while (i < size) {
            String[] fileName = files[i].getName().split(Pattern.quote("_"));
            //Append type of inspection to filename and filter
            String type="";
            // An expense upload looks for ADD_EXPENSE, on-site mode for SITE, and any other type,
            // including an empty one, for DROP.
            if(uploadType.equals(InspectionConstants.ADD_EXPENSE_ACTION))
                type="ADD_EXPENSE";
            else if(uploadType.equals(InspectionConstants.ON_SITE_MODE))
                type="SITE";
            else
                type="DROP";
            // A plain substring test, so the tag may appear anywhere in the name.
            if (files[i].getName().contains(type)) {

                try {
                    // Name parts split on "_": the first must equal the job number and the second
                    // to last the part's id. For "1234_SITE_2_a.jpg" that is 1234 and 2. Names
                    // with non-numeric parts there are skipped.
                    if (Integer.parseInt(fileName[fileName.length - 2]) == currentItem.getId() && Integer.parseInt(fileName[0]) == job.getJobNumber() ) {
                        PhotoListInsideSection curr = new PhotoListInsideSection();

                        String name = files[i].getAbsolutePath();
                        curr.setFilePath(name);
                        String str = "";
                        str = files[i].toString();
                        //Set the complete file name path
                        curr.setImage_ID(str);
                        photos.add(curr);
                    }
                } catch (NumberFormatException ex) {
                }
            }
            i++;
        }

        // The count comes from countPhotoFiles for this upload type and job, not from the size of
        // the filtered list; a count of 3 with a limit of 5 reads 3/5.
        photoCount.setText(String.valueOf(InspectionUtils.countPhotoFiles(uploadType,context,job.getJobNumber())) + "/" + maxPhotos);
        PhotoGridAdapter adapter = new PhotoGridAdapter(context, photos);
        currentItem.setPhotos(photos);
        gallery.setAdapter(adapter);
        adapter.setListener(this);
    }


    private void initViews(View view) {
        photosWithNotes = new ArrayList<>();
        photos = new ArrayList<>();
        photoCount = view.findViewById(R.id.photo_count);

        View moveToVideo = view.findViewById(R.id.move_to_camera);
        moveToVideo.setOnClickListener(this);

        doneButton = view.findViewById(R.id.txt_done);
        doneButton.setOnClickListener(this);

        gallery = view.findViewById(R.id.imagegallery);
        gallery.setHasFixedSize(true);

        CustomTextView sectionTitle = view.findViewById(R.id.section_name);
        sectionTitle.setText(currentItem.getTitle());

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        gallery.setLayoutManager(layoutManager);
    }

    public void setSectionSaver(ProgressCallback sectionSaver) {
        this.sectionSaver = sectionSaver;
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        InspectionUtils.log(tag, "On onViewStateRestored called");
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.move_to_camera) {
            // With a limit of 0 any non-negative count is at or above it, so the dialog always
            // shows.
            if(InspectionUtils.countPhotoFiles(uploadType,context,job.getJobNumber())>=maxPhotos)
                showMaxPhotosDialog();
            else {
                activity.enableFullscreen();
                Intent intent = new Intent(activity, PhotoUploadFragment.class);
                //Add as a passover variable in intent
                intent.putExtra("resume_camera",true);
                // The target gets RESULT_CANCELED with a resume_camera extra, and this fragment
                // then leaves the back stack; the intent only carries that extra.
                Objects.requireNonNull(getTargetFragment()).onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
                getFragmentManager().popBackStack();
            }
        } else if (v.getId() == R.id.txt_done) {
           activity.onBackPressed();
        }
    }

    public void setListener(ListResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (PhotoInspectionActivity) getActivity();
    }

    @Override
    public void onDone(){
        //Update item progress
        sectionSaver.onProgress(currentItem, InspectionUtils.countPhotoFiles(uploadType,context,job.getJobNumber()), maxPhotos);
        // Sends the notes list upward after the progress update; both sectionSaver and listener
        // must already be set.
        listener.onListResult(photosWithNotes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photoupload, container, false);
        // Without a host activity the layout is returned unfilled, before arguments, preferences
        // or files are read.
        if (activity == null)
            return view;


        InspectionPreferences preferences = new InspectionPreferences(context);
        // isDigitsOnly accepts only digit characters, so "12" gives a limit of 12 while "-1" or
        // "twelve" give 0.
        if (TextUtils.isEmpty(preferences.getMaxPhotoCount()) || !TextUtils.isDigitsOnly(preferences.getMaxPhotoCount()))
            maxPhotos = 0;
        else maxPhotos = Integer.parseInt(preferences.getMaxPhotoCount());


        currentItem = getArguments().getParcelable("CURRENT_ITEM");

        // initViews needs currentItem for the section title, so the argument is read first.
        initViews(view);

        photosWithNotes = getArguments().getParcelableArrayList("PHOTO_WITH_NOTES");

        if (activity != null) {
            loadPhotos();
        } else {
            Toast.makeText(context, R.string.error_signature_save_message, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run, so activity is set when fullscreen is turned off.
        activity.disableFullscreen();
    }

    @Override
    public void onPhotoSelected(PhotoListInsideSection item, int position) {
        PhotoFragment update = new PhotoFragment();
        // Passes this fragment's limit, the tapped photo, its position, the notes list and the
        // item to the photo screen.
        InspectionUtils.putPhotoArguments(update, maxPhotos, item, photosWithNotes, position, currentItem, null);
        update.setListener(this);
        update.setTargetFragment(this, requestCode);

        //Add Updater instance to track complete changes in fragments
        update.setUpdater(updater);
        InspectionUtils.addFragment(getFragmentManager(), android.R.id.content, update,
                PhotoFragment.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for this request code rescans, which PhotoFragment sends after a
        // delete; other results are ignored.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                loadPhotos();
            }
        }
    }

    @Override
    public void onListResult(ArrayList<NoteEntry> list) {
        // Keeps the latest notes and forwards them, so the list reaches this fragment's listener
        // unchanged.
        photosWithNotes = list;
        listener.onListResult(photosWithNotes);
    }


}
