/*
 * Watches an input field. Only afterTextChanged acts: it passes the held fragment to
 * WaterMarkFragment.getTextOf once per completed edit, and the other two callbacks are empty.
 */
package app.video.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rebuilds the watermark preview whenever the input text changes.
 */
public class WaterMarkTextWatcher implements TextWatcher {

    public final WaterMarkFragment fragment;

    public WaterMarkTextWatcher(WaterMarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        WaterMarkFragment.getTextOf(fragment);
    }
}
