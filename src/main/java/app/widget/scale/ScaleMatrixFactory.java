/*
 * Builds an android.graphics.Matrix that scales content in a view of viewSize to place an image of
 * imageSize according to a ScaleType. createMatrix dispatches to helpers that choose x and y
 * factors and a PivotPoint, and all of them end in createPivotScaleMatrix, which turns the pivot
 * into view coordinates, and then createScaleMatrix. Factors are relative to the view: FIT_XY is
 * the identity, NONE and the pivot modes use image/view, fit modes keep the smaller view/image
 * ratio and crop modes the larger. Both sizes are set once in the constructor, so repeated calls
 * give equal matrices.
 */
package app.widget.scale;

import android.graphics.Matrix;

public class ScaleMatrixFactory {
    /**
     * Neither field is reassigned; a zero width or height throws nothing, as float division yields
     * Infinity or NaN factors.
     */
    private Dimensions imageSize;
    private Dimensions viewSize;

    /**
     * The view size comes first, the image size second.
     */
    public ScaleMatrixFactory(Dimensions viewSize, Dimensions imageSize) {
        this.viewSize = viewSize;
        this.imageSize = imageSize;
    }

    /**
     * Each scale is min/ratio, so viewSize.getWidth() × scale = min × imageSize.getWidth(), and
     * likewise for the height. Both axes end at one common factor, which keeps the aspect. For example, ratios 2 and
     * 0.5 give scales 0.25 and 1.
     */
    private Matrix createFitMatrix(PivotPoint pivotPoint) {
        float widthRatio = (float) this.viewSize.getWidth() / this.imageSize.getWidth();
        float heightRatio = (float) this.viewSize.getHeight() / this.imageSize.getHeight();
        float min = Math.min(widthRatio, heightRatio);
        return createPivotScaleMatrix(min / widthRatio, min / heightRatio, pivotPoint);
    }

    /**
     * Serves FIT_CENTER directly, and CENTER_INSIDE when the image overflows the view.
     */
    private Matrix createCenterMatrix() {
        return createFitMatrix(PivotPoint.CENTER);
    }

    private Matrix createFitEndMatrix() {
        return createFitMatrix(PivotPoint.RIGHT_BOTTOM);
    }

    private Matrix createFitStartMatrix() {
        return createFitMatrix(PivotPoint.LEFT_TOP);
    }

    /**
     * Identity factors leave the content stretched over the whole view, so the aspect ratio is not
     * kept.
     */
    private Matrix createFillMatrix() {
        return createPivotScaleMatrix(1.0f, 1.0f, PivotPoint.LEFT_TOP);
    }

    private Matrix createNoneMatrix() {
        // For a 200×100 image in a 400×400 view this gives factors 0.5 and 0.25 from the top-left
        // corner.
        return createPivotScaleMatrix((float) this.imageSize.getWidth() / this.viewSize.getWidth(), (float) this.imageSize.getHeight() / this.viewSize.getHeight(), PivotPoint.LEFT_TOP);
    }

    // Keeps the image's own size when it fits inside the view, otherwise scales it down to fit
    private Matrix createStartInsideMatrix() {
        // The test is strict, so an image equal to the view on an axis still counts as fitting; a
        // 400×300 image in a 400×400 view gets factors 1 and 0.75.
        if (this.imageSize.getWidth() > this.viewSize.getWidth() || this.imageSize.getHeight() > this.viewSize.getHeight()) {
            return createFitStartMatrix();
        }
        return createPivotMatrix(PivotPoint.LEFT_TOP);
    }

