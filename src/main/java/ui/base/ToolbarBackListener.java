package ui.base;

import android.view.View;

import com.obtalio.record.common.SimpleToolbar;

/**
 * Back closes the owning activity; the right button does nothing.
 */
public class ToolbarBackListener implements SimpleToolbar.ToolbarClickListener {

    public final BaseSingleFragmentActivity activity;

    public ToolbarBackListener(BaseSingleFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View v) {
        activity.finish();
    }

    @Override
    public void onRightClick(View v) {

    }
}
