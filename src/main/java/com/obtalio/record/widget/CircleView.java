/*
 * Draws an anti-aliased filled circle centred in the view; radius and colour are set from code and
 * each setter asks for a redraw.
 */
package com.obtalio.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Filled circle of a given radius (px) and colour, centred in the view.
 */
public class CircleView extends View {

    /**
     * Starts at 0, so nothing is visible until setRadius is called.
     */
    public float radius;
    public Paint paint;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The centre is the middle of the current size; a 100 by 60 view draws the circle around
        // (50, 30).
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, radius, paint);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
