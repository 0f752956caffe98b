/*
 * Draws a border rectangle whose left and right edges the user drags to pick a horizontal range,
 * plus a thin marker line for playback progress. onLayout fits the rectangle inside the view and
 * sets the edge limits, onTouchEvent moves one edge per gesture, and on release the edges go to
 * the OnRangeChangedListener as ratios of the inner width. The marker divides progress by
 * totalDuration, which comes from setTotalDuration.
 */
package com.obtalio.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.util.CommonUtils;

public class BorderTouchView extends View {
	public static final String TAG = BorderTouchView.class.getSimpleName();
	//定义画笔
	public Paint borderPaint;

	//控件宽高
	public int viewWidth;
	public int viewHeight;

	//边框矩形
	public float left, top, right, bottom;
	//左右边边界 最左，左最右，左右挨在一起，左挨右移动时候的边界
	public float minLeft,//最左
			maxRight,//最右
			minRange;

	//点击的值
	public float lastX;
	//灵敏距离
	public float sensiRange;
	public boolean leftHandleTouched;
	/**
	 * Set on ACTION_DOWN only when the press lands near an edge; MOVE and UP do nothing while it
	 * is false.
	 */
	public boolean touching;

	public OnRangeChangedListener onRangeChangedListener;
	public RectF rect;

	public BorderTouchView(Context context) {
		this(context, null);
	}

	public BorderTouchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BorderTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		borderPaint = new Paint();
		borderPaint.setColor(Color.parseColor("#20B1FF"));
		borderPaint.setStrokeWidth(CommonUtils.dp2px(context, 5));
		borderPaint.setStyle(Paint.Style.STROKE);
		progressPaint = new Paint();
		progressPaint.setColor(Color.parseColor("#ff0000"));
		progressPaint.setStrokeWidth(CommonUtils.dp2px(context, 2));
		progressPaint.setStyle(Paint.Style.FILL);

		// A press within this distance of an edge, on either side, grabs that edge.
		sensiRange = CommonUtils.dp2px(context, 15);

		rect = new RectF(left, top, right, bottom);

	}



	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * A STROKE paint is centred on the edge, so insetting by half the 5dp stroke keeps the whole
	 * border inside the view.
	 */
	private float getStrokeWidthHalf() {
		return CommonUtils.dp2px(getContext(), 5) / 2.0F;
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	public	Paint	progressPaint;

	@Override public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		rect.left = left;
		rect.top = top;
		rect.right = right;
		rect.bottom = bottom;
		canvas.drawRect(rect, borderPaint);
		if (progress != 0) {
			// Progress fraction of the full width plus 5 px: 30000 of 60000 on a 1000 px view
			// gives x 505, and the line slants 3 px to 508 at the bottom.
			float progressLeft = (progress * 1.0f / totalDuration
					* 1.0f)
					* this.getWidth()+5;
			canvas.drawLine(progressLeft, 0, progressLeft + 3, this.getHeight(), progressPaint);

		}

	}
	public	long	totalDuration;
	public	long	progress;

	public void setTotalDuration(long totalDuration) {
		this.totalDuration = totalDuration;
	}

	public void setProgress(long progress) {
		this.progress=progress;
		invalidate();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();


		// Each layout resets both edges to the full width, dropping any dragged range.
		this.left = getStrokeWidthHalf();
		this.top = getStrokeWidthHalf();
		this.right = viewWidth - getStrokeWidthHalf();
		this.bottom = viewHeight - getStrokeWidthHalf();

		minLeft = getStrokeWidthHalf();
		maxRight = viewWidth - getStrokeWidthHalf();
		// Smallest allowed gap between the edges, twice the stroke width.
		minRange = CommonUtils.dp2px(getContext(), 5) * 2;
	}

	/**
	 * 两个比例都在 0-1 之间
	 */
	public interface OnRangeChangedListener {
		void onRangeChanged(float startRatio, float endRatio);
	}

	public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
		this.onRangeChangedListener = onRangeChangedListener;
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 事件开始，按下控制点
				lastX = event.getX();

				Log.d(TAG, "mLastX == " + lastX + ", mLeft == " + left + ", mSensiRange == " + sensiRange);
				Log.d(TAG, "mLastX - mLeft == " + (lastX - left));

				// Left is tested first, so when both edges are in reach the left one wins.
				if (Math.abs(lastX - left) <= sensiRange) {
					leftHandleTouched = true;
					touching = true;
				} else if (Math.abs(lastX - right) <= sensiRange) {
					leftHandleTouched = false;
					touching = true;
				} else {
					touching = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:

				if (touching) {
					float deltaX = event.getX() - lastX;
					// At the minimum gap the handle may still move outward, but never inward, and an
					// inward move stops at the minimum gap.
					if (leftHandleTouched && ((right - left) > minRange || deltaX < 0)) {
						left += deltaX;
						// Keeps left between minLeft and right - minRange; with right 300 and
						// minRange 20, a drag to 295 ends at 280.
						left = Math.max(Math.min(left, right - minRange), minLeft);
					} else if (!leftHandleTouched && ((right - left) > minRange || deltaX > 0)) {
						right += deltaX;
						right = Math.min(Math.max(right, left + minRange), maxRight);
					}
					invalidate();
					lastX = event.getX();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:// 事件完成
				// CANCEL reports the range like UP; touching stays set until the next ACTION_DOWN.
				if (touching) {
					if (onRangeChangedListener != null) {
						// Edges at their limits give exactly 0 and 1; otherwise the offset from
						// the inner left is divided by the inner width, e.g. a 1000 px view with
						// half stroke 5 and left at 255 gives 250 / 990 ≈ 0.25.
						float leftRatio = left == minLeft ? 0 : (float) (left - minLeft) / (viewWidth - getStrokeWidthHalf() * 2);
						float rightRatio = right == maxRight ? 1 : (float) (right - getStrokeWidthHalf()) / (viewWidth - getStrokeWidthHalf() * 2);
						onRangeChangedListener.onRangeChanged(leftRatio, rightRatio);
					}
					invalidate();
				}
				break;
			default:
				break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}


}
