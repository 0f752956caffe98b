/*
 * Carries the activity that a PrivacyDialog acts on, as that dialog's ActionTarget.
 */
package app.common;

import android.app.Activity;

import app.privacy.PrivacyDialog;

public final class PrivacyDialogTarget implements PrivacyDialog.ActionTarget {
    public final Activity activity;

    public PrivacyDialogTarget(final Activity activity) {
        this.activity = activity;
    }
}
