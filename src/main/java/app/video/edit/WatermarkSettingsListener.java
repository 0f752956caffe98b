package app.video.edit;

import app.privacy.AlphaHost;

/**
 * Removes a deleted sticker from the fragment's list and from the watermark layer.
 */
public class WatermarkSettingsListener implements AlphaHost.OnDeleteListener {

    public final WaterMarkEntryFragment fragment;

    public WatermarkSettingsListener(WaterMarkEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(AlphaHost sticker) {
        fragment.stickers.remove(sticker);
        fragment.binding.mLayoutWaterMarkContainer.removeView(sticker);
    }
}
