package app.activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Builds an intent for one activity class; callers put extras on {@link #intent}.
 */
public class IntentBuilder {

    public final Context context;
    public final Intent intent;

    public IntentBuilder(Context context, Class<?> activityClass) {
        this.context = context;
        this.intent = new Intent(context, activityClass);
    }

    /**
     * Starts the activity; outside an activity it gets a new task.
     */
    public void start() {
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws.
        // The flag stays on this intent afterwards.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the activity from the given one; its result goes to the listener.
     */
    public void startForResult(FragmentActivity activity, int requestCode, ActivityResultListener listener) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // There is one ResultFragment per activity, found by its tag. commitNow attaches a new one
        // at once, so it can start the activity on the next line.
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(ResultFragment.TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, ResultFragment.TAG).commitNow();
        }
        fragment.startForResult(intent, requestCode, listener);
    }
}
