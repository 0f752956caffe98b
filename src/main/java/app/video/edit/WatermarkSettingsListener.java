package app.video.edit;

import app.privacy.AlphaHost;

/**
 * Holds the fragment reference; it adds no callback code of its own.
 */
public class WatermarkSettingsListener implements AlphaHost.SettingsListener {

    public final WaterMarkFragment2 fragment;

    public WatermarkSettingsListener(WaterMarkFragment2 fragment) {
        this.fragment = fragment;
    }
}
