/*
 * Makes a long press on a screenshot video cell act like a tap on its more button, which opens the
 * same options dialog. It returns true so the long press is consumed.
 */
package app.ui.menu.holder;

import android.view.View;

public class ScreenshotLongClickListener implements View.OnLongClickListener {

    public final ScreenshotViewHolder holder;

    public ScreenshotLongClickListener(ScreenshotViewHolder holder){
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.moreView.performClick();
        return true;
    }

}
