/*
 * Capture screen that hands a Camera2Fragment to BaseCaptureActivity as its content.
 */
package inspection.videoInspection;

import androidx.fragment.app.Fragment;

public class CaptureActivity2 extends inspection.videoInspection.internal.BaseCaptureActivity {

  @Override
  public Fragment createFragment() {
    return inspection.videoInspection.internal.Camera2Fragment.newInstance();
  }
}
