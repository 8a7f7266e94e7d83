/*
 * Grid adapter over the car part items that draws each cell from its item's selected count: zero
 * gives the plain border and hides the tick, and any other count gives the green border and shows
 * it. Views are recycled through a holder kept in each view's tag. It holds the owner's own list
 * object, so items the owner adds show once it calls notifyDataSetChanged.
 */
package inspection.urgently.activities.photoInspection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.inspection.models.InspectionItem;

import inspection.videoInspection.R;

import java.util.ArrayList;

class CarInspectionAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<InspectionItem> photoItems;

    public CarInspectionAdapter(Context context, ArrayList<InspectionItem> photoItems) {
        this.context = context;
        this.photoItems = photoItems;
    }

    @Override
    public int getCount() {
        return photoItems.size();
    }

    @Override
    public Object getItem(int i) {
        return photoItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an item's id changes if items before it are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CarViewHolder carViewHolder;

        // A cell is inflated only when no recycled view is offered; the holder stored in its tag
        // lets a recycled view skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.car_inspection_cell_layout, viewGroup, false);
            carViewHolder = new CarViewHolder(view);
            view.setTag(carViewHolder);

        }else {
            carViewHolder = (CarViewHolder) view.getTag();
        }
        InspectionItem carInspectionItem = (InspectionItem) getItem(i);
        // Both branches set the background and the tick, so a recycled cell never keeps another
        // item's look.
        if(carInspectionItem.getSelectedCount()==0){
            carViewHolder.tickView.setVisibility(View.GONE);
            carViewHolder.cellView.setBackground(ContextCompat.getDrawable(context,R.drawable.white_border_car));
        }else{
            carViewHolder.cellView.setBackground(ContextCompat.getDrawable(context,R.drawable.white_border_with_green_car));
            carViewHolder.tickView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Holds the tick and cell views of one grid cell.
     */
    private class CarViewHolder {
        ImageView tickView;
        RelativeLayout cellView;

        private CarViewHolder(View view) {
            this.tickView = view.findViewById(R.id.tick);
            this.cellView = view.findViewById(R.id.cell);
        }
    }
}
