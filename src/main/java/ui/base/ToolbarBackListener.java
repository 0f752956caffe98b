/*
 * Toolbar listener that finishes the given activity when back is tapped and does nothing for the
 * right-hand button.
 */
package ui.base;

import android.app.Activity;
import android.view.View;

import com.obtalio.record.common.SimpleToolbar;

public class ToolbarBackListener implements SimpleToolbar.ToolbarClickListener {

    public final Activity activity;

    public ToolbarBackListener(Activity activity) {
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
