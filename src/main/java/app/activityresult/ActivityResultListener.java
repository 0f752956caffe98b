package app.activityresult;

import android.content.Intent;

/**
 * Receives the result of an activity started through IntentBuilder.startForResult.
 */
public interface ActivityResultListener {
    /**
     * Called at most once per request, since ResultFragment forgets the listener before calling
     * it.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
