/*
 * Shows the car parts to photograph in a grid and opens a camera screen for the tapped part,
 * tracking the photo total against a limit. Building the view reads the limit and notes from the
 * arguments, creates an empty item list shared with CarInspectionAdapter, registers this fragment
 * as the grid's click listener and asks CarPartsLoader for parts, which CarPartsCallback adds as
 * items. Camera screens get this fragment as listener; onProgress and onListResult update the
 * count, limit and notes and forward them to the owner's listeners, which must be set first
 * through setSelectionListener and setNotesListener. A failed load offers a retry dialog, answered
 * in onResult.
 */
package inspection.urgently.activities.photoInspection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dialog.DialogCallback;
import app.listeners.ListResultListener;
import app.listeners.ProgressCallback;
import app.network.CarPartsLoader;
import app.network.ResponseCallback;

import com.obvador.driver.networklayer.models.CarOrMotorCyclePartsModel;
import com.obvador.driver.networklayer.models.Job;

import app.inspection.models.InspectionItem;
import app.inspection.models.NoteEntry;

import inspection.urgently.db.PhotoListInsideSection;
import inspection.urgently.util.InspectionUtils;
import inspection.videoInspection.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CarInspectionFragment extends Fragment implements AdapterView.OnItemClickListener, ProgressCallback, ListResultListener,DialogCallback {

    private ArrayList<InspectionItem> photoItems;
    private CarInspectionAdapter gridAdapter;
    private CarPartsLoader partsService;
    private PhotoInspectionActivity activity;
    private Context context;
    /**
     * Replaced by the constructor's job.
     */
    private Job job=new Job();
    /**
     * Running photo total across all parts and the limit; selectedCount starts at zero and is
     * updated only by onProgress.
     */
    private int selectedCount,maxPhotoCount;
    private ProgressCallback selectionListener;
    private ListResultListener notesListener;
    private String tag="";
    private ArrayList<NoteEntry> photoNotes;

    @SuppressLint("ValidFragment")
    public CarInspectionFragment(Job job, String tag) {
        this.job=job;
        this.tag=tag;
    }

    /**
     * Makes a new item list and loader each time the view is built, before the adapter is created
     * on that list.
     */
    public void initData(){
        this.photoItems = new ArrayList<>();
        this.partsService = new CarPartsLoader(context);
        photoNotes=new ArrayList<>();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity set in onAttach, which runs before onCreate in the fragment lifecycle.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with limit 4 and 4 photos taken, a part with no photos ignores the tap, while a
        // part with 1 photo still opens.
        InspectionItem inspectionItem= photoItems.get(position);
        PhotoListInsideSection photoList = new PhotoListInsideSection();
        Fragment fragment;
        // Once the photo limit is reached, only parts that already have photos can be opened
        if(selectedCount>=maxPhotoCount){
            if(inspectionItem.getSelectedCount()!=0){
                // The camera screen goes over the whole window with a fresh empty photo list, the
                // current notes and the tapped item.
                fragment=new CameraFragment(job,tag,null);
                InspectionUtils.putPhotoArguments(fragment,maxPhotoCount,photoList,photoNotes,0,inspectionItem,null);
                ((CameraFragment)fragment).setPhotoListener(CarInspectionFragment.this);
                ((CameraFragment)fragment).setSelectionListener(CarInspectionFragment.this);
                InspectionUtils.addFragment(activity.getSupportFragmentManager(),android.R.id.content,fragment,CameraFragment.class.getSimpleName());
            }
        }else{

            // Below the limit any tapped part opens.
            fragment=new CameraFragment(job,tag,null);
            InspectionUtils.putPhotoArguments(fragment,maxPhotoCount,photoList,photoNotes,0,inspectionItem,null);
            ((CameraFragment)fragment).setPhotoListener(CarInspectionFragment.this);
            ((CameraFragment)fragment).setSelectionListener(CarInspectionFragment.this);
            InspectionUtils.addFragment(activity.getSupportFragmentManager(),android.R.id.content,fragment,CameraFragment.class.getSimpleName());
        }
    }

    public void setSelectionListener(ProgressCallback listener) {
        this.selectionListener=listener;
    }

    public void setNotesListener(ListResultListener listener) {
        this.notesListener=listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (PhotoInspectionActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_inspection, container, false);
        // Without the host activity the fragment shows an error toast and returns the bare layout,
        // so no grid is set up and no parts load.
        if (activity == null) {
            Toast.makeText(context, R.string.error_signature_save_message, Toast.LENGTH_LONG).show();
            return view;
        }
        initData();
        // A missing key yields 0 from getInt, which puts every tap in the at-limit branch of
        // onItemClick.
        maxPhotoCount=getArguments().getInt("MAX_PHOTO_COUNT");
        photoNotes=getArguments().getParcelableArrayList("PHOTO_WITH_NOTES");
        gridAdapter = new CarInspectionAdapter(context, photoItems);
        GridView gridView = view.findViewById(R.id.car_inspection_gridview);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(CarInspectionFragment.this);
        // Cells appear only after CarPartsCallback has filled photoItems and notified the grid
        // adapter.
        partsService.loadCarParts(new CarPartsCallback());
        return view;
    }

    public class CarPartsCallback implements ResponseCallback<Object> {

        @Override
        public void onResponse(Object data, boolean isFromCache) {
            for (int i = 0; i < ((CarOrMotorCyclePartsModel) data).getData().size(); i++) {
                // Each part becomes an item with the loop index as its index, which onProgress
                // later uses to find it, plus the part's id and tag, an empty photo list and a
                // count of zero.
                photoItems.add(new InspectionItem(i, ((CarOrMotorCyclePartsModel) data).getData().get(i).getId(), ((CarOrMotorCyclePartsModel) data).getData().get(i).getTag(), new ArrayList<PhotoListInsideSection>(),0));
            }
            gridAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMessage) {
            // The retry dialog reports its answer to onResult on this fragment.
            InspectionUtils.showRetryDialog(getFragmentManager(),"",getString(R.string.tag_api_fail_error_message),CarInspectionFragment.this);
        }
    }

    @Override
    public void onProgress(InspectionItem item, int selectedCount,int maxPhotos) {
        // Locates the entry by the index assigned in CarPartsCallback, then redraws the grid so
        // the part's border and tick follow the new count.
        this.photoItems.get(item.getIndex()).setSelectedCount(item.getSelectedCount());
        this.gridAdapter.notifyDataSetChanged();
        this.maxPhotoCount=maxPhotos;
        this.selectedCount=selectedCount;
        // Passes the updated item and totals to the owner.
        this.selectionListener.onProgress(item,this.selectedCount,this.maxPhotoCount);
    }

    @Override
    public void onListResult(ArrayList<NoteEntry> photosWithNotes) {
        // Stored so the next camera screen opened gets the latest notes, then forwarded.
        this.photoNotes=photosWithNotes;
        this.notesListener.onListResult(this.photoNotes);
    }

    @Override
    public void onResult(String resultCode, boolean shouldClearAllData) {
        if(!shouldClearAllData)
            partsService.loadCarParts(new CarPartsCallback());
    }
}
