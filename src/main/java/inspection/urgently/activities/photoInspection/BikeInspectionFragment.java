/*
 * Lists the motorcycle parts to photograph and opens a camera screen for the tapped part, while
 * tracking the photo count against a limit. When its view is created it reads the limit and the
 * notes list from its arguments, builds an empty item list shared with the adapter, and asks the
 * loader for parts; BikePartsCallback then fills that list. Each camera screen it opens gets this
 * fragment as photo and selection listener, and onProgress and onListResult update the local state
 * and pass the values on to the listeners the owner set. setSelectionListener and setNotesListener
 * must be called before a camera screen reports back. A failed load shows a retry dialog whose
 * answer arrives in onResult.
 */
package inspection.urgently.activities.photoInspection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogCallback;
import app.listeners.ListResultListener;
import app.listeners.OnItemClickListener;
import app.listeners.ProgressCallback;
import app.network.PhotoDetailsLoader;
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
public class BikeInspectionFragment extends Fragment implements OnItemClickListener, ProgressCallback, ListResultListener, DialogCallback {
    /**
     * Shared with the adapter; an item's index equals its position here, which onProgress relies
     * on to find it.
     */
    private ArrayList<InspectionItem> photoItems;
    private BikeInspectionAdapter adapter;
    private PhotoDetailsLoader partsService;
    private Context context;
    private PhotoInspectionActivity activity;

    private ProgressCallback selectionListener;
    private String tag="";
    private ListResultListener notesListener;
    private ArrayList<NoteEntry> photoNotes;

    private Job job;
    /**
     * Running total of photos across all parts and the limit; selectedCount starts at zero and
     * changes only through onProgress.
     */
    private int selectedCount,maxPhotoCount;

    /**
     * The job and tag are handed on to every camera screen opened from this list.
     */
    @SuppressLint("ValidFragment")
    public BikeInspectionFragment(Job job, String tag) {
        this.job=job;
        this.tag=tag;
    }
    /**
     * Creates a new list and loader each time the view is built, so the adapter made afterwards
     * binds to this new list.
     */
    public void initData(){
        partsService = new PhotoDetailsLoader(context);
        photoItems = new ArrayList<>();
        photoNotes=new ArrayList<>();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity stored in onAttach, which the fragment lifecycle runs before onCreate.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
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
        View view = inflater.inflate(R.layout.fragment_bike_inspection, container, false);
        // Without the host activity the fragment shows an error toast and returns the bare layout
        // with no list or load.
        if (activity == null) {
            Toast.makeText(context, R.string.error_signature_save_message, Toast.LENGTH_LONG).show();
            return view;
        }
        initData();
        RecyclerView recyclerView = view.findViewById(R.id.bike_inspection_recycler_View);
        // Bundle.getInt gives 0 for a missing key; with a limit of 0 and a count of 0, every tap
        // takes the at-limit branch of onItemClick, and since no part has photos yet, nothing
        // opens.
        maxPhotoCount=getArguments().getInt("MAX_PHOTO_COUNT");
        // Replaces the empty notes list from initData with the one passed in the arguments.
        photoNotes=getArguments().getParcelableArrayList("PHOTO_WITH_NOTES");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        adapter = new BikeInspectionAdapter(context, photoItems, this);
        recyclerView.setAdapter(adapter);
        // Rows appear only after BikePartsCallback has added items and notified the adapter.
        partsService.loadPhotoDetails(new BikePartsCallback());
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // With maxPhotoCount 5 and selectedCount 5, tapping a part with 0 photos does nothing,
        // while a part with 2 photos still opens its camera screen.
        InspectionItem inspectionItem= photoItems.get(position);
        PhotoListInsideSection photoList = new PhotoListInsideSection();
        Fragment fragment;
        // Once the photo limit is reached, only parts that already have photos can be opened
        if(selectedCount>=maxPhotoCount){
            if(inspectionItem.getSelectedCount()!=0){
                // The camera screen is added over the whole window (android.R.id.content), with a
                // fresh empty photo list, the current notes and the tapped item as arguments.
                fragment=new CameraFragment(job,tag,null);
                InspectionUtils.putPhotoArguments(fragment,maxPhotoCount,photoList,photoNotes,0,inspectionItem,null);
                ((CameraFragment)fragment).setPhotoListener(BikeInspectionFragment.this);
                ((CameraFragment)fragment).setSelectionListener(BikeInspectionFragment.this);
                InspectionUtils.addFragment(activity.getSupportFragmentManager(),android.R.id.content,fragment,CameraFragment.class.getSimpleName());
            }
        }else{

            // Below the limit any part opens, in the same way as the at-limit branch.
            fragment=new CameraFragment(job,tag,null);
            InspectionUtils.putPhotoArguments(fragment,maxPhotoCount,photoList,photoNotes,0,inspectionItem,null);
            ((CameraFragment)fragment).setPhotoListener(BikeInspectionFragment.this);
            ((CameraFragment)fragment).setSelectionListener(BikeInspectionFragment.this);
            InspectionUtils.addFragment(activity.getSupportFragmentManager(),android.R.id.content,fragment,CameraFragment.class.getSimpleName());
        }
    }

    @Override
    public void onProgress(InspectionItem item, int selectedCount,int maxPhotos) {
        // item.getIndex() is the loop index given when BikePartsCallback built the item, so it
        // addresses the same entry in photoItems.
        this.photoItems.get(item.getIndex()).setSelectedCount(item.getSelectedCount());
        // Redraws every row so the tapped part's tick and border follow its new count.
        this.adapter.notifyDataSetChanged();
        this.maxPhotoCount=maxPhotos;
        this.selectedCount=selectedCount;
        // The owner receives the same item and totals this fragment now holds.
        this.selectionListener.onProgress(item,this.selectedCount,this.maxPhotoCount);
    }

    @Override
    public void onListResult(ArrayList<NoteEntry> photosWithNotes) {
        // Keeping the latest notes means the next camera screen opened receives them in its
        // arguments.
        this.photoNotes=photosWithNotes;
        this.notesListener.onListResult(this.photoNotes);
    }

    /**
     * Turns the loader's response into items, one per part, numbered from zero in response order.
     */
    public class BikePartsCallback implements ResponseCallback<Object> {

        @Override
        public void onResponse(Object data, boolean isFromCache) {
            for (int i = 0; i < ((CarOrMotorCyclePartsModel) data).getData().size(); i++) {
                // Each item starts with the part's id and tag, an empty photo list and a selected
                // count of zero.
                photoItems.add(new InspectionItem(i, ((CarOrMotorCyclePartsModel) data).getData().get(i).getId(),
                        ((CarOrMotorCyclePartsModel) data).getData().get(i).getTag(), new ArrayList<PhotoListInsideSection>(),0));
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMessage) {
            // The retry dialog reports back to onResult on this fragment.
            InspectionUtils.showRetryDialog(getFragmentManager(), "", getString(R.string.tag_api_fail_error_message), BikeInspectionFragment.this);
        }
    }

    @Override
    public void onResult(String resultCode, boolean shouldClearAllData) {
        if(!shouldClearAllData)
            partsService.loadPhotoDetails(new BikePartsCallback());
    }
}
