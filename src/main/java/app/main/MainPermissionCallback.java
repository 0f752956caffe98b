/*
 * Holds the main activity for the record pop window's callback; OverlayPermissionClickListener
 * reaches the activity through this field.
 */
package app.main;

import app.privacy.RecordPopWindow;

import com.obtalio.record.ui.main.MainActivity;

public class MainPermissionCallback implements RecordPopWindow.RecordCallback {
    public final MainActivity activity;

    public MainPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }
}
