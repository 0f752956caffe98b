/*
 * Starts activities for a result and hands each result to the listener stored under its request
 * code, which is then dropped.
 */
package app.activityresult;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/**
 * Headless fragment that starts activities for a result and hands each result to its listener.
 */
public class ResultFragment extends Fragment {

    public static final String TAG = "ActivityResultFragment";

    public final SparseArray<ActivityResultListener> listeners = new SparseArray<>();

    public void startForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        // A second call with the same request code replaces the earlier listener.
        listeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = listeners.get(requestCode);
        // Removing it before the call means each listener is called at most once; a code with no
        // listener is ignored.
        listeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
