/*
 * Default presenter whose attach does nothing and whose detach disposes every pending
 * subscription, then swaps in a fresh container so the presenter can be attached again.
 */
package ui.base;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * 提供基本方法
 */
public class BasePresenter implements IPresenter {

    public String tag = getClass().getSimpleName();
    public CompositeDisposable subscriptions;

    public BasePresenter() {
        subscriptions = new CompositeDisposable();
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
        this.subscriptions.dispose();
        this.subscriptions = new CompositeDisposable();
    }
}
