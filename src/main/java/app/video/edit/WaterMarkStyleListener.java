/*
 * Colour-picker callback for WaterMarkFragment. It stores the chosen colour string, recolours the
 * preview text, and switches the header to grey for white text so the text stays visible. Preset
 * taps and slider moves both write the shared static colorIndex.
 */
package app.video.edit;

import android.graphics.Color;

import app.ui.menu.holder.ColorPickerHolder;

/**
 * Passes colour choices from the picker into the fragment.
 */
public class WaterMarkStyleListener implements ColorPickerHolder.ColorListener {

    public final WaterMarkFragment fragment;

    public WaterMarkStyleListener(WaterMarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(String color) {
        fragment.textColor = color;
        // 白色文字时使用灰色背景以便看清
        if ("#ffffff".equals(color)) {
            fragment.binding.relativeHeader.setBackgroundColor(Color.GRAY);
        } else {
            fragment.binding.relativeHeader.setBackgroundColor(Color.WHITE);
        }
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        fragment.binding.textThird.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onPresetSelected(int position) {
        // Presets are stored offset by 101, so preset 0 is stored as 101 and a preset index is not
        // confused with a slider value.
        WaterMarkFragment.colorIndex = position + 101;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Slider progress is stored as-is, in the same field as preset choices.
        WaterMarkFragment.colorIndex = progress;
    }
}
