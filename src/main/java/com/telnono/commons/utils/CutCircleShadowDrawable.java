/*
 * Cuts a circular hole out of a solid colour fill, so the colour covers the bounds everywhere
 * except inside one circle. Each setter stores its value and rebuilds the circle path from the
 * current bounds, and onBoundsChange rebuilds it again when the size changes. draw clips that path
 * out before the colour is painted. The gravity enums choose where the circle sits, and padding
 * applies only on the edge the gravity points to.
 */
package com.telnono.commons.utils;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;

public class CutCircleShadowDrawable extends ColorDrawable {
	/**
	 * Holds the single circle that createCutPath rebuilds; draw clips it away on each frame.
	 */
	private Path path = new Path();
	/**
	 * The value -1 means no radius was set, so half the bounds width is used instead.
	 */
	private float radius = -1;
	private float paddingTop;
	private float paddingBottom;
	private float paddingLeft;
	private float paddingRight;
	private VerticalGravity verticalGravity = VerticalGravity.CENTER;
	private HorizontalGravity horizontalGravity = HorizontalGravity.CENTER;

	public CutCircleShadowDrawable(int color) {
		super(color);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		createCutPath(getBounds());
	}

	public void setVerticalGravity(VerticalGravity verticalGravity) {
		this.verticalGravity = verticalGravity;
		createCutPath(getBounds());
	}

	public void setHorizontalGravity(HorizontalGravity horizontalGravity) {
		this.horizontalGravity = horizontalGravity;
		createCutPath(getBounds());
	}

	public void setPaddingTop(float paddingTop) {
		this.paddingTop = paddingTop;
		createCutPath(getBounds());
	}

	public void setPaddingBottom(float paddingBottom) {
		this.paddingBottom = paddingBottom;
		createCutPath(getBounds());
	}

	public void setPaddingLeft(float paddingLeft) {
		this.paddingLeft = paddingLeft;
		createCutPath(getBounds());
	}

	public void setPaddingRight(float paddingRight) {
		this.paddingRight = paddingRight;
		createCutPath(getBounds());
	}

	@Override public void draw(Canvas canvas) {
		int saveCount = canvas.save();
		// DIFFERENCE keeps everything outside the path, so the inherited colour fill paints around
		// the circle; save and restoreToCount keep the clip from reaching later drawing on the
		// same canvas.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		super.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	@Override protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		createCutPath(bounds);
	}

	private void createCutPath(Rect bounds) {
		float width = bounds.width();
		float height = bounds.height();
		// With empty bounds, such as a setter called before any layout, the old path is kept and
		// the circle is built later by onBoundsChange.
		if (width == 0 || height == 0) return;

		path.reset();
		path.addCircle(getCircleCenterX(bounds), getCircleCenterY(bounds),
				radius == -1 ? width / 2 : radius, Path.Direction.CW);
	}

	private float getCircleCenterY(Rect bounds) {
		switch (verticalGravity) {
			case TOP:
				// Example: bounds 200x100, radius unset, paddingTop 10 gives an effective radius
				// of 100 and a centre y of 110.
				return getEffectiveRadius(bounds) + paddingTop;
			case BOTTOM:
				return bounds.height() - getEffectiveRadius(bounds) - paddingBottom;
			default:
				return bounds.height() / 2;
		}
	}

	private float getCircleCenterX(Rect bounds) {
		switch (horizontalGravity) {
			case LEFT:
				return getEffectiveRadius(bounds) + paddingLeft;
			case RIGHT:
				// Pulls the centre in by the radius so the circle's right edge lands paddingRight
				// from the right side.
				return bounds.width() - getEffectiveRadius(bounds) - paddingRight;
			default:
				return bounds.width() / 2;
		}
	}

	private float getEffectiveRadius(Rect bounds) {
		return radius == -1 ? bounds.width() / 2f : radius;
	}

	public enum VerticalGravity {
		TOP, CENTER, BOTTOM
	}

	public enum HorizontalGravity {
		LEFT, CENTER, RIGHT
	}
}
