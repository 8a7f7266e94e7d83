/*
 * Represents a cubic Bezier curve by four public, mutable points. It estimates the curve's length
 * by adding straight chords between eleven evenly spaced parameter samples, each evaluated with
 * the Bernstein form.
 */
package com.teldatec.curve;

// A four-point, 2D, cubic curve
public class BezierCurve {
    public Point2 start;
    public Point2 control1;
    public Point2 control2;
    public Point2 end;

    public BezierCurve(Point2 start, Point2 control1, Point2 control2, Point2 end) {
        this.start = start;
        this.control1 = control1;
        this.control2 = control2;
        this.end = end;
    }

    //Estimate of length of curve, sampled at steps + 1 points
    public float approximateLength() {
        // Ten segments mean eleven samples. Chords never exceed the arc, so curved spans come out
        // slightly short. Evenly spaced controls on the line from (0,0) to (3,4) give 5.
        final int steps = 10;
        double totalLength = 0;

        int i = 0;
        double prevX = 0;
        double prevY = 0;
        while (i <= steps) {
            // Casting to float before dividing avoids integer division, which would keep t at 0
            // until i reaches steps.
            final float t = (float) i / steps;

            final double x = bezierCoordinate(t, start.x, control1.x, control2.x, end.x);
            final double y = bezierCoordinate(t, start.y, control1.y, control2.y, end.y);

            if (i > 0) {
                final double xDiff = x - prevX;
                final double yDiff = y - prevY;
                totalLength += Math.sqrt(((xDiff * xDiff) + (yDiff * yDiff)));
            }

            prevX = x;
            prevY = y;
            i++;
        }

        return (float) totalLength;
    }

    /**
     * At t = 0 this returns start, at t = 1 it returns end, and at t = 0.5 it returns (start +
     * 3·c1 + 3·c2 + end) / 8.
     */
    public double bezierCoordinate(float t, float start, float c1, float c2, float end) {
        final double s = 1.0 - t;
        // Cubic Bernstein polynomial
        return start * s * s * s + c1 * 3.0 * s * s * t + c2 * 3.0 * s * t * t + end * t * t * t;
    }
}
