package com.obtalio.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.CommonUtils;

/**
 * On/off switch: a rounded track with a round thumb on the left (off) or right (on). A tap
 * toggles it and tells the listener.
 */
public class SlipButton extends View {

    public boolean checked;
    public OnChangeListener changeListener;
    public Paint paint;
    public RectF rect;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        // Clickable, so taps reach performClick.
        setClickable(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50 by 28 dp. resolveSize uses an exact spec as given and caps the
        // default at an AT_MOST one.
        setMeasuredDimension(resolveSize(CommonUtils.dp2px(getContext(), 50), widthMeasureSpec),
                resolveSize(CommonUtils.dp2px(getContext(), 28), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height makes the track ends semicircles and lets the thumb span the height.
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(checked ? Color.parseColor("#20B1FF") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the left or right edge.
        float cx = checked ? getWidth() - radius : radius;
        // The thumb is 2dp smaller than the half-height, leaving a ring of track around it.
        canvas.drawCircle(cx, radius, radius - CommonUtils.dp2px(getContext(), 2), paint);
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so an OnClickListener already sees the new
        // state.
        setState(!checked, true);
        return super.performClick();
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setSelectState(boolean checked) {
        setState(checked, false);
    }

    /**
     * Sets the state; with notify the listener hears of it.
     */
    public void setState(boolean checked, boolean notify) {
        this.checked = checked;
        invalidate();
        if (notify && changeListener != null) {
            // The listener gets the new state, even when it equals the old one.
            changeListener.onSwitchChanged(checked, this);
        }
    }

    public void setChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnChangeListener {
        void onSwitchChanged(boolean checked, View view);
    }

    // Second name some callers use for the same listener.
    public interface SwitchChangeListener extends OnChangeListener {
    }
}
