/*
 * Reusable top bar view that inflates a fixed layout into itself and exposes its parts as public
 * fields: status-bar spacer, left text and images, title, right text and image, mail badge and
 * divider. Every constructor calls initViews, which finds each child and routes its clicks to this
 * view's onClick. onClick works out which view was tapped and passes the tap to the two optional
 * listeners. The left and right setters hide sibling widgets on their side, so the last one called
 * decides what that side shows. adjustForStatusBar sizes the spacer to the system status bar
 * height and shows it.
 */
package com.obtalio.record.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obtalio.record.R;

/**
 * base toolbar on top of views
 *  Can set title text, left right action image/text, background color/image
 */
public class SimpleToolbar extends RelativeLayout implements View.OnClickListener {
    /**
     * Child views found in initViews; each is non-null after construction as long as the inflated
     * layout holds its id.
     */
    public ViewGroup layoutRoot;
    public View statsBar;
    public ViewGroup layoutBar;

    public TextView tvLeft;
    public ImageView imageLeft;
    public ImageView imageLeftTwo;

    public TextView tvTitle;

    public TextView tvRight;
    public ImageView imageRight;

    public FrameLayout mailLayout;
    public ImageView imageMail;
    public TextView tvMailCount;
    public ImageView imageMailPoint;

    public View divider;

    /**
     * baseClickListener receives only back clicks, while simpleClickListener receives every tap
     * that onClick dispatches.
     */
    public ToolbarClickListener baseClickListener;
    public SimpleClickListener simpleClickListener;

