// Stand-in for the video recorder library's builder (the library is not served): it keeps the
// settings it is given and starts the recorder screen, CaptureActivity2 where the device has a
// Camera2 camera, else CaptureActivity. The recording itself is done by the device's camera app.
package inspection.videoInspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import java.io.File;

public class VideoRecorderBuilder {
    public static final String EXTRA_SAVE_DIRECTORY = "save_directory";

    private final Activity activity;
    private File saveDirectory;
    private boolean prepared;

    public VideoRecorderBuilder(Activity activity) {
        this.activity = activity;
    }

    public VideoRecorderBuilder setSaveDirectory(File saveDirectory) {
        this.saveDirectory = saveDirectory;
        return this;
    }

    /**
     * This setter and the ones after it, up to setUseVideoLabel, ignore their argument, while in
     * the recorder library each one changes how its own recording screen looks or records.
     */
    public VideoRecorderBuilder setShowPortraitWarning(boolean show) {
        return this;
    }

    public VideoRecorderBuilder setStopIcon(int drawable) {
        return this;
    }

    public VideoRecorderBuilder setRecordIcon(int drawable) {
        return this;
    }

    public VideoRecorderBuilder setDefaultToFrontCamera(boolean front) {
        return this;
    }

    public VideoRecorderBuilder setAllowRetry(boolean allow) {
        return this;
    }

    public VideoRecorderBuilder setCountdownSeconds(float seconds) {
        return this;
    }

    public VideoRecorderBuilder setVideoBitRate(int rate) {
        return this;
    }

    public VideoRecorderBuilder setAudioBitRate(int rate) {
        return this;
    }

    public VideoRecorderBuilder setVideoFrameRate(int rate) {
        return this;
    }

    public VideoRecorderBuilder setAutoSubmit(boolean autoSubmit) {
        return this;
    }

    public VideoRecorderBuilder setPreferredAspectRatio(float ratio) {
        return this;
    }

    public VideoRecorderBuilder setVideoQualityFactor(float factor) {
        return this;
    }

    public VideoRecorderBuilder setUseVideoLabel(int label) {
        return this;
    }

    public VideoRecorderBuilder prepare() {
        prepared = true;
        return this;
    }

    public void start(int requestCode) {
        if (!prepared) {
            throw new IllegalStateException("prepare() first");
        }
        Intent intent = new Intent(activity, hasCamera2() ? CaptureActivity2.class : CaptureActivity.class);
        intent.putExtra(EXTRA_SAVE_DIRECTORY, saveDirectory.getAbsolutePath());
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean hasCamera2() {
        try {
            CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            return manager != null && manager.getCameraIdList().length > 0;
        } catch (CameraAccessException e) {
            return false;
        }
    }
}
