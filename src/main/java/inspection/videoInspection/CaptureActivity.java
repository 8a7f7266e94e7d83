/*
 * Capture screen that hands a CameraFragment to BaseCaptureActivity as its content.
 */
package inspection.videoInspection;

import androidx.fragment.app.Fragment;

public class CaptureActivity extends inspection.videoInspection.internal.BaseCaptureActivity {

  @Override
  public Fragment createFragment() {
    return inspection.videoInspection.internal.CameraFragment.newInstance();
  }
}
