package com.telnono.ui.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

public final class VectorHelperUtils {

    /**
     * A vector shorter than this is treated as zero length.
     */
    public static final double FLOAT_EPSILON = 0.0001;

    private VectorHelperUtils() {
        // Prevent instantiation class with private constructor.
    }


    /**
     * Finds distance between two location points.
     *
     * @param point1 Point first point
     * @param point2 Point second point.
     * @return float Distance in pixels.
     */
    public static float distance(final Point point1, final Point point2) {
        final int diffX = point1.x - point2.x;
        final int diffY = point1.y - point2.y;
        return (float) Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2));
    }

    /**
     * This is the one-dimensional distance along a single axis.
     */
    public static float distance(float v1, float v2) {
        return Math.abs(v1 - v2);
    }

    /**
     * Maps the distance into 0..1 between from and to, e.g. from 100, to 200, distance 150 gives
     * 0.5. A distance outside the range gives 0 on both sides, not 1 above it. Requires to > from.
     */
    public static float distancePart(final Point point1, final Point point2, final float from, final float to) {
        final float dist = distance(point1, point2);

        if (dist < from) {
            return 0f;
        } else if (dist > to) {
            return 0f;
        }

        return (dist - from) / (to - from);
    }

    /**
     * Calculates interpolated value.
     * Output is between in range 0..1
     *
     * @param value Middle value to interpolate.
     * @return Interpolated result value.
     */
    public static float easedInterpolate(final float value) {
        // Input is clamped to 0..1 before easing.
        final float interpolation = Math.max(0f, Math.min(1f, value));
        final float squared = (float) Math.pow(interpolation, 2);
        // x² / (2x² - 2x + 1) maps 0 to 0, 0.5 to 0.5 and 1 to 1, e.g. 0.25 gives 0.1. The
        // denominator is smallest at x = 0.5, where it is 0.5, so it is never zero.
        return squared / ((squared - interpolation) * 2f + 1f);
    }

    /**
     * Calculates interpolated value.
     * Output is between in range {@code from} and {@code to}
     *
     * @param value Middle value to interpolate.
     * @return Interpolated result value.
     */
    public static float easedInterpolate(final float from, final float to, final float value) {
        // With from 10, to 20 and value 0.5 the result is 15. This also works when to < from.
        return from + easedInterpolate(value) * (to - from);
    }

    public static float distanceCenters(final View view1, final View view2) {
        return distance(getViewCenter(view1), getViewCenter(view2));
    }

    public static float distanceCentersVertical(final View view1, final View view2) {
        return distance(getViewCenter(view1).y, getViewCenter(view2).y);
    }

    /**
     * The result points from view2's center to view1's center.
     */
    public static Point vectorBetweenCenters(final View view1, final View view2) {
        return new Point(
                getViewCenter(view1).x - getViewCenter(view2).x,
                getViewCenter(view1).y - getViewCenter(view2).y
        );
    }

    public static PointF normalize(final Point point) {
        final PointF vector = new PointF(point.x, point.y);
        final float magnitude = magnitude(vector);

        // A near-zero vector is returned unchanged to avoid dividing by zero.
        if (magnitude < FLOAT_EPSILON) {
            return vector;
        }

        return new PointF(point.x / magnitude, point.y / magnitude);
    }

    public static float magnitude(final PointF point) {
        return (float) Math.sqrt(Math.pow(point.x, 2) + Math.pow(point.y, 2));
    }

    public static float clamp(final float value, final float min, final float max) {
        return Math.min(max, Math.max(value, min));
    }

    /**
     * Each view is treated as a circle whose radius is half its larger side. The result is 0 when
     * those circles overlap.
     */
    public static float distanceBetweenBoundingRadius(final View v1, final View v2) {
        float distance = VectorHelperUtils.distanceCenters(v1, v2);
        float v1Radius = Math.max(v1.getWidth(), v1.getHeight()) / 2f;
        float v2Radius = Math.max(v2.getWidth(), v2.getHeight()) / 2f;

        return Math.max(0, distance - v1Radius - v2Radius);
    }

    /**
     * @param view View
     * @return Point on screen space
     */
    public static Point getViewCenter(final View view) {
        // Only the visible part of the view, in global coordinates, is measured, so a partly
        // clipped view gives the center of its visible area.
        Rect boundingRect = new Rect();
        view.getGlobalVisibleRect(boundingRect);

        return new Point(
                boundingRect.centerX(),
                boundingRect.centerY()
        );
    }

}
