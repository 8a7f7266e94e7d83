/*
 * Edits the note of one photo in an inspection section and reports the changed notes back. The
 * caller supplies the section item, the current notes list, the photo and its index as arguments,
 * and must call setCallback before a save. Saving writes the note into the photo and into the
 * item's photo list, then updates or adds that path's entry in the notes list. It then passes the
 * list to the callback, pops the back stack and hides the keyboard. A text watcher keeps the save
 * button enabled only for non-blank text and caps the note at five lines.
 */
package inspection.urgently.activities.photoInspection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.inspection.listeners.DoneListener;
import app.listeners.ListResultListener;
import app.inspection.models.InspectionItem;
import app.inspection.models.NoteEntry;
import inspection.urgently.db.PhotoListInsideSection;
import inspection.urgently.views.CustomButton;
import inspection.urgently.views.CustomEditText;
import inspection.videoInspection.R;

import java.util.ArrayList;
import java.util.Objects;

public class AddNotesFragment extends Fragment implements View.OnClickListener, DoneListener {
    private CustomButton saveButton;
    private CustomEditText notesEditText;
    private ArrayList<NoteEntry> notesList;
    private InspectionItem photoItem;
    private TextWatcher notesWatcher;
    /**
     * Marks that the current photo's note is already in notesList; once true, it stays true for
     * this instance.
     */
    private boolean notesAdded = false;
    private Context context;
    private ListResultListener callback;
    private int index;
    private PhotoListInsideSection photoSection;
    private PhotoInspectionActivity activity;

    /**
     * Uses the focused view's window token. With nothing focused, it falls back to a new,
     * unattached View, so the call still has a view to read a token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();

        if (view == null) {
            view = new View(activity);
        }

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Enabled only when the text has something besides whitespace; "  " keeps the button disabled.
     */
    public void updateSaveButton() {
        if (Objects.requireNonNull(notesEditText.getText()).toString().trim().length() > 0) {
            saveButton.setClickable(true);
            saveButton.setEnabled(true);
            saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded));
            saveButton.setTextColor(context.getColor(R.color.colorWhite));
        } else {
            saveButton.setClickable(false);
            saveButton.setEnabled(false);
            saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded_disabled));
            saveButton.setTextColor(context.getColor(R.color.colorWhiteWith60));
        }
    }

    public void bindViews(View view) {
        notesList = new ArrayList<>();
        saveButton = view.findViewById(R.id.btn_save_add_notes);
        notesEditText = view.findViewById(R.id.txt_add_notes_text);
        // All three callbacks refresh the button, so its state follows every edit.
        notesWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateSaveButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limit the notes to five lines by dropping the last typed character
                if (notesEditText.getLayout() != null) {
                    int line = notesEditText.getLayout().getLineCount();
                    if (line > 5) {
                        // The delete is itself an edit, so the watcher runs again for it.
                        Objects.requireNonNull(notesEditText.getText()).delete(notesEditText.getText().length() - 1, notesEditText.getText().length());
                    }
                }
                updateSaveButton();
            }
        };
    }

    @Override
    public void onDone() {
        // Hands the whole notes list, not just this photo's entry, to the listener set through
        // setCallback.
        callback.onListResult(notesList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watcher, so the text view no longer calls into this fragment once its view
        // is gone.
        notesEditText.removeTextChangedListener(notesWatcher);
    }

    @Override
    public void onClick(View v) {
        // Empty text is ignored here as well. Whitespace-only text has a non-zero length but
        // already leaves the button disabled.
        if (v.getId() == R.id.btn_save_add_notes && notesEditText.length() != 0) {
            photoSection.setNotes(Objects.requireNonNull(notesEditText.getText()).toString());
            // The edited photo replaces the entry at index in the item's list, so index must be
            // valid for that list.
            photoItem.getPhotoList().set(index, photoSection);
            if (notesList.size() != 0) {
                for (int i = 0; i < notesList.size(); i++) {
                    // Entries are matched by file path ignoring case, and every match gets the new
                    // note.
                    if (notesList.get(i).getFilePath().equalsIgnoreCase(photoSection.getFilePath())) {
                        notesList.get(i).setNotes(photoSection.getNotes());
                        notesAdded = true;
                    }
                }
                if (!notesAdded) {
                    NoteEntry noteEntry = new NoteEntry();
                    noteEntry.setFilePath(photoSection.getFilePath());
                    noteEntry.setNotes(photoSection.getNotes());
                    notesList.add(noteEntry);
                    notesAdded = true;
                }
            } else {
                if (!notesAdded) {
                    NoteEntry noteEntry = new NoteEntry();
                    noteEntry.setFilePath(photoSection.getFilePath());
                    noteEntry.setNotes(photoSection.getNotes());
                    notesList.add(noteEntry);
                }
            }
            onDone();
            // The screen is popped only after the callback has received the list.
            getFragmentManager().popBackStack();
            notesEditText.setText("");
            hideKeyboard(activity);
        }
    }

    public void setCallback(ListResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (PhotoInspectionActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_notes, container, false);
        if (activity == null) {
            return view;
        }
        // Resizes the window for the keyboard and asks for the keyboard to show when this screen
        // opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        bindViews(view);
        photoItem = (InspectionItem) getArguments().getParcelable("CURRENT_ITEM");
        // The list from the arguments replaces the empty one made in bindViews.
        notesList = getArguments().getParcelableArrayList("PHOTO_WITH_NOTES");
        photoSection = getArguments().getParcelable("PHOTO_LIST_INSIDE_SECTION");
        index = getArguments().getInt("INDEX");
        saveButton.setOnClickListener(this);
        notesEditText.setOnClickListener(this);
        // The watcher is added before setText, so filling in the existing note already runs
        // updateSaveButton and sets the button's initial state.
        notesEditText.addTextChangedListener(notesWatcher);
        notesEditText.setFocusable(true);
        notesEditText.setText(photoSection.getNotes() != null ? photoSection.getNotes() : "");
        return view;
    }
}
