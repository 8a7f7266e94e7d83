/*
 * Binds a grid of photo thumbnails for one inspection item and reports a tapped photo with its
 * position to a PhotoClickListener. Each cell loads its local file through Glide with rounded
 * corners and no caching. setListener must be called before the first tap, since the click handler
 * calls the listener directly.
 */
package inspection.urgently.activities.photoInspection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.inspection.listeners.PhotoClickListener;

import inspection.urgently.db.PhotoListInsideSection;
import inspection.videoInspection.R;

import java.util.ArrayList;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {


    private Context context;
    private PhotoClickListener listener;
    private ArrayList<PhotoListInsideSection> photos;

    public PhotoGridAdapter(Context context, ArrayList<PhotoListInsideSection> photoList) {
        this.photos = photoList;
        this.context = context;
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, final int position) {
        Uri uri = Uri.parse(photos.get(position).getImage_ID());
        RequestBuilder<Drawable> request = Glide.with(context).load("file://" + uri);
        // Both memory and disk caches are skipped, so a file rewritten at the same path is decoded
        // again rather than shown from cache; the corner radius is 50 pixels.
        request.apply(new RequestOptions().transform(new RoundedCorners(50)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position reported is the one captured when this cell was bound.
                listener.onPhotoSelected(photos.get(position), position);
            }
        });
    }


    // Create new views (invoked by the layout manager)
    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_photo_list_adapter_cell_layout, parent, false);
        return new PhotoViewHolder(v);

    }

    @Override
    public int getItemCount() {
        return photos.size();

    }

    /**
     * Holds only the image view that receives the thumbnail and the tap handler.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public PhotoViewHolder(View v) {
            super(v);
            TextView title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.img);
        }
    }
}
