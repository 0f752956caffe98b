package ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Activity基类; subclasses set their own content view.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * getClass() is the runtime subclass, so each activity logs under its own name.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Holds the activity's subscriptions; they are disposed with the activity.
     */
    public CompositeDisposable subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs, so nothing can be added earlier.
        subscriptions = new CompositeDisposable();
    }

    @Override
    protected void onDestroy() {
        // RxJava disposes anything added to a disposed CompositeDisposable at once.
        subscriptions.dispose();
        super.onDestroy();
    }
}
