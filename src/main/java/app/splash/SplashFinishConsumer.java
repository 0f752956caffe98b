/*
 * Consumer that finishes the given splash activity on any emitted value and ignores the value;
 * each emission calls finish again.
 */
package app.splash;

import com.obtalio.record.ui.SplashActivity;

import io.reactivex.rxjava3.functions.Consumer;

public class SplashFinishConsumer implements Consumer {

    public final SplashActivity activity;

    public SplashFinishConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object aLong) {
        activity.finish();
    }
}
