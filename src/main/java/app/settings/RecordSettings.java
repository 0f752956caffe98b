/*
 * Holds the record options in one shared instance. Its constructor reads floatWindow, withAudio
 * and the orientation once from preference store 0. Later setters change only these in-memory
 * fields, never the preferences, and withCamera starts false.
 */
package app.settings;

import app.helper.AppHolder;
import app.util.PrefHelper;

/**
 * Options of the record popup. The starting values come from the preferences the settings screen
 * and the float-window switch write.
 */
public class RecordSettings {
    public static RecordSettings instance;

    public boolean floatWindow;
    public boolean withAudio;
    public boolean withCamera;
    /**
     * 0 portrait, 1 landscape.
     */
    public int recOrientation;

    public RecordSettings() {
        PrefHelper prefs = PrefHelper.getInstance(AppHolder.appContext);
        floatWindow = prefs.getBoolean(0, "REC_WITH_FLOATWINDOWN", false);
        withAudio = prefs.getBoolean(0, "RECORD_WITH_AUDIO", true);
        // The stored flag becomes the orientation code: true gives 1 (landscape), false gives 0.
        recOrientation = prefs.getBoolean(0, "RECORD_WITH_LANDSCAPE", false) ? 1 : 0;
    }

    /**
     * Builds the instance on the first call, so the preferences are read at that moment. Values
     * saved later are not seen by an instance that already exists.
     */
    public static RecordSettings getInstance() {
        if (instance == null) {
            synchronized (RecordSettings.class) {
                instance = new RecordSettings();
            }
        }
        return instance;
    }

    public boolean isFloatWindow() {
        return floatWindow;
    }

    public boolean isWithAudio() {
        return withAudio;
    }

    public void setWithAudio(boolean withAudio) {
        this.withAudio = withAudio;
    }

    public boolean isWithCamera() {
        return withCamera;
    }

    public void setWithCamera(boolean withCamera) {
        this.withCamera = withCamera;
    }

    public int getRecOrientation() {
        return recOrientation;
    }

    public void setRecOrientation(int recOrientation) {
        this.recOrientation = recOrientation;
    }
}
