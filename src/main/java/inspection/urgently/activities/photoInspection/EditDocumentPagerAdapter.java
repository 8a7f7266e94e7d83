/*
 * Supplies the pages for the edit-documents pager: each page loads one photo from its file path
 * and binds a note field whose every change is written back into the matching DocumentItem. The
 * list is held by reference, so those edits are visible to whoever passed it in. mergeIntoList
 * then puts the edited items into the host activity's section items, either updating a match or
 * appending them all.
 */
package inspection.urgently.activities.photoInspection;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.inspection.models.DocumentItem;

import inspection.videoInspection.R;

import java.util.ArrayList;
import java.util.List;

public class EditDocumentPagerAdapter extends PagerAdapter {
    private final List<DocumentItem> photos;
    private final Context context;

    EditDocumentPagerAdapter(Context context, List<DocumentItem> photos, int jobNumber) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so a page matches a key only
        // when they are the same object.
        return o == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.note_pager_item, container, false);
        ImageView imageView = view.findViewById(R.id.edit_doc_note_image);
        TextView note = view.findViewById(R.id.edt_edit_doc_note);
        // The watcher is attached before the stored note is set, so restoring that note also
        // passes through afterTextChanged and writes the same text back.
        note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // position is fixed when the page is built, so each page's edits always go to the
                // item it was created for.
                photos.get(position).setNotes(s.toString());
            }
        });
        if (photos.get(position).getFilePath() != null)
            Glide.with(context).load(photos.get(position).getFilePath()).into(imageView);

        if (photos.get(position).getNotes() != null) {
            note.setText(photos.get(position).getNotes());
        }

        //clear selection and upload status
        photos.get(position).setSelected(false);
        photos.get(position).setUploaded(false);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return photos.size();
    }

    void mergeIntoList(boolean saveMode) {

        // Assumes the adapter's context is a PhotoInspectionActivity; any other context makes this
        // cast throw.
        List<DocumentItem> sectionItems = ((PhotoInspectionActivity) context).getSectionItems();

        if (sectionItems != null) {

            /* In save mode the matching item is updated in place,
             * otherwise all items are appended.
             */
            if (saveMode) {
                // Only the first photo is considered: the first section item whose path equals its
                // path takes its notes and is reset to unselected and not uploaded. With no match
                // nothing changes, though the list is still written back.
                for (DocumentItem item : sectionItems) {
                    if (item.getFilePath().equals(photos.get(0).getFilePath())) {
                        item.setFilePath(photos.get(0).getFilePath());
                        item.setNotes(photos.get(0).getNotes());
                        item.setSelected(false);
                        item.setUploaded(false);
                        break;
                    }
                }
            } else sectionItems.addAll(photos);

        } else sectionItems = new ArrayList<>(photos);

        ((PhotoInspectionActivity) context).setSectionItems(sectionItems);

    }
}
