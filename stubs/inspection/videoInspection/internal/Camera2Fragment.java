// Stand-in for the video recorder library's Camera2 recording fragment (the library is not
// served): it records the same way as CameraFragment, through the device's camera app.
package inspection.videoInspection.internal;

import androidx.fragment.app.Fragment;

public class Camera2Fragment extends CameraFragment {
    public static Fragment newInstance() {
        // Unlike the library's, it uses no Camera2 API.
        return new Camera2Fragment();
    }
}