    public SimpleToolbar(Context context) {
        super(context);
        initViews();
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 获取系统顶部栏高度
     */
    public void adjustForStatusBar(Activity activity) {

        // The spacer's parent must be a RelativeLayout or LinearLayout; otherwise this stays null
        // and setting its height below throws.
        ViewGroup.MarginLayoutParams statsBarParams = null;

        if (statsBar.getParent() instanceof RelativeLayout) {

            statsBarParams = (RelativeLayout.LayoutParams) statsBar.getLayoutParams();

        } else if (statsBar.getParent() instanceof LinearLayout) {

            statsBarParams = (LinearLayout.LayoutParams) statsBar.getLayoutParams();

        }

        Resources resources = activity.getResources();
        // Looks up the platform's own status_bar_height dimension by name; getIdentifier returns 0
        // when it is missing, which leaves a zero-height spacer.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        statsBarParams.height = statusBarHeight;
        // Setting the params again is what makes the new height take effect.
        statsBar.setLayoutParams(statsBarParams);

        statsBar.setVisibility(VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Left text and left image share one action: the base listener's onBackClick (a
        // ToolbarBackListener finishes its activity), then the simple listener is told as well.
        if (v == tvLeft || v == imageLeft) {
            // If the same object is set as both listeners, onBackClick runs twice for one tap.
            if (baseClickListener != null) {
                baseClickListener.onBackClick(v);
            }
            if (simpleClickListener != null) {
                simpleClickListener.onBackClick(v);
            }
        } else if (v == imageLeftTwo) {
            if (simpleClickListener != null) {
                simpleClickListener.onLeftTwoClick(v);
            }
        } else if (v == tvTitle) {
            if (simpleClickListener != null) {
                simpleClickListener.onTitleClick(v);
            }
        } else if (v == tvRight || v == imageRight) {
            if (simpleClickListener != null) {
                simpleClickListener.onRightClick(v);
            }
        } else if (v == mailLayout) {
            if (simpleClickListener != null) {
                simpleClickListener.onMailClick(v);
            }
        }
    }

    /**
     * Inflating with this view as root attaches the layout's views under this RelativeLayout and
     * returns this view as rootView. Being final, it cannot be overridden, so construction never
     * runs subclass code before the subclass's fields are set.
     */
    public final void initViews() {
        View rootView = inflate(getContext(), R.layout.base_ui_toolbar_simple, this);
        layoutRoot = rootView.findViewById(R.id.mLayoutRoot);
        statsBar = rootView.findViewById(R.id.mStatsBar);
        layoutBar = rootView.findViewById(R.id.mLayoutBar);

        tvLeft = rootView.findViewById(R.id.mTvLeft);
        tvLeft.setOnClickListener(this);
        imageLeft = rootView.findViewById(R.id.mImageLeft);
        imageLeft.setOnClickListener(this);
        imageLeftTwo = rootView.findViewById(R.id.mImageLeftTwo);
        imageLeftTwo.setOnClickListener(this);

        tvTitle = rootView.findViewById(R.id.mTvTitle);
        tvTitle.setOnClickListener(this);

        tvRight = rootView.findViewById(R.id.mTvRight);
        tvRight.setOnClickListener(this);
        imageRight = rootView.findViewById(R.id.mImageRight);
        imageRight.setOnClickListener(this);

        mailLayout = rootView.findViewById(R.id.mMailLayout);
        // Only the mail container listens, so taps on its icon, count or dot reach onClick with
        // the container as the view.
        mailLayout.setOnClickListener(this);
        imageMail = rootView.findViewById(R.id.mImageMail);
        tvMailCount = rootView.findViewById(R.id.mTvMailCount);
        imageMailPoint = rootView.findViewById(R.id.mImageMailPoint);
        imageMail.setColorFilter(ContextCompat.getColor(getContext(), R.color.spirit_c1));

        divider = rootView.findViewById(R.id.mDivider);
    }

    /**
     * set background color of the top bar
     *
     * @param color the background color
     */
    @Override
    public void setBackgroundColor(final int color) {
        // Colors both the bar and the root container; super is not called, so this
        // RelativeLayout's own background is left unchanged.
        setLayoutBarBackgroundColor(color);
        layoutRoot.setBackgroundColor(color);
    }

    /**
     * set listener to back action
     */
    public void setBaseOnClickListener(ToolbarClickListener listener) {
        // The listener is kept only for the back action; its onRightClick is never called from
        // onClick.
        this.baseClickListener = listener;
    }

    public void setDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLayoutBarBackground(Drawable background) {
        layoutBar.setBackground(background);
    }

    public void setLayoutBarBackgroundColor(final int color) {
        layoutBar.setBackgroundColor(color);
    }

    public void setLayoutBarBackgroundResource(int resId) {
        layoutBar.setBackgroundResource(resId);
    }

    /**
     * Shows the icon in place of the left text; the second left image keeps whatever visibility it
     * had.
     */
    public void setLeftResource(int iconResId) {
        imageLeft.setImageResource(iconResId);
        imageLeft.setVisibility(VISIBLE);
        tvLeft.setVisibility(GONE);
    }

    /**
     * Text replaces both left images, including the second one.
     */
    public void setLeftText(String text) {
        tvLeft.setText(text);
        tvLeft.setVisibility(VISIBLE);
        imageLeft.setVisibility(GONE);
        imageLeftTwo.setVisibility(GONE);
    }

    /**
     * Adds the second left image without hiding the left text or first left image.
     */
    public void setLeftTwoResource(int iconResId) {
        imageLeftTwo.setImageResource(iconResId);
        imageLeftTwo.setVisibility(VISIBLE);
    }

    /**
     * The right side shows one of text, image or mail badge; each right setter shows its own and
     * hides the other two.
     */
    public void setRightResource(int iconResId) {
        imageRight.setImageResource(iconResId);
        imageRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        mailLayout.setVisibility(GONE);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
        imageRight.setVisibility(GONE);
        mailLayout.setVisibility(GONE);
    }

    /**
     * set listener to title, left-two and mail
     */
    public void setSimpleOnClickListener(SimpleClickListener simpleClickListener) {
        this.simpleClickListener = simpleClickListener;
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
        tvTitle.setVisibility(VISIBLE);
    }

    /**
     * count of 0 or less shows only the dot: 0 or -1 gives the dot, 5 shows "5" and hides the dot.
     * Counts have no cap.
     */
    public void setUnReadMailCount(int count) {
        tvRight.setVisibility(GONE);
        imageRight.setVisibility(GONE);
        mailLayout.setVisibility(VISIBLE);
        if (count <= 0) {
            imageMailPoint.setVisibility(VISIBLE);
            tvMailCount.setVisibility(GONE);
        } else {
            imageMailPoint.setVisibility(GONE);
            tvMailCount.setVisibility(VISIBLE);
            tvMailCount.setText(String.valueOf(count));
        }
    }

    /**
     * Implementers must also supply onBackClick and onRightClick; taps on the right text or image
     * reach only this listener's onRightClick.
     */
    public interface SimpleClickListener extends ToolbarClickListener {

        void onLeftTwoClick(View v);

        void onMailClick(View v);

        void onTitleClick(View v);
    }

    /**
     * Base callbacks, which a listener set through setSimpleOnClickListener receives as well.
     */
    public interface ToolbarClickListener {

        void onBackClick(View v);

        void onRightClick(View v);
    }
}
