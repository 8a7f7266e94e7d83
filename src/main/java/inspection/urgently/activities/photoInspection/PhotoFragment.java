/*
 * Shows one captured photo full size, with a control that deletes its file and one that opens the
 * notes screen for it. The section, item, position and notes list come from the fragment
 * arguments; the opener must also call setUpdater and setListener, because a delete calls the
 * updater and returned notes go to the listener. After a delete the target fragment receives
 * RESULT_OK for its request code and this fragment leaves the back stack. Notes come back through
 * onListResult, which AddNotesFragment reaches as its callback.
 */
package inspection.urgently.activities.photoInspection;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.listeners.CompletionListener;
import app.listeners.ListResultListener;

import app.inspection.models.InspectionItem;
import app.inspection.models.NoteEntry;

import inspection.urgently.db.PhotoListInsideSection;
import inspection.urgently.util.InspectionUtils;
import inspection.urgently.views.CustomButton;
import inspection.urgently.views.CustomTextView;
import inspection.videoInspection.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class PhotoFragment extends Fragment implements View.OnClickListener, ListResultListener {


    private PhotoInspectionActivity activity;
    private PhotoListInsideSection section;
    private InspectionItem currentItem;
    private ArrayList<NoteEntry> photosWithNotes;
    private int index;
    private ListResultListener listener;
    private CompletionListener updater;
    private Uri photoUri;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);


        // The section's file path doubles as the photo's URI; its path part is the file removed on
        // delete.
        section = getArguments().getParcelable("PHOTO_LIST_INSIDE_SECTION");
        photoUri = Uri.parse(section.getFilePath());

        currentItem = getArguments().getParcelable("CURRENT_ITEM");
        index = getArguments().getInt("INDEX");
        setupViews(view);
        // Read after setupViews, so the argument list replaces the empty list that setupViews
        // creates.
        photosWithNotes = getArguments().getParcelableArrayList("PHOTO_WITH_NOTES");
        return view;
    }


    public void setUpdater(CompletionListener updater) {
        this.updater = updater;
    }

    private void setupViews(View view) {

        photosWithNotes = new ArrayList<>();
        ImageView imageView = view.findViewById(R.id.big_pic);

        CustomTextView deletePhoto = view.findViewById(R.id.deletePhoto);
        deletePhoto.setOnClickListener(this);

        CustomButton addOrViewNotes = view.findViewById(R.id.btn_add_or_view_notes);
        addOrViewNotes.setOnClickListener(this);

        // requireNonNull throws if the fragment is no longer attached to an activity.
        RequestBuilder<Drawable> request = Glide.with(Objects.requireNonNull(getActivity()))
                .load("file://" + photoUri);
        request.thumbnail(0.1f);
        request.into(imageView);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.deletePhoto) {
            File sourceFile = new File(photoUri.getPath());
            // The updater is called only when the file was actually removed, but the target is
            // notified and the back stack popped either way.
            boolean isDeleted = sourceFile.delete();

            if (isDeleted) {
                //Complete updation for file delete
                updater.onComplete();
            }
            Intent data = new Intent();

            // The target's own request code is passed back, which PhotoUploadFragment uses to
            // rescan its grid on RESULT_OK.
            Objects.requireNonNull(getTargetFragment()).onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.popBackStack();
        } else if (v.getId() == R.id.btn_add_or_view_notes) {
            openNotes();
        }
    }

    public void openNotes() {
        AddNotesFragment notesFragment = new AddNotesFragment();
        // Passes 0 where PhotoUploadFragment passes its photo limit, plus this photo's section,
        // notes, position and item; request code 1 ties the notes screen back to this fragment.
        InspectionUtils.putPhotoArguments(notesFragment, 0, section, photosWithNotes, index, currentItem, null);
        notesFragment.setTargetFragment(this, 1);
        notesFragment.setCallback(this);

        InspectionUtils.addFragment(activity.getSupportFragmentManager(), android.R.id.content, notesFragment,
                AddNotesFragment.class.getSimpleName());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (PhotoInspectionActivity) getActivity();
    }

    public void setListener(ListResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onListResult(ArrayList<NoteEntry> list) {
        photosWithNotes = list;
        listener.onListResult(photosWithNotes);

    }
}
