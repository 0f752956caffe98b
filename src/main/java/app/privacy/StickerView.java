package app.privacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import app.common.WeakHandler;

/**
 * Sticker view over the watermark layer: draws one bitmap that is dragged by touch, and scaled and
 * rotated with the control handle. While editable it shows a frame with the alpha, control and
 * delete handles; the frame hides again 3 s after the last touch.
 */
public class StickerView extends View implements Handler.Callback {

    /**
     * Zero or less on either leaves baseScale untouched in setImageBitamp.
     */
    public int maxBitmapWidth;
    public int maxBitmapHeight;
    /**
     * Message 0 sent through this handler ends in handleMessage, which hides the frame.
     */
    public WeakHandler handlerHolder = new WeakHandler(this);

    public Bitmap bitmap;
    public Drawable alphaDrawable;
    public Drawable controlDrawable;
    public Drawable deleteDrawable;
    // Handle corners: 0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom
    public int controlLocation;
    public OnDeleteListener deleteListener;
    public boolean editable;

    // Fit scale from the max size, times the user's scale; centre in view coordinates
    public float baseScale = 1f;
    public float scale = 1f;
    public float degree;
    /**
     * -1 means not placed yet, so onSizeChanged centres the sticker only once and later resizes
     * keep where the user put it.
     */
    public float centerX = -1;
    public float centerY;
    /**
     * Rebuilt from the fields before each draw and before the touch hit tests.
     */
    public Matrix matrix = new Matrix();
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Touch mode: 0 none, 1 drag, 2 control, 3 alpha, 4 delete
    public int mode;
    /**
     * Point of the previous event; move deltas and the control angle are measured from it.
     */
    public float lastX;
    public float lastY;

