package app.login;

import ui.base.IPresenter;

/**
 * Phone-entry actions: store the number, read the stored number and request a code for it.
 */
public interface PhoneInputPresenter extends IPresenter {

    void savePhone(String phone);
    String getPhone();

    void requestAuthCode(String phone);
}