    /**
     * Any ScaleType constant without a case returns null, and a null scaleType throws
     * NullPointerException from the switch.
     */
    public Matrix createMatrix(ScaleType scaleType) {
        switch (scaleType) {
            case NONE:
                return createNoneMatrix();
            case FIT_XY:
                return createFillMatrix();
            case FIT_START:
                return createFitStartMatrix();
            case FIT_CENTER:
                return createCenterMatrix();
            case FIT_END:
                return createFitEndMatrix();
            case LEFT_TOP:
                return createPivotMatrix(PivotPoint.LEFT_TOP);
            case LEFT_CENTER:
                return createPivotMatrix(PivotPoint.LEFT_CENTER);
            case LEFT_BOTTOM:
                return createPivotMatrix(PivotPoint.LEFT_BOTTOM);
            case CENTER_TOP:
                return createPivotMatrix(PivotPoint.CENTER_TOP);
            case CENTER:
                return createPivotMatrix(PivotPoint.CENTER);
            case CENTER_BOTTOM:
                return createPivotMatrix(PivotPoint.CENTER_BOTTOM);
            case RIGHT_TOP:
                return createPivotMatrix(PivotPoint.RIGHT_TOP);
            case RIGHT_CENTER:
                return createPivotMatrix(PivotPoint.RIGHT_CENTER);
            case RIGHT_BOTTOM:
                return createPivotMatrix(PivotPoint.RIGHT_BOTTOM);
            case LEFT_TOP_CROP:
                return createCropMatrix(PivotPoint.LEFT_TOP);
            case LEFT_CENTER_CROP:
                return createCropMatrix(PivotPoint.LEFT_CENTER);
            case LEFT_BOTTOM_CROP:
                return createCropMatrix(PivotPoint.LEFT_BOTTOM);
            case CENTER_TOP_CROP:
                return createCropMatrix(PivotPoint.CENTER_TOP);
            case CENTER_CROP:
                return createCropMatrix(PivotPoint.CENTER);
            case CENTER_BOTTOM_CROP:
                return createCropMatrix(PivotPoint.CENTER_BOTTOM);
            case RIGHT_TOP_CROP:
                return createCropMatrix(PivotPoint.RIGHT_TOP);
            case RIGHT_CENTER_CROP:
                return createCropMatrix(PivotPoint.RIGHT_CENTER);
            case RIGHT_BOTTOM_CROP:
                return createCropMatrix(PivotPoint.RIGHT_BOTTOM);
            case START_INSIDE:
                return createStartInsideMatrix();
            case CENTER_INSIDE:
                return createCenterInsideMatrix();
            case END_INSIDE:
                return createEndInsideMatrix();
            default:
                return null;
        }
    }

    private Matrix createPivotMatrix(PivotPoint pivotPoint) {
        // Same factors as createNoneMatrix, which equals this with LEFT_TOP; only the fixed point
        // changes.
        return createPivotScaleMatrix((float) this.imageSize.getWidth() / this.viewSize.getWidth(), (float) this.imageSize.getHeight() / this.viewSize.getHeight(), pivotPoint);
    }

    private Matrix createEndInsideMatrix() {
        // Same fit-or-keep rule as START_INSIDE, but anchored at the bottom-right.
        if (this.imageSize.getWidth() > this.viewSize.getWidth() || this.imageSize.getHeight() > this.viewSize.getHeight()) {
            return createFitEndMatrix();
        }
        return createPivotMatrix(PivotPoint.RIGHT_BOTTOM);
    }

    private Matrix createScaleMatrix(float scaleX, float scaleY, float pivotX, float pivotY) {
        // A new Matrix on each call, and setScale replaces rather than combines, so callers may
        // change the result freely.
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);
        return matrix;
    }

    /**
     * Pivots come only from viewSize: x is 0, half or all of the width, and y is the same for the height.
     * Matrix.setScale keeps that point fixed.
     */
    private Matrix createPivotScaleMatrix(float scaleX, float scaleY, PivotPoint pivotPoint) {
        switch (pivotPoint) {
            case LEFT_TOP:
                return createScaleMatrix(scaleX, scaleY, 0.0f, 0.0f);
            case LEFT_CENTER:
                return createScaleMatrix(scaleX, scaleY, 0.0f, this.viewSize.getHeight() / 2.0f);
            case LEFT_BOTTOM:
                return createScaleMatrix(scaleX, scaleY, 0.0f, this.viewSize.getHeight());
            case CENTER_TOP:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.getWidth() / 2.0f, 0.0f);
            case CENTER:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.getWidth() / 2.0f, this.viewSize.getHeight() / 2.0f);
            case CENTER_BOTTOM:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.getWidth() / 2.0f, this.viewSize.getHeight());
            case RIGHT_TOP:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.getWidth(), 0.0f);
            case RIGHT_CENTER:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.getWidth(), this.viewSize.getHeight() / 2.0f);
            case RIGHT_BOTTOM:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.getWidth(), this.viewSize.getHeight());
            default:
                // Each of the nine PivotPoint constants has a case, so no current value reaches
                // here.
                throw new IllegalArgumentException("Illegal PivotPoint");
        }
    }

    private Matrix createCropMatrix(PivotPoint pivotPoint) {
        float widthRatio = (float) this.viewSize.getWidth() / this.imageSize.getWidth();
        float heightRatio = (float) this.viewSize.getHeight() / this.imageSize.getHeight();
        // Taking the max enlarges the looser axis so the image covers the view; a 400×200 view and
        // 100×100 image give ratios 4 and 2, max 4, and factors 1 and 2, so the height doubles to
        // match the width and overflows.
        float max = Math.max(widthRatio, heightRatio);
        return createPivotScaleMatrix(max / widthRatio, max / heightRatio, pivotPoint);
    }

    private Matrix createCenterInsideMatrix() {
        // Same rule as START_INSIDE, but anchored at the view's center.
        if (this.imageSize.getWidth() > this.viewSize.getWidth() || this.imageSize.getHeight() > this.viewSize.getHeight()) {
            return createCenterMatrix();
        }
        return createPivotMatrix(PivotPoint.CENTER);
    }
}
