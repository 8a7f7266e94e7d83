/*
 * Checks the matrix that ScaleMatrixFactory builds for each ScaleType from a view size and an
 * image size. As the expected points show, each matrix maps the view's rectangle onto the
 * rectangle where the image is drawn, so mapping a corner of the view gives the matching corner of
 * the drawn image.
 */
package app.widget.scale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleMatrixFactoryTest {

    /**
     * mapPoints rewrites the array in place, so the returned pair is the mapped point.
     */
    private static float[] map(Matrix matrix, float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }

    @Test
    public void eachKindOfTypeGivesItsMatrix() {
        // view 200 wide, 100 high; image 100x100
        ScaleMatrixFactory factory = new ScaleMatrixFactory(new Dimensions(200, 100), new Dimensions(100, 100));
        // fit: scale x by 0.5 about the centre (100, 50)
        assertArrayEquals(new float[]{50, 0}, map(factory.createMatrix(ScaleType.FIT_CENTER), 0, 0), 0.001f);
        // (200, 100) maps to x = 100 + (200 − 100) × 0.5 = 150 and y = 100, the bottom right
        // corner of the centred 100×100 image.
        assertArrayEquals(new float[]{150, 100}, map(factory.createMatrix(ScaleType.FIT_CENTER), 200, 100), 0.001f);
        // FIT_END puts the same 100-wide image against the right edge, so it spans x = 100 to 200
        // and the view's left edge maps to 100.
        assertArrayEquals(new float[]{100, 0}, map(factory.createMatrix(ScaleType.FIT_END), 0, 0), 0.001f);
        // fill: identity
        assertArrayEquals(new float[]{200, 100}, map(factory.createMatrix(ScaleType.FIT_XY), 200, 100), 0.001f);
        // none: the image's own size from the top left
        assertArrayEquals(new float[]{100, 100}, map(factory.createMatrix(ScaleType.NONE), 200, 100), 0.001f);
        // a pivot: own size anchored bottom right
        assertArrayEquals(new float[]{100, 0}, map(factory.createMatrix(ScaleType.RIGHT_BOTTOM), 0, 0), 0.001f);
        // a crop: covers the view, overflowing vertically about the centre
        assertArrayEquals(new float[]{0, -50}, map(factory.createMatrix(ScaleType.CENTER_CROP), 0, 0), 0.001f);
        // inside: the image fits, so it keeps its size at the centre
        assertArrayEquals(new float[]{50, 0}, map(factory.createMatrix(ScaleType.CENTER_INSIDE), 0, 0), 0.001f);
        // inside with a larger image: scaled down to fit from the start
        ScaleMatrixFactory large = new ScaleMatrixFactory(new Dimensions(200, 100), new Dimensions(400, 400));
        // The 400×400 image shrinks to 100×100, the largest square that fits the 100-high view,
        // placed at the top left, so the view's corner (200, 100) maps to (100, 100).
        assertArrayEquals(new float[]{100, 100}, map(large.createMatrix(ScaleType.START_INSIDE), 200, 100), 0.001f);
        // Every constant must give a matrix, so a new ScaleType without a case fails here.
        for (ScaleType type : ScaleType.values()) {
            assertNotNull(type.name(), factory.createMatrix(type));
        }
    }
}
