package app.login;

import ui.base.IPresenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Login actions on the code-entry screen, plus the subscription container used to tie timers to
 * the presenter.
 */
public interface LoginPresenter extends IPresenter {

    void resendAuthCode();
    void login(String authCode);
    String getTelephone();

    boolean isTestMode();

    CompositeDisposable getLifecycle();
}
