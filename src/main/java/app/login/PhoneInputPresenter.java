package app.login;

import ui.base.IPresenter;

/**
 * Phone-entry actions: react to edits, read the current number and store it.
 */
public interface PhoneInputPresenter extends IPresenter {

    void onPhoneChanged(String phone);
    String getPhone();

    void savePhone(String phone);
}
