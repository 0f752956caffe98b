package app.login;

import ui.base.PresenterView;

/**
 * Phone-entry screen updates: enable the button and show a number.
 */
public interface PhoneInputView extends PresenterView<PhoneInputPresenter> {

    void setButtonEnabled(boolean enabled);

    void showPhone(String phone);
}
