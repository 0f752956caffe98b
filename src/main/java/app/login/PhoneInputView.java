package app.login;

import ui.base.PresenterView;

/**
 * Phone-entry screen updates: open the code entry screen and show a message.
 */
public interface PhoneInputView extends PresenterView<PhoneInputPresenter> {

    void openCodeEntry(boolean startCount);

    void showMessage(String message);
}
