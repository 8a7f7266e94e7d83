/*
 * Checks BezierCurve's cubic coordinate at both ends and in the middle, and that approximateLength
 * adds up straight pieces along the curve, both for a straight line and for a curve shorter than
 * one unit.
 */
package com.teldatec.curve;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BezierCurveTest {
    @Test
    public void coordinatesRunFromStartToEndAndLengthSumsTenSegments() {
        BezierCurve line = new BezierCurve(new Point2(0, 0), new Point2(10, 0), new Point2(20, 0), new Point2(30, 0));
        assertEquals(0.0, line.bezierCoordinate(0f, 0, 10, 20, 30), 1e-9);
        assertEquals(30.0, line.bezierCoordinate(1f, 0, 10, 20, 30), 1e-6);
        // With control values 0, 10, 20 and 30 at t = 0.5, the weights 0.125, 0.375, 0.375 and
        // 0.125 give 0 + 3.75 + 7.5 + 3.75 = 15.
        assertEquals(15.0, line.bezierCoordinate(0.5f, 0, 10, 20, 30), 1e-6);
        // ten segments of 2.5 on a straight line, and a curve shorter than one unit
        BezierCurve shorter = new BezierCurve(new Point2(0, 0), new Point2(0, 25f / 3), new Point2(0, 50f / 3), new Point2(0, 25));
        assertEquals(25f, shorter.approximateLength(), 1e-4f);
        BezierCurve small = new BezierCurve(new Point2(0, 0), new Point2(0.1f, 0), new Point2(0.2f, 0), new Point2(0.3f, 0));
        assertEquals(0.3f, small.approximateLength(), 1e-4f);
    }
}
