package app.video.edit;

import app.privacy.StickerView;

/**
 * Removes a deleted sticker from the fragment's list and from the watermark layer.
 */
public class WatermarkSettingsListener implements StickerView.OnDeleteListener {

    public final WaterMarkEntryFragment fragment;

    public WatermarkSettingsListener(WaterMarkEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(StickerView sticker) {
        fragment.stickers.remove(sticker);
        fragment.binding.mLayoutWaterMarkContainer.removeView(sticker);
    }
}