    public StickerView(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public void setAlphaDrawable(Drawable drawable) {
        alphaDrawable = drawable;
    }

    public void setControlDrawable(Drawable drawable) {
        controlDrawable = drawable;
    }

    public void setControlLocation(int location) {
        controlLocation = location;
    }

    public void setDeleteDrawable(Drawable drawable) {
        deleteDrawable = drawable;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * The bitmap is shown no larger than maxBitmapWidth x maxBitmapHeight when both are set.
     */
    public void setImageBitamp(Bitmap bitmap) {
        // baseScale keeps its previous value when the bitmap is null or no maximum is set.
        this.bitmap = bitmap;
        if (bitmap != null && maxBitmapWidth > 0 && maxBitmapHeight > 0) {
            // Only shrinks, never enlarges: a 1000x500 bitmap with a 500x500 maximum gives min(1,
            // 0.5, 1) = 0.5.
            baseScale = Math.min(1f, Math.min(maxBitmapWidth * 1f / bitmap.getWidth(), maxBitmapHeight * 1f / bitmap.getHeight()));
        }
        invalidate();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message hides the frame, whatever its what value.
        setEditable(false);
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Covers the whole layer, so the sticker can be moved anywhere on it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (centerX < 0 && w > 0) {
            centerX = w / 2f;
            centerY = h / 2f;
        }
    }

    public final void updateMatrix() {
        float s = baseScale * scale;
        // Order matters: the bitmap centre goes to the origin first so scaling and rotation turn
        // around it, then it is moved to centerX, centerY.
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(s, s);
        matrix.postRotate(degree);
        matrix.postTranslate(centerX, centerY);
    }

    /**
     * Corner of the drawn bitmap in view coordinates, by the location numbers above.
     */
    public final float[] corner(int location) {
        // Location 0 maps (0, 0), 1 (width, 0), 2 (width, height) and 3 (0, height).
        float[] point = new float[]{location == 1 || location == 2 ? bitmap.getWidth() : 0,
                location >= 2 ? bitmap.getHeight() : 0};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
        if (editable) {
            // Joins corners 0-1-2-3-0, so the frame turns and scales with the bitmap.
            for (int i = 0; i < 4; i++) {
                float[] from = corner(i);
                float[] to = corner((i + 1) % 4);
                canvas.drawLine(from[0], from[1], to[0], to[1], framePaint);
            }
            // Delete sits on the corner opposite the control handle and alpha on the one before
            // it; with control at 2, delete is at 0 and alpha at 1. handleAt must use the same
            // corners.
            drawHandle(canvas, deleteDrawable, (controlLocation + 2) % 4);
            drawHandle(canvas, alphaDrawable, (controlLocation + 3) % 4);
            // Drawn last so it lies on top of the other handles.
            drawHandle(canvas, controlDrawable, controlLocation);
        }
    }

    public final void drawHandle(Canvas canvas, Drawable drawable, int location) {
        if (drawable == null) {
            return;
        }
        float[] point = corner(location);
        // Centred on the corner at intrinsic size; the integer halves drop an odd pixel.
        int halfW = drawable.getIntrinsicWidth() / 2;
        int halfH = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds((int) point[0] - halfW, (int) point[1] - halfH, (int) point[0] + halfW, (int) point[1] + halfH);
        drawable.draw(canvas);
    }

    /**
     * Which handle is under the point (2 control, 3 alpha, 4 delete), or 0.
     */
    public final int handleAt(float x, float y) {
        // Tested in this order, so where handles overlap the control wins, then alpha.
        if (hits(controlDrawable, controlLocation, x, y)) {
            return 2;
        } else if (hits(alphaDrawable, (controlLocation + 3) % 4, x, y)) {
            return 3;
        } else if (hits(deleteDrawable, (controlLocation + 2) % 4, x, y)) {
            return 4;
        }
        return 0;
    }

    public final boolean hits(Drawable drawable, int location, float x, float y) {
        if (drawable == null) {
            return false;
        }
        float[] point = corner(location);
        // The touch area is twice the drawn handle, so it is easy to hit with a finger.
        return Math.hypot(x - point[0], y - point[1]) <= drawable.getIntrinsicWidth();
    }

    public final boolean contains(float x, float y) {
        // Maps the touch back into bitmap pixels, so the test holds at any rotation or scale; the
        // matrix must already be current.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a bitmap no touch is taken, so all of them reach the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Refreshed first because the hit tests read the matrix, and the fields may have
                // changed since the last draw.
                updateMatrix();
                // Handles can be hit only while the frame shows; otherwise only the body can be
                // grabbed.
                mode = editable ? handleAt(x, y) : 0;
                // Touches outside the sticker go on to the views below it, such as the doodle.
                if (mode == 0) {
                    if (!contains(x, y)) {
                        return false;
                    }
                    mode = 1;
                }
                // Drops a pending hide so the frame stays up while the finger is down.
                handlerHolder.handler.removeMessages(0);
                setEditable(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == 2) {
                    // Scales by the change of distance from the centre and turns by the change of
                    // angle around it.
                    double lastDistance = Math.hypot(lastX - centerX, lastY - centerY);
                    // A touch exactly on the centre would divide by zero, so scale is kept then.
                    // Going from 100 px to 150 px away multiplies scale by 1.5.
                    if (lastDistance > 0) {
                        scale *= (float) (Math.hypot(x - centerX, y - centerY) / lastDistance);
                    }
                    // The atan2 difference is not wrapped, so crossing the left axis can add about
                    // 360 degrees in one step, which draws the same.
                    degree += (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX) - Math.atan2(lastY - centerY, lastX - centerX));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Alpha and delete act on release only if the finger is still on the same handle,
                // so sliding off cancels them.
                if (mode == 3 && handleAt(x, y) == 3) {
                    new AlphaDialog(getContext(), this).show();
                } else if (mode == 4 && handleAt(x, y) == 4 && deleteListener != null) {
                    deleteListener.onDelete(this);
                }
                mode = 0;
                // The next touch down removes this message if it has not fired yet.
                handlerHolder.sendDelayedMessage(0, 3000L);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel starts no hide timer, so the frame stays until a later release.
                mode = 0;
                break;
            default:
                break;
        }
        // Kept for every handled event, including the down, so the first move delta starts from
        // the down point.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Told when the delete handle of a sticker is tapped.
     */
    public interface OnDeleteListener {
        void onDelete(StickerView sticker);
    }
}
