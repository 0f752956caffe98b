package app.login;

import ui.base.Presenter2;

/**
 * Phone-entry actions: store the number, read the stored number and request a code for it.
 */
public interface PhoneInputPresenter extends Presenter2 {

    void savePhone(String phone);
    String getPhone();

    void requestAuthCode(String phone);
}
