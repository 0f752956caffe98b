/*
 * Screen callbacks the login presenter fires after a successful code send or login.
 */
package app.login;

import com.obtalio.record.data.javabean.LoginUser;

import ui.base.PresenterView;

public interface LoginView extends PresenterView<LoginPresenter> {

    void onCodeSent(int intervalMs);
    void onLoginSuccess(LoginUser account);
}
