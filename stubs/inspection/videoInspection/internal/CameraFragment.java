// Stand-in for the video recorder library's recording fragment (the library is not served): it
// records through the device's camera app into the save directory and returns the file, or
// returns a skip or a request to record again.
package inspection.videoInspection.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

import inspection.videoInspection.VideoRecorderBuilder;

public class CameraFragment extends Fragment {
    private static final int REQUEST_RECORD = 41;
    private File videoFile;

    public static Fragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows three plain buttons instead of the library's camera preview, and the recording
        // itself is handed to the device's camera app.
        LinearLayout view = new LinearLayout(requireContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(button("Record", v -> record()));
        view.addView(button("Skip", v -> finish(Activity.RESULT_CANCELED, new Intent().putExtra("status_extra_skip", true))));
        view.addView(button("Record again", v -> finish(Activity.RESULT_CANCELED, new Intent().putExtra("STATUS_EXTRA_RECAPTURE", true))));
        return view;
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void record() {
        File directory = new File(requireActivity().getIntent().getStringExtra(VideoRecorderBuilder.EXTRA_SAVE_DIRECTORY));
        directory.mkdirs();
        videoFile = new File(directory, "VID_" + System.currentTimeMillis() + ".mp4");
        Uri output = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK && videoFile.length() > 0) {
            finish(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(videoFile)));
        }
    }

    private void finish(int resultCode, Intent data) {
        requireActivity().setResult(resultCode, data);
        requireActivity().finish();
    }
}
