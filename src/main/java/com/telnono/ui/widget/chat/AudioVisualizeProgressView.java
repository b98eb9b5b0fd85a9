/*
 * Draws a row of rounded columns for the amplitude bytes given to setAmplitudes and fills them to
 * show playback progress as a percentage from 0 to 100, which the user can change by dragging.
 * onDraw paints a column-colour rect across the waveform width and a progress-colour rect up to
 * the progress point. An inner drawable then paints the background colour everywhere except the
 * column shapes, so the columns take the colour of the rects beneath them. All touch handling runs
 * through one shared Rx stream. ACTION_DOWN sets a dragging flag that makes setProgress ignore
 * outside updates until ACTION_UP or ACTION_CANCEL.
 */
package com.telnono.ui.widget.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.rx.FuncVoid;
import com.telnono.commons.utils.AndroidUtils;
import com.telnono.commons.utils.AudioWaveUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.ui.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * View that shows visualize recording byte array and progress of audio record and is changeable
 */
public class AudioVisualizeProgressView extends View {
    /**
     * getDimension returns pixels, so these defaults are used as pixel sizes when the XML
     * attribute is absent.
     */
    private static final float DEFAULT_COLUMN_WIDTH = 6;
    private static final float DEFAULT_COLUMN_PADDING = 6;
    private static final float DEFAULT_COLUMN_RADIUS = 15f;
    private static final float DEFAULT_PROGRESS = 0f;
    private static final int DEFAULT_COLUMN_COLOR = Color.GRAY;
    private static final int DEFAULT_COLUMN_PROGRESS_COLOR = Color.BLACK;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    private static final float MAX_PERCENT = 100f;
    private static final float MIN_PERCENT = 0f;
    /** Coefficient of dividing y/x of touch, if value is greater, parent is allowed to intercept touch events again */
    private static final float DISALLOW_PARENT_INTERRUPTING_ANGLE = 1.5f;
    /** Distance in dp of touch move event to disallow parents interrupting */
    private static final float DISALLOW_PARENT_INTERRUPTING_DISTANCE_DP = 1;
    /**
     * Strip, in dp from the left edge, where a touch is accepted even when canChangeProgress is
     * false.
     */
    private static final float MOTION_AREA_PADDING_DP = 20;
    /**
     * Emits the percentage under the finger on ACTION_DOWN; the up relay below emits the progress
     * field on ACTION_UP or ACTION_CANCEL.
     */
    private final PublishRelay<Float> touchActionDownRelay = PublishRelay.create();
    private final PublishRelay<Float> touchActionUpRelay = PublishRelay.create();
    private int width;
    private int height;
    private float progress;
    /** Width of each column in px */
    private float columnWidth;
    /** Padding between each column in px */
    private float columnPadding;
    private float columnRadius;
    private Paint progressPaint;
    private Paint columnPaint;
    private VisualizeDrawable amplitudeDrawable;
    private byte[] amplitudes;
    /**
     * Pixel width the columns occupy, capped at the view width; it is the 100% point for drawing
     * and for touch math.
     */
    private float amplitudesWidth;
    private int backgroundColor;
    private CompositeDisposable compositeDisposable;
    private boolean isAudioPlaying;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so playback updates through
     * setProgress cannot move the bar under the user's finger.
     */
    private boolean isVisualizationProgressChanging;
    /** Last touching X coordinates, used for disallowing parent interrupting */
    private float lastTouchXCoordinates;
    /** Last touching Y coordinates, used for disallowing parent interrupting */
    private float lastTouchYCoordinates;
    private float disallowParentInterruptingDistancePx;
    private float motionAreaPaddingPx;
    /**
     * Once a drag is judged horizontal, this stops the vertical check from handing touches back to
     * the parent until the gesture ends.
     */
    private boolean fullyDisallowInterrupting;
    private FuncVoid<Float> moveListener;

