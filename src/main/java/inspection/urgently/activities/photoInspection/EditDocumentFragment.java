/*
 * Shows a swipeable pager of document photos, each with an editable note, and a button that hands
 * the edited list to the host activity before opening the add-documents screen. The photos, job
 * and save flag are stored in the fragment arguments by newInstance and read back in onCreate. The
 * same DocumentItem objects are shared with EditDocumentPagerAdapter, which writes typed notes
 * straight into them, so the merge on the button press sees every edit.
 */
package inspection.urgently.activities.photoInspection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obvador.driver.networklayer.models.Job;

import app.inspection.models.DocumentItem;

import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionUtils;
import inspection.videoInspection.R;

import java.util.ArrayList;
import java.util.List;

public class EditDocumentFragment extends Fragment {
    private List<DocumentItem> photos;
    private Job job;
    private boolean saveMode;
    private Context context;
    private PhotoInspectionActivity activity;


    /**
     * Runs after onAttach, so activity is already set when fullscreen is turned off; reading the
     * arguments assumes the fragment was built by newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = (List<DocumentItem>) getArguments().getSerializable("PHOTOS");
        job = getArguments().getParcelable("CURRENT_JOB");
        saveMode = getArguments().getBoolean("SAVE_MODE");
        activity.disableFullscreen();
    }

    /**
     * Arguments are kept in the fragment's arguments, with a list of their own, so each instance
     * keeps its own and a fragment the system recreates finds them again.
     */
    public static Fragment newInstance(Job job, List<DocumentItem> photos, boolean saveMode) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("PHOTOS", new ArrayList<>(photos));
        arguments.putParcelable("CURRENT_JOB", job);
        arguments.putBoolean("SAVE_MODE", saveMode);
        EditDocumentFragment fragment = new EditDocumentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Keeps the context for resources and the adapter, and casts the host to
     * PhotoInspectionActivity; any other host throws ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (PhotoInspectionActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_document, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an attached activity the view stays unfilled and the button gets no listener.
        if (activity == null) {
            return;
        }
        TextView title = view.findViewById(R.id.txt_edit_doc_body_title);
        ViewPager imageList = view.findViewById(R.id.vp_edit_doc_image_list);
        TabLayout indicator = view.findViewById(R.id.tbl_edit_doc_indicator);
        Button next = view.findViewById(R.id.btn_edit_doc_save);

        next.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded));
        next.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

        // In save mode the press updates an existing section item instead of appending, so the
        // label reads Save rather than Next.
        if (saveMode) next.setText(R.string.save);
        else next.setText(R.string.next);

        String header;

        // Exactly one photo gets the singular header; zero or several get the plural one.
        if (photos.size() == 1) header = getString(R.string.edit_documents_single_header_text);
        else header = getString(R.string.edit_documents_header_text);

        title.setText(header);
        // The adapter receives this fragment's list itself, not a copy, so note edits land in the
        // same items.
        final EditDocumentPagerAdapter adapter = new EditDocumentPagerAdapter(context, photos, job.getJobNumber());
        imageList.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so their note fields are
        // not rebuilt while swiping.
        imageList.setOffscreenPageLimit(5);
        indicator.setupWithViewPager(imageList, true);


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merging must run before the fragment is replaced, because it reads the host
                // activity's section items and writes the result back there.
                adapter.mergeIntoList(saveMode);

                AddDocumentFragment addDocumentFragment = new AddDocumentFragment(job, InspectionConstants.ADD_DOCUMENTS_ACTION);

                InspectionUtils.replaceFragment(activity.getSupportFragmentManager(), android.R.id.content,
                        addDocumentFragment,
                        EditDocumentFragment.class.getSimpleName());
            }
        });

    }


}
