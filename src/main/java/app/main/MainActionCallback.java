/*
 * Gives the shake detector's callback the main activity through a public final field.
 */
package app.main;

import app.common.ShakeDetector;

import com.obtalio.record.ui.main.MainActivity;

public class MainActionCallback implements ShakeDetector.ShakeCallback {
    public final MainActivity activity;

    public MainActionCallback(MainActivity activity) {
        this.activity = activity;
    }
}
