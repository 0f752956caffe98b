/*
 * Base for a screen bound to a presenter: setPresenter stores it, onViewCreated attaches it and
 * onDestroyView detaches it, so a presenter has to be set before the view is created to be
 * attached. A CompositeDisposable made in onCreate collects subscriptions and is disposed along
 * with the view.
 */
package ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Fragment基类
 */
public abstract class BaseFragment<P extends IPresenter> extends Presenter implements PresenterView<P> {
    public P presenter;
    public String tag = "SimpleFragment";
    public CompositeDisposable subscriptions;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attach();
        }
    }

    public void finish() {
        Activity activity = this.activity;
        if (activity != null && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default tag is replaced by the runtime subclass name.
        tag = getClass().getSimpleName();
        subscriptions = new CompositeDisposable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
        if (subscriptions != null) {
            subscriptions.dispose();
            // After this the field stays null until onCreate runs again.
            subscriptions = null;
        }
    }
}
