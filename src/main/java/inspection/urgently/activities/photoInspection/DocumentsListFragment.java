/*
 * Lets the user pick images from the device gallery and attach them to a job as documents. The job
 * arrives in the arguments set by newInstance and is read in onCreate. onViewCreated queries
 * MediaStore for image paths and builds a four-column grid with DocumentsAdapter, using a limit
 * parsed from the job's max photo count. The adapter calls updateButton whenever the selection
 * changes. On save, each selected image is copied into the app directory, its item is pointed at
 * the copy, and the list goes to EditDocumentFragment, which replaces this screen.
 */
package inspection.urgently.activities.photoInspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.callback.AppLogger;

import com.obvador.driver.networklayer.models.Job;

import app.inspection.models.DocumentItem;
import app.inspection.models.GalleryImage;

import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionUtils;
import inspection.videoInspection.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class DocumentsListFragment extends Fragment {
    private Job job;
    /**
     * Job number taken in onCreate and used in the copy file names.
     */
    private int JOB_NUMBER;
    private PhotoInspectionActivity activity;
    private DocumentsAdapter documentsAdapter;
    private Context context;
    private Button saveButton;

    /**
     * The job goes into the fragment's arguments, so a fragment the system recreates finds it
     * again.
     */
    public static DocumentsListFragment newInstance(Job job) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("CURRENT_JOB", job);
        DocumentsListFragment fragment = new DocumentsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Collects the file path of every external image, newest first by date taken, each marked
     * unselected; a null cursor gives an empty list.
     */
    private ArrayList<GalleryImage> loadDocuments(Activity activity) {
        ArrayList<GalleryImage> photos = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
        };
        Cursor cursor = activity.getContentResolver().query(uri, projection, null,
                null, "datetaken DESC");
        if (cursor != null) {
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor.getString(column_index_data);
                photos.add(new GalleryImage(absolutePathOfImage, false));
            }
            // Closed once every row has been read.
            cursor.close();
        }
        return photos;
    }

    @SuppressLint("SetTextI18n")
    public void updateButton(int size) {
        if (size > 0) {
            saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded));
            saveButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        } else {
            saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded_disabled_30));
            saveButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhiteWith30));
        }
        saveButton.setText("Add (" + size + ")");

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance.
        job = getArguments().getParcelable("CURRENT_JOB");
        JOB_NUMBER = job.getJobNumber();
        // Uses the activity stored in onAttach, which the lifecycle runs before onCreate.
        activity.disableFullscreen();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (PhotoInspectionActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_documents_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a host activity the grid stays empty and the save button gets no listener.
        if (activity == null) {
            return;
        }
        saveButton = view.findViewById(R.id.btn_documents_save);
        RecyclerView rv_documents = view.findViewById(R.id.rv_documents);
        rv_documents.setLayoutManager(new GridLayoutManager(context, 4));

        // The limit stays 0 unless the job's max photo count is non-empty and all digits; "10"
        // gives 10, while "10a" leaves 0, so the adapter then allows no picks.
        int maxCount = 0;
        if (!TextUtils.isEmpty(job.getMaxPhotoCount())) {
            if (TextUtils.isDigitsOnly(job.getMaxPhotoCount())) {
                maxCount = Integer.parseInt(job.getMaxPhotoCount());
            }
        }

        documentsAdapter = new DocumentsAdapter(this, loadDocuments(Objects.requireNonNull(activity)), maxCount);
        // Stable ids pair with DocumentsAdapter.getItemId, which returns the position.
        documentsAdapter.setHasStableIds(true);
        rv_documents.setAdapter(documentsAdapter);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logMessage("Add Documents", "add docuemtns list");
                ArrayList<DocumentItem> selectedDocuments = documentsAdapter.getSelectedDocuments();
                // Copy each selected image into the app directory and point the item at the copy
                int copy = 0;
                for (DocumentItem item : selectedDocuments) {
                    try {
                        File srcFile = new File(item.getFilePath());
                        // The name has the form <jobNumber>_<millis>_<copy>_<action>.jpg, where
                        // copy is the item's place in this save, so each copy has its own name.
                        File dstFile = new File(AppLogger.getAppDirectory(context) + "/" + JOB_NUMBER + "_" + Calendar.getInstance().getTimeInMillis() + "_" + copy++ + "_" + InspectionConstants.ADD_DOCUMENTS_ACTION + ".jpg");
                        if (!dstFile.exists())
                            dstFile.createNewFile();
                        // try-with-resources closes both channels even when the transfer throws;
                        // transferFrom copies src.size() bytes starting at position 0 of the
                        // destination.
                        try (FileChannel src = new FileInputStream(srcFile).getChannel();
                             FileChannel dst = new FileOutputStream(dstFile).getChannel()) {
                            dst.transferFrom(src, 0, src.size());
                        }
                        // Reached only when the copy did not throw; after an IOException the item
                        // keeps its gallery path and still goes on to the next screen.
                        item.setFilePath(dstFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // With at least one pick, EditDocumentFragment replaces this screen and gets the
                // job and the items, with false as its boolean argument.
                if (selectedDocuments.size() > 0)
                    InspectionUtils.replaceFragment(getFragmentManager(), android.R.id.content, EditDocumentFragment.newInstance(job, selectedDocuments, false),
                            EditDocumentFragment.class.getSimpleName());


            }
        });

    }
}
