/*
 * Checks how the view measures itself before and after an aspect ratio is set. With no ratio, the
 * exact measure specs pass through unchanged. With a ratio, the height stays at 1920 and the width
 * is derived from it. A negative ratio part is refused.
 */
package inspection.urgently.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoFitTextureViewTest {
    @Test
    public void measureKeepsTheAspectRatioAndNegativeSizesThrow() {
        AutoFitTextureView view = new AutoFitTextureView(RuntimeEnvironment.getApplication());
        int exactly = View.MeasureSpec.EXACTLY;
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        assertEquals(1080, view.getMeasuredWidth());
        assertEquals(1920, view.getMeasuredHeight());

        view.setAspectRatio(3, 4);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        // For 3:4, the width is 1920 * 3 / 4 = 1440, even though the spec offered only 1080.
        assertEquals(1440, view.getMeasuredWidth());
        assertEquals(1920, view.getMeasuredHeight());

        view.setAspectRatio(16, 9);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        // For 16:9, the width is 1920 * 16 / 9 = 3413.33, and the fraction is dropped to give
        // 3413.
        assertEquals(3413, view.getMeasuredWidth());
        assertEquals(1920, view.getMeasuredHeight());

        assertThrows(IllegalArgumentException.class, () -> view.setAspectRatio(-1, 4));
    }
}
