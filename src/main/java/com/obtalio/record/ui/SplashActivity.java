/*
 * Shows the splash layout full screen behind a fully transparent status bar, with the icon shown
 * and the content layout hidden. One second after onCreate it starts MainActivity, then delayJump
 * queues SplashFinishConsumer to run one second later. Both timers go into the inherited
 * subscriptions, so they are held with the activity's other subscriptions. The layout is bound by
 * hand, one required view id at a time, and a missing view stops creation with an exception that
 * names that id.
 */
package com.obtalio.record.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtalio.record.R;
import com.obtalio.record.ui.main.MainActivity;

import ui.base.BaseActivity;
import ui.binding.OverlayLayoutBinding;
import app.splash.SplashFinishConsumer;
import app.common.StatusBarUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /**
     * Null until onCreate has found all six required views; it is assigned only on that success
     * path.
     */
    public OverlayLayoutBinding binding;

    /**
     * Runs SplashFinishConsumer once, after delay milliseconds, on the scheduler from
     * AndroidSchedulers.mainThread(). The subscription goes into subscriptions, so it is held with this
     * activity's other subscriptions.
     */
    public static void delayJump(final SplashActivity activity, long delay) {
        // Called from the onCreate timer right after MainActivity is started, so the consumer runs
        // about 1000 + 1000 = 2000 ms after onCreate.
        activity.subscriptions.add(Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SplashFinishConsumer(activity)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and without attaching, so the returned root is the layout's own
        // ConstraintLayout, which is cast below and becomes the content view.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_splash, null, false);
        // missingId is moved forward just before each lookup, so when a lookup returns null the
        // exception at the end names that id; for example, if mImgIcon is absent, the message ends
        // with mImgIcon.
        String missingId = "mImgAd";
        ImageView mImgAd = inflate.findViewById(R.id.mImgAd);
        if (mImgAd != null) {
            missingId = "mImgDefault";
            ImageView mImgDefault = inflate.findViewById(R.id.mImgDefault);
            if (mImgDefault != null) {
                missingId = "mImgIcon";
                ImageView mImgIcon = inflate.findViewById(R.id.mImgIcon);
                if (mImgIcon != null) {
                    missingId = "mImgSlogan";
                    ImageView mImgSlogan = inflate.findViewById(R.id.mImgSlogan);
                    if (mImgSlogan != null) {
                        missingId = "mLayoutAD";
                        ConstraintLayout mLayoutAD = inflate.findViewById(R.id.mLayoutAD);
                        if (mLayoutAD != null) {
                            missingId = "mTvCount";
                            TextView mTvCount = inflate.findViewById(R.id.mTvCount);
                            if (mTvCount != null) {

                                // Reached only when all six lookups returned non-null, so the
                                // binding is never built with a null view.
                                binding = new OverlayLayoutBinding((ConstraintLayout) inflate,
                                        mImgAd, mImgDefault, mImgIcon, mImgSlogan, mLayoutAD, mTvCount);
                                setContentView(binding.rootLayout);

                                //去除状态栏
                                getWindow().getDecorView().setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                // The layout flags let content draw under the status bar, and
                                // alpha 0 makes the bar itself fully transparent over it.
                                StatusBarUtils.setStatusBarAlpha(this, 0.0F);

                                // The icon is visible and the content layout is gone for the whole
                                // splash, and nothing in this class shows the content layout
                                // again.
                                binding.imageIcon.setVisibility(View.VISIBLE);
                                binding.contentLayout.setVisibility(View.GONE);
                                // After 1000 ms, on the main thread, MainActivity is started first
                                // and only then is the second 1000 ms step queued.
                                subscriptions.add(Observable
                                        .timer(1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) {
                                                MainActivity.createIntent(SplashActivity.this).start();
                                                delayJump(SplashActivity.this, 1000);
                                            }
                                        })
                                );
                                // The return ends the success path, so the throw below is reached
                                // only when one of the lookups failed.
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