    public AudioVisualizeProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint();
        columnPaint = new Paint();
        disallowParentInterruptingDistancePx = AndroidUtils.pxFromDp(getContext(), DISALLOW_PARENT_INTERRUPTING_DISTANCE_DP);
        motionAreaPaddingPx = AndroidUtils.pxFromDp(getContext(), MOTION_AREA_PADDING_DP);
        // The style attributes give sizes in pixels and colours, with progress as a percentage.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioVisualizeProgressView, 0, 0);
        try {
            columnWidth = typedArray.getDimension(R.styleable.AudioVisualizeProgressView_column_width, DEFAULT_COLUMN_WIDTH);
            columnPadding = typedArray.getDimension(R.styleable.AudioVisualizeProgressView_column_padding, DEFAULT_COLUMN_PADDING);
            columnRadius = typedArray.getDimension(R.styleable.AudioVisualizeProgressView_column_rounded_radius, DEFAULT_COLUMN_RADIUS);
            progress = typedArray.getFloat(R.styleable.AudioVisualizeProgressView_progress, DEFAULT_PROGRESS);
            columnPaint.setColor(typedArray.getColor(R.styleable.AudioVisualizeProgressView_column_color, DEFAULT_COLUMN_COLOR));
            progressPaint.setColor(typedArray.getColor(R.styleable.AudioVisualizeProgressView_column_progress_color, DEFAULT_COLUMN_PROGRESS_COLOR));
            backgroundColor = typedArray.getColor(R.styleable.AudioVisualizeProgressView_background_color, DEFAULT_BACKGROUND_COLOR);
        } finally {
            // A TypedArray must be recycled after use, so this sits in finally.
            typedArray.recycle();
        }
        setUpTouching();
    }

    /**
     * The drawable is rebuilt with the current sizes and background colour. Before the first
     * onSizeChanged, width is 0, so amplitudesWidth is 0 until the size arrives.
     */
    public void setAmplitudes(@NonNull byte[] amplitudes) {
        this.amplitudes = amplitudes;
        amplitudeDrawable = new VisualizeDrawable(amplitudes, backgroundColor, columnWidth, columnPadding, columnRadius);
        setAmplitudeBounds();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpTouching();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.dispose(compositeDisposable);
    }

    public void setMoveListener(FuncVoid<Float> listener) {
        this.moveListener = listener;
    }

    /**
     * Calls made while the user is dragging are dropped, not queued.
     */
    public void setProgress(@FloatRange(from = MIN_PERCENT, to = MAX_PERCENT) float percent) {
        if (isVisualizationProgressChanging) {
            return;
        }
        progress = percent;
        invalidate();
    }

    public void setAudioPlaying(boolean isPlaying) {
        isAudioPlaying = isPlaying;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The colour is stored for the mask drawable rather than passed to View's background, so it
     * paints the gaps around the columns.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (amplitudeDrawable != null) amplitudeDrawable.setColor(backgroundColor);
        invalidate();
    }

    public Observable<Float> getActionDownObservable() {
        return touchActionDownRelay;
    }

    public Observable<Float> getActionUpObservable() {
        return touchActionUpRelay;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // The drawable bounds and amplitudesWidth depend on the size, so they are recomputed here.
        setAmplitudeBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (amplitudeDrawable != null) {
            canvas.drawRect(0, 0, amplitudesWidth - 1, height - 1, columnPaint);
            // Example: with amplitudesWidth 400 and progress 25, the progress rect spans 0 to 100
            // px.
            canvas.drawRect(0, 0, (amplitudesWidth / 100 * progress), height, progressPaint);
            // Painted last so that it covers everything except the column shapes.
            amplitudeDrawable.draw(canvas);
        }
    }

    private void setUpTouching() {
        // Also called from onAttachedToWindow, so any earlier subscriptions are disposed before
        // new ones are made.
        RxUtils.dispose(compositeDisposable);
        compositeDisposable = new CompositeDisposable();
        // publish().autoConnect() shares one upstream touch listener among the three subscriptions
        // and connects on the first subscribe. doAfterNext runs only after every subscriber has
        // handled the event, so the move handler still sees the previous event's coordinates in
        // lastTouch*.
        Observable<MotionEvent> touchEvents = RxView.touches(this)
                .filter(event -> canChangeProgress() || isTouchOnChangeProgressArea(event))
                .doAfterNext(event -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isVisualizationProgressChanging = true;
                        // Stops a scrolling parent from taking the gesture as soon as dragging
                        // starts; the move handler may release this for vertical drags.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture leaves progress and the stored coordinates
                        // unchanged.
                        return;
                    }
                    // Runs after the up subscriber, so the up relay emits the progress from the
                    // previous event, not the final touch point.
                    progress = getProgressByTouchEvent(event);
                    invalidate();
                    lastTouchXCoordinates = event.getX();
                    lastTouchYCoordinates = event.getY();
                })
                .publish()
                .autoConnect();
        compositeDisposable.add(subscribeToActionDown(touchEvents));
        compositeDisposable.add(subscribeToActionMove(touchEvents));
        compositeDisposable.add(subscribeToActionUp(touchEvents));
    }

    private void setAmplitudeBounds() {
        if (amplitudeDrawable != null) {
            amplitudeDrawable.setBounds(0, 0, width, height);
            // Example: 40 bytes with 6 px columns and 6 px gaps give 480 px, which is cut to 400
            // on a 400 px wide view.
            amplitudesWidth = (amplitudes.length * (columnWidth + columnPadding));
            amplitudesWidth = amplitudesWidth > width ? width : amplitudesWidth;
        }
    }

    private float getProgressByTouchEvent(MotionEvent event) {
        // The X coordinate is clamped to the range 0 to amplitudesWidth. Example: with a width of
        // 400, x = 100 gives 25, x = -5 gives 0, x = 500 gives 100, and a zero width gives 0.
        float touchX = event.getX() > amplitudesWidth ? amplitudesWidth : Math.max(event.getX(), 0f);
        return amplitudesWidth > 0 ? (touchX / amplitudesWidth * MAX_PERCENT) : MIN_PERCENT;
    }

    private Disposable subscribeToActionDown(Observable<MotionEvent> touchEvents) {
        return touchEvents
                .filter(event -> event.getAction() == MotionEvent.ACTION_DOWN)
                .subscribe(event -> touchActionDownRelay.accept(getProgressByTouchEvent(event)));
    }

    private Disposable subscribeToActionMove(Observable<MotionEvent> touchEvents) {
        return touchEvents
                .filter(event -> event.getAction() == MotionEvent.ACTION_MOVE)
                .doOnNext(event -> {
                    // Deltas are measured against the previous event, because doAfterNext updates
                    // the stored coordinates only after this runs.
                    float deltaY = Math.abs(event.getY() - lastTouchYCoordinates);
                    float deltaX = Math.abs(event.getX() - lastTouchXCoordinates);

                    // user is scrolling by vertical axis, let the parent intercept
                    if (!fullyDisallowInterrupting && deltaY / deltaX > DISALLOW_PARENT_INTERRUPTING_ANGLE
                            && deltaY > disallowParentInterruptingDistancePx) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    // user is horizontally scrolling, keep the parent disallowed
                    if (!fullyDisallowInterrupting && deltaY / deltaX <= DISALLOW_PARENT_INTERRUPTING_ANGLE
                            && Math.max(deltaX, deltaY) > disallowParentInterruptingDistancePx) {
                        fullyDisallowInterrupting = true;
                    }
                })
                .subscribe(event -> {
                    if (moveListener != null) {
                        // The listener receives the percentage under the finger and does not
                        // change progress itself; the shared doAfterNext does that.
                        moveListener.invoke(getProgressByTouchEvent(event));
                    }
                });
    }

    private Disposable subscribeToActionUp(Observable<MotionEvent> touchEvents) {
        return touchEvents
                .filter(event -> event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                .doOnNext(event -> {
                    // Clears all gesture state so setProgress works again and the next drag starts
                    // with the vertical check re-enabled.
                    isVisualizationProgressChanging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    fullyDisallowInterrupting = false;
                })
                .subscribe(event -> touchActionUpRelay.accept(progress));
    }

    private boolean canChangeProgress() {
        // Touches are accepted anywhere while audio plays, during a drag, or when progress is
        // non-zero. Otherwise only the left strip accepts them, and a DOWN there sets the drag
        // flag, so later moves pass anywhere.
        return isAudioPlaying || isVisualizationProgressChanging || progress != 0;
    }

    private boolean isTouchOnChangeProgressArea(MotionEvent event) {
        return event.getX() < motionAreaPaddingPx;
    }

    /**
     * ColorDrawable that fills its bounds with the background colour except inside a path of
     * rounded column rects, leaving the columns as holes.
     */
    private final class VisualizeDrawable extends ColorDrawable {
        /**
         * Column heights are measured in units of one fifteenth of the usable height.
         */
        private static final int MAXIMUM_AMPLITUDE = 15;
        private final byte[] amplitudes;
        private float columnWidth;
        private float columnPadding;
        private float columnRadius;
        private Path path;

        private VisualizeDrawable(@NonNull byte[] amplitudes, int backgroundColor, float columnWidth, float columnPadding, float columnRadius) {
            super(backgroundColor);
            path = new Path();
            this.amplitudes = amplitudes;
            this.columnWidth = columnWidth;
            this.columnPadding = columnPadding;
            this.columnRadius = columnRadius;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Excludes the column path from the clip so the fill leaves the columns unpainted.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            super.draw(canvas);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            path.reset();
            // The path depends on the bounds and is rebuilt from scratch whenever they change.
            drawRect(bounds, rect -> path.addRoundRect(rect, columnRadius, columnRadius, Path.Direction.CW));
        }

        public void drawRect(Rect bound, FuncVoid<RectF> drawRectFromCenter) {
            float width = bound.width();
            // getPaddingTop and getPaddingBottom come from the enclosing view, since this is an
            // inner class.
            float height = bound.height() - getPaddingBottom() - getPaddingTop();
            // Example: a usable height of 150 px gives 10 px per unit, so an amplitude of 7 draws
            // a 70 px column centred on centerY.
            float amplitudeUnitHeight = height / MAXIMUM_AMPLITUDE;
            float centerY = height / 2 + getPaddingTop();

            float left = 0;

            // Example: a width of 400 with 6 px columns and 6 px gaps gives 33 column slots,
            // passed to getAverageWave with the amplitudes.
            final int columnSize = (int) (width / (columnWidth + columnPadding));
            final byte[] amplitude = AudioWaveUtils.getAverageWave(amplitudes, columnSize);

            for (byte b : amplitude) {
                int normalizedAmplitude = cutOffValueToAmplitudeBounds(b);
                float rectHeight = normalizedAmplitude * amplitudeUnitHeight;
                // left grows before the first rect, so the first column starts one slot in from
                // the left edge rather than at 0.
                left += columnWidth + columnPadding;
                // Stops when the following slot would reach the right edge, so the last column
                // never touches the bound.
                if (left + columnWidth + columnPadding >= width) {
                    break;
                }
                RectF rect = new RectF(left, centerY - (rectHeight / 2), left + columnWidth, centerY + (rectHeight / 2));
                drawRectFromCenter.invoke(rect);
            }
        }

        private int cutOffValueToAmplitudeBounds(int value) {
            // Bytes are signed, so values from -128 to 0 become 1, and values above 15 become 15;
            // every column is therefore at least one unit tall.
            if (value < 1) {
                return 1;
            } else {
                return value > MAXIMUM_AMPLITUDE ? MAXIMUM_AMPLITUDE : value;
            }
        }
    }
}
