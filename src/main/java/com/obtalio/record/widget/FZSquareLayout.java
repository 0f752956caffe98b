/*
 * RelativeLayout that measures itself as a square whose side is the width it is offered, and lays
 * its children out in that square.
 */
package com.obtalio.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 
 * 正方形父布局 
 */

public class FZSquareLayout extends RelativeLayout {

	public FZSquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public FZSquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public FZSquareLayout(Context context) {
		super(context);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize yields the spec size, or 0 when the width is UNSPECIFIED, which gives a 0
		// by 0 layout.
		setMeasuredDimension(RelativeLayout.getDefaultSize(0, widthMeasureSpec),
				RelativeLayout.getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();

		// 高度和宽度一样
		int childHeightSize = getMeasuredHeight();
		// The same EXACTLY spec serves both axes, so a width of 600 with a height limit of 900
		// measures 600 by 600.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
