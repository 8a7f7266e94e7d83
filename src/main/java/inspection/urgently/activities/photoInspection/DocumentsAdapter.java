/*
 * Shows gallery images as thumbnails and lets the user pick up to maxCount of them. A tap on a
 * thumbnail toggles its selection, changing together the image's selected flag, the select icon
 * and a DocumentItem in selectedDocuments, then updates the fragment's button with the new count.
 * At the limit a tap on an unselected image shows a dialog instead, while a selected image can
 * still be unselected. The fragment reads the picks through getSelectedDocuments.
 */
package inspection.urgently.activities.photoInspection;

import com.bumptech.glide.Glide;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.inspection.models.DocumentItem;
import app.inspection.models.GalleryImage;

import inspection.videoInspection.R;

import java.util.ArrayList;

class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder> {
    private final Context context;
    private final ArrayList<GalleryImage> galleryImages;
    /**
     * One DocumentItem per selected image, matched back to its image by file path; its size is
     * what the limit check compares.
     */
    private final ArrayList<DocumentItem> selectedDocuments;
    private final DocumentsListFragment fragment;
    private final int maxCount;

    /**
     * The context comes from the fragment at construction, so the fragment must already be
     * attached.
     */
    DocumentsAdapter(DocumentsListFragment fragment, ArrayList<GalleryImage> galleryImages, int maxCount) {
        this.maxCount = maxCount;
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.galleryImages = galleryImages;
        selectedDocuments = new ArrayList<>();
    }

    /**
     * Returns the live list rather than a copy; the fragment rewrites these items' file paths when
     * saving.
     */
    ArrayList<DocumentItem> getSelectedDocuments() {
        return selectedDocuments;
    }

    // Each position gets its own view type, so rows are never recycled into another position
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Position as id fits the stable ids the fragment turns on.
        return position;
    }

    @Override
    public void onBindViewHolder(final DocumentViewHolder holder, final int position) {
        // Glide loads the image from its file path into the thumbnail.
        Glide.with(context).load(galleryImages.get(position).getPath()).into(holder.thumbnail);
        // The listener captures this position and this holder's select icon.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With maxCount 3 and three picked, tapping a picked image unselects it and leaves
                // two, while tapping an unpicked one shows the limit dialog; with maxCount 0 every
                // unpicked tap shows the dialog.
                if (selectedDocuments.size() >= maxCount) {
                    if (galleryImages.get(position).isSelected()) {
                        toggleSelection(holder.selectIcon, position);
                    } else {
                        showLimitDialog(context, maxCount);
                    }
                } else {
                    toggleSelection(holder.selectIcon, position);
                }
            }
        });
        // Each bind refreshes the button so its label and look match the current count.
        fragment.updateButton(selectedDocuments.size());
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocumentViewHolder(LayoutInflater.from(context).inflate(R.layout.row_document_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return galleryImages.size();
    }

    static class DocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, selectIcon;

        DocumentViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.iv_document);
            selectIcon = v.findViewById(R.id.iv_document_select);
        }
    }

    /**
     * Flips one image's selection and keeps the icon, the flag and selectedDocuments in step, then
     * updates the button.
     */
    private void toggleSelection(ImageView view, int position) {
        if (galleryImages.get(position).isSelected()) {
            view.setImageResource(R.drawable.ic_add_document_gallary_unselected);
            galleryImages.get(position).setSelected(false);
            // Removal finds the item by path and stops at the first match; the break also ends the
            // loop right after the list changes, so iteration does not continue over a modified
            // list.
            for (DocumentItem documentItem : selectedDocuments)
                if (documentItem.getFilePath().equals(galleryImages.get(position).getPath())) {
                    selectedDocuments.remove(documentItem);
                    break;
                }
        } else {
            view.setImageResource(R.drawable.ic_add_document_gallary_selected);
            galleryImages.get(position).setSelected(true);
            // The new item starts at the gallery path, with both flags false and empty strings for
            // the text fields.
            selectedDocuments.add(new DocumentItem(galleryImages.get(position).getPath(), false, false, "", ""));
        }
        fragment.updateButton(selectedDocuments.size());
    }


    /**
     * The message is formatted with maxCount, and its single button only closes the dialog.
     */
    private void showLimitDialog(Context context, int maxCount) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.alert_title_photo_limit_add_document));
        alertDialog.setMessage(context.getString(R.string.alert_message_photo_limit_add_document, maxCount));
        alertDialog.setPositiveButton(context.getString(R.string.photos),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

}
