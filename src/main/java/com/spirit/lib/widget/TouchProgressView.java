/*
 * A slider with integer progress 0 to 100, drawn as a track line, a coloured part up to the thumb,
 * and a round thumb. Touch down, move and up each map the x position to a value, and call
 * setProgress with fromUser 1 only when the value changes. Code calls setProgress directly with
 * its own flag. The thumb radius is inset at both ends so the whole thumb stays inside the view at
 * 0 and at 100.
 */
package com.spirit.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.CommonUtils;

/**
 * Horizontal slider 0..100: a line, coloured up to the point, and a round point dragged by touch.
 */
public class TouchProgressView extends View {

    public static final int MAX = 100;

    public int progress;
    public int progressColor = Color.parseColor("#20B1FF");
    public int trackColor = Color.parseColor("#DDDDDD");
    public int pointColor = Color.parseColor("#20B1FF");
    public float pointRadius;
    public Paint paint;
    public OnProgressChangeListener listener;

    public TouchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A 3dp stroke with round caps is used for both line segments.
        paint.setStrokeWidth(CommonUtils.dp2px(context, 3));
        paint.setStrokeCap(Paint.Cap.ROUND);
        pointRadius = CommonUtils.dp2px(context, 9);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec; height is 30dp unless the spec constrains it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(CommonUtils.dp2px(getContext(), 30), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cy = getHeight() / 2F;
        float start = pointRadius;
        float end = getWidth() - pointRadius;
        // Width 218 px with pointRadius 9 gives start 9 and end 209; progress 50 puts x at 9 + 200
        // * 50 / 100 = 109.
        float x = start + (end - start) * progress / MAX;
        paint.setColor(trackColor);
        // Track first, progress line over it, then the thumb covers the joint.
        canvas.drawLine(x, cy, end, cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(start, cy, x, cy, paint);
        paint.setColor(pointColor);
        canvas.drawCircle(x, cy, pointRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // keep scrolling parents from taking the drag; then handled like a move
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Usable length between the two thumb-radius insets.
                float width = getWidth() - 2 * pointRadius;
                // With width 218 and radius 9, x 59 gives 50 / 200 * 100 = 25; x 0 gives a
                // negative value, which clamps to 0, and x past the end clamps to 100.
                int value = Math.max(0, Math.min(MAX, Math.round((event.getX() - pointRadius) / width * MAX)));
                if (value != progress) {
                    // 1: moved by the user
                    setProgress(value, 1);
                }
                // Returning true for ACTION_DOWN keeps the following move and up events coming to
                // this view.
                return true;
            default:
                // Cancel and other actions get View's default handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * Sets the progress (clamped to 0..100) and reports it; fromUser is passed to the listener
     * as its third argument (0 when set by code).
     */
    public void setProgress(int progress, int fromUser) {
        // Clamps, so 150 becomes 100 and -5 becomes 0; unlike touch, the listener is called even
        // when the value is unchanged.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    /**
     * Holds one listener; setting another replaces it.
     */
    public void setOnProgressChangedListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Neither colour setter calls invalidate, so a new colour appears at the next redraw.
     */
    public void setLineColor1(int color) {
        this.progressColor = color;
    }

    public void setPointColor(int color) {
        this.pointColor = color;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(View view, int progress, int fromUser);
    }

    // Second name some callers use for the same listener.
    public interface OnProgressChangedListener extends OnProgressChangeListener {
    }
}
