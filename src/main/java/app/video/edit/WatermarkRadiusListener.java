/*
 * Turns the radius slider's progress into a radius for the watermark view and the doodle paint,
 * then stores the clamped progress in preferences.
 */
package app.video.edit;

import android.view.View;

import com.spirit.lib.widget.TouchProgressView;

import app.helper.AppHolder;
import app.util.PrefHelper;

public class WatermarkRadiusListener implements TouchProgressView.OnProgressChangedListener {

    public final WaterMarkEntryFragment fragment;

    public WatermarkRadiusListener(WaterMarkEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(View view, int progress, int fromUser) {
        if (progress <= 10) {
            progress = 10;
        }
        // Progress below 10 is raised to 10, so the radius is at least 5. For example, 40 gives 40
        // / 100 * 50 = 20, and 100 gives 50.
        float radius = (float) progress / 100 * 50;
        fragment.binding.watermarkView.setRadius(radius);
        fragment.doodleView.setPaintRadius(radius);
        PrefHelper.getInstance(AppHolder.appContext).putValue(0, "KEY_WaterMark_DefaultRadiusrProgress", progress);
    }
}
