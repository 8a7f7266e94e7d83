/*
 * Shows the document list as grid cells, each with a thumbnail and optional edit and delete icons,
 * and forwards taps to AddDocumentFragment. It holds the fragment's own list, so changes made
 * there appear once the fragment notifies the adapter.
 */
package inspection.urgently.activities.photoInspection;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.inspection.models.DocumentItem;
import inspection.videoInspection.R;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    private final Context context;
    private final List<DocumentItem> documents;
    private final AddDocumentFragment fragment;

    public DocumentAdapter(Context context, List<DocumentItem> documents, AddDocumentFragment fragment) {
        this.context = context;
        this.documents = documents;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(@NonNull final DocumentViewHolder holder, final int position) {
        // An entry with neither a local path nor a URL is the add placeholder and shows the add
        // icon. Otherwise Glide loads the local path if it is set, else the URL.
        if (TextUtils.isEmpty(documents.get(position).getFilePath()) && TextUtils.isEmpty(documents.get(position).getDocumentUrl())) {
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.ic_add_document))
                    .into(holder.thumbnail);
        } else {
            Log.e("photo list image", documents.get(position).getFilePath());
            Glide.with(context)
                    .load(TextUtils.isEmpty(documents.get(position).getFilePath()) ? documents.get(position).getDocumentUrl() : documents.get(position).getFilePath())
                    .into(holder.thumbnail);
        }
        // Icon visibility comes from the entry's flags, which toggleDocumentSelection sets.
        if (documents.get(position).isDeleteVisible()) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        if (documents.get(position).isEditVisible()) {
            holder.editIcon.setVisibility(View.VISIBLE);
        } else {
            holder.editIcon.setVisibility(View.GONE);
        }
        // Each listener captures the position from bind time. After removing an entry, the
        // fragment rebinds all cells with notifyDataSetChanged, so the captured positions stay in
        // step with the list.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.toggleDocumentSelection(position);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.confirmDeleteDocument(position);
            }
        });
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showDocumentPreview(position);
            }
        });
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View casBookmarkView
                = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_document_cell, parent, false);
        return new DocumentViewHolder(casBookmarkView);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Holds the cell's three image views, found once when the holder is created, so binding
     * doesn't look them up again.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final ImageView editIcon;
        private final ImageView deleteIcon;

        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_document);
            editIcon = itemView.findViewById(R.id.iv_edit);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
        }
    }
}
