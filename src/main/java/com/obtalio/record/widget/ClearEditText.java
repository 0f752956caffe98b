/*
 * Adds a clear button to an edit text by putting a drawn icon in the right compound-drawable slot.
 * updateClearIcon shows the icon only while the field has focus and holds text; it runs from the
 * constructor and on every focus and text change. onTouchEvent empties the field when a touch is
 * released over the right padding strip while the icon is shown. ClearDrawable paints the icon
 * itself instead of using an image resource.
 */
package com.obtalio.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.CommonUtils;

/**
 * EditText with a clear icon at its end, shown while it has focus and text; tapping the icon
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    public Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = new ClearDrawable();
        // Bounds must be set here: setCompoundDrawables uses the drawable's own bounds, and
        // ClearDrawable has no intrinsic size.
        int size = CommonUtils.dp2px(context, 18);
        clearIcon.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    public void updateClearIcon() {
        // onTextChanged already runs inside the super constructor, before the icon exists
        if (clearIcon == null) return;
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only index 2, the right one.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon and its padding; with width 300 and total right
        // padding 50, a release at x 250 or more clears. The event still goes to super for normal
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // This fires onTextChanged, which hides the icon again.
            setText("");
        }
        return super.onTouchEvent(event);
    }

    /**
     * Grey disc with a white cross.
     */
    public static class ClearDrawable extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Radius is half the width, so with square bounds the disc fills them.
            float r = b.width() / 2F;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#BBBBBB"));
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
            paint.setColor(Color.WHITE);
            // Stroke is a quarter of the radius and each arm reaches r/2.5 from the centre; at 54
            // px bounds, r 27, stroke 6.75 and arms plus or minus 10.8.
            paint.setStrokeWidth(r / 4);
            float d = r / 2.5F;
            canvas.drawLine(b.exactCenterX() - d, b.exactCenterY() - d, b.exactCenterX() + d, b.exactCenterY() + d, paint);
            canvas.drawLine(b.exactCenterX() - d, b.exactCenterY() + d, b.exactCenterX() + d, b.exactCenterY() - d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the disc stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
