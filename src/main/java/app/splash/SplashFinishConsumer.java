package app.splash;

import com.obtalio.record.ui.SplashActivity;

import e.a.a.e.c_2;

/**
 * Closes the splash activity when the timer emits; the emitted value is ignored.
 */
public class SplashFinishConsumer implements c_2 {

    public final SplashActivity activity;

    public SplashFinishConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object aLong) {
        activity.finish();
    }
}
