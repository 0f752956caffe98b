package app.video.edit;

import app.privacy.StickerView;

/**
 * Removes a deleted sticker from the fragment's list and from the watermark layer.
 */
public class WatermarkSettingsListener implements StickerView.OnDeleteListener {

    public final WaterMarkFragment2 fragment;

    public WatermarkSettingsListener(WaterMarkFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(StickerView sticker) {
        fragment.stickers.remove(sticker);
        fragment.binding.mLayoutWaterMarkContainer.removeView(sticker);
    }
}
