package com.obtalio.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.net.ApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import app.common.AppSingleton;
import app.common.ShakeDetector;
import app.common.UpdateManager;
import app.common.UserManager;
import app.settings.RecordSettings;
import app.util.CommonUtils;
import project.lib.record.ScreenRecorder;

/** The start: launches the app as Android does and prints the screen it reaches (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Prints the class of the activity that stays, then every visible non-empty text.
        Activity screen = launch();
        System.out.println("Reached: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /** Robolectric keeps static fields between tests: the app's singletons and caches start unset, as in a new process. */
    public static void newProcess() throws Exception {
        DBHelper.daoMaster = null;
        DBHelper.daoSession = null;
        UserManager.instance = null;
        UpdateManager.instance = null;
        UpdateManager.latestApkUrl = null;
        ApiFactory.apiCache.clear();
        RecordSettings.instance = null;
        ScreenRecorder.instance = null;
        ShakeDetector.instance = null;
        AppSingleton.instance = null;
        CommonUtils.lastClickTime = 0;
        // FileProvider keeps the roots it read, here the previous test's folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the manifest's launcher activity and follows each activity it starts until one stays. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, as on a device.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        // The chain ends when an activity starts nothing within the wait, for example splash then
        // main.
        for (Intent next; (next = waitForNext(activity)) != null; ) {
            activity = start(next);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The intent must name its component explicitly; the class is loaded by that name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for up to 4 s of real time (the splash's timer runs on another thread). */
    static Intent waitForNext(Activity activity) throws InterruptedException {
        // 40 rounds of 100 ms sleep give about 4 s, plus the time spent idling.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            // Sleeping in real time lets the other thread's timer fire and post its start.
            Thread.sleep(100);
        }
        return null;
    }

    static void print(View view) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
