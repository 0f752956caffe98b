/*
 * Turns the alpha slider's progress into an opacity for the doodle paint, the watermark view and
 * the text view, then stores the clamped progress in preferences.
 */
package app.video.edit;

import android.view.View;

import com.spirit.lib.widget.TouchProgressView;

import app.helper.AppHolder;
import app.util.PrefHelper;

public class WatermarkAlphaListener implements TouchProgressView.OnProgressChangedListener {

    public final WaterMarkEntryFragment fragment;

    public WatermarkAlphaListener(WaterMarkEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(View view, int progress, int fromUser) {
        if (progress >= 90) {
            progress = 90;
        }
        // Progress is capped at 90, so opacity never falls below 0.1. For example, 30 gives (100 -
        // 30) / 100 = 0.7, and 95 is clamped to 90, giving 0.1.
        float realAlpha = (float) (100 - progress) / 100;
        fragment.doodleView.setPaintAlpha(realAlpha);
        fragment.binding.watermarkView.setAlpha(realAlpha);
        fragment.binding.textView.setAlpha(realAlpha);
        // The clamped progress is stored, not the raw value the slider reported.
        PrefHelper.getInstance(AppHolder.appContext).putValue(0, "KEY_WaterMark_DefaultAlphaProgress", progress);
    }
}
