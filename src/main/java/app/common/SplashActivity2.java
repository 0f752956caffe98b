package app.common;

import android.app.Activity;

import app.privacy.PrivacyDialog;

public final class SplashActivity2 implements PrivacyDialog.ActionTarget {
    public final Activity activity;

    public SplashActivity2(final Activity activity) {
        this.activity = activity;
    }
}
