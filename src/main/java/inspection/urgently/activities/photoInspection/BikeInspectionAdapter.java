/*
 * Shows one row per inspection item in a RecyclerView and reports each tap to the listener given
 * at construction. Each row's look comes from its item's selected count: zero gives the plain
 * white border and hides the tick, and any other count gives the green border and shows the tick.
 * The adapter keeps the caller's own list object, so items the caller adds appear once it calls
 * notifyDataSetChanged.
 */
package inspection.urgently.activities.photoInspection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OnItemClickListener;

import app.inspection.models.InspectionItem;

import inspection.videoInspection.R;

import java.util.ArrayList;

public class BikeInspectionAdapter extends RecyclerView.Adapter<BikeInspectionAdapter.BikeViewHolder> {
    private final Context context;
    /**
     * The caller's list itself, not a copy, so changes made by the owning fragment are what
     * getItemCount and onBindViewHolder see.
     */
    private final ArrayList<InspectionItem> photoItems;
    private final OnItemClickListener clickListener;

    public BikeInspectionAdapter(Context context,ArrayList<InspectionItem> photoItems, OnItemClickListener listener) {
        this.context = context;
        this.photoItems =photoItems;
        this.clickListener=listener;
    }

    @Override
    public BikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bike_inspection_cell_layout, parent, false);
        final BikeViewHolder holder = new BikeViewHolder(view);
        // Set once per created view; the holder's position is read at click time, so it reflects
        // the row's current place rather than the one it had when created.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v,holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BikeViewHolder holder, int position) {
        // Both branches set the background and the tick visibility, so a recycled holder never
        // keeps the previous item's look.
        if( photoItems.get(position).getSelectedCount()==0) {
            holder.tickView.setVisibility(View.GONE);
            holder.cellView.setBackground(ContextCompat.getDrawable(context,R.drawable.white_border_bike));
        }else {
            holder.cellView.setBackground(ContextCompat.getDrawable(context,R.drawable.white_border_with_green_bike));
            holder.tickView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return photoItems.size();
    }

    /**
     * Caches the tick and cell views so binding does not search the row each time.
     */
    public class BikeViewHolder extends RecyclerView.ViewHolder{
        ImageView tickView;
        RelativeLayout cellView;

        public BikeViewHolder(View view) {
            super(view);
            tickView = view.findViewById(R.id.tick);
            cellView = view.findViewById(R.id.cell);
        }
    }
}
