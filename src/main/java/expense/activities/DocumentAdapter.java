package expense.activities;

import ly.urgent.bmw.dealertech.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;


import app.inspection.models.DocumentItem;

import inspection.urgently.views.CustomTextView;

import java.util.List;

/**
 * Adapter to display images into recycler view.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    private final Context context;
    private List<DocumentItem> documents;
    private final AddExpenseFragment fragment;

    public DocumentAdapter(Context context, List<DocumentItem> documents, AddExpenseFragment fragment) {
        this.context = context;
        this.documents = documents;
        this.fragment = fragment;
    }

    /**
     * setter method to change dataset.
     *
     * @param documents list of DocumentItem
     */
    void setDocuments(List<DocumentItem> documents) {
        // The caller must call notifyDataSetChanged itself after this.
        this.documents = documents;
    }

    /**
     * Called to bind view holder with data.
     *
     * @param holder   holder to bind view
     * @param position position of current item
     */
    @Override
    public void onBindViewHolder(final DocumentViewHolder holder, int position) {
        // An entry with neither a path nor a URL shows the add-document icon.
        if (TextUtils.isEmpty(documents.get(position).getFilePath()) && TextUtils.isEmpty(documents.get(position).getDocumentUrl())) {
            Glide.with(context).load(R.drawable.ic_add_document).into(holder.thumbnailView);
        } else {
            Log.e("photo list image", "Image" + (TextUtils.isEmpty(documents.get(position).getFilePath()) ? documents.get(position)
                    .getDocumentUrl() : documents.get(position).getFilePath()));
            // A local file path takes priority over the server URL when loading the thumbnail.
            Glide.with(context).load((TextUtils.isEmpty(documents.get(position).getFilePath()) ? documents.get(position)
                    .getDocumentUrl() : documents.get(position).getFilePath())).into(holder.thumbnailView);
        }
        // Only deletable entries show the delete button; server documents are built as not
        // deletable.
        if (documents.get(position).isDeletable()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // The position is captured at bind time. After a delete, notifyDataSetChanged rebinds
        // every row, so the captured indexes are refreshed.
        holder.deleteButton.setOnClickListener(v -> fragment.confirmDeleteDocument(position));
        holder.titleView.setText(documents.get(position).getName());
    }

    /**
     * Method is called to create new view holder for each new item.
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return DocumentViewHolder
     */
    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_expense_cell, parent, false);
        return new DocumentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The fragment compares this count with the job's photo limit before offering to add
        // another document.
        return documents.size();
    }

    /**
     * View holder for each item to define all view id.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbnailView;
        private final ImageView deleteButton;
        private final CustomTextView titleView;

        public DocumentViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.iv_document);
            deleteButton = view.findViewById(R.id.iv_delete);
            titleView = view.findViewById(R.id.txt_add_expense_title);
        }
    }
}
