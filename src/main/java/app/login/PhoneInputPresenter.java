package app.login;

import ui.base.Presenter2;

/**
 * Phone-entry actions: react to edits, read the current number and store it.
 */
public interface PhoneInputPresenter extends Presenter2 {

    void onPhoneChanged(String phone);
    String getPhone();

    void requestAuthCode(String phone);
}
