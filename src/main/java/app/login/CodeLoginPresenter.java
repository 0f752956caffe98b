/*
 * Presenter for the code login screen: it keeps the last logged-in number in preferences and
 * requests a verification code, reporting the outcome to the view. While the shared CountdownState
 * value is above 5 but not 60, no request is sent and the entry screen opens at once; the sending
 * flag drops taps made while a request is in flight.
 */
package app.login;

import app.helper.AppHolder;

import ui.base.BasePresenter;
import app.login.countdown.CountdownState;

import com.obtalio.record.net.ApiFactory;
import com.obtalio.record.net.MainApi;
import com.obtalio.record.net.okhttp.NetBaseSubscriber;
import com.obtalio.record.net.okhttp.NetBaseSubscription;
import com.obtalio.record.net.okhttp.NetResponse;

import app.util.PrefHelper;

public class CodeLoginPresenter extends BasePresenter implements PhoneInputPresenter {
    private PhoneInputView view;
    private boolean sending;

    public CodeLoginPresenter(PhoneInputView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public String getPhone() {
        // Reads the key savePhone writes; null when nothing was saved, which the fragment's
        // isEmpty check treats as no number.
        return (String) PrefHelper.getInstance(AppHolder.appContext).getValue(0, "KEY_code_login_default_mobile", null);
    }

    @Override
    public void requestAuthCode(final String phone) {
        // For example, a value of 30 is reset to 60 and the entry screen opens with no network
        // call; 60, or 5 and below, goes on to a real send.
        if (CountdownState.countdown > 5 && CountdownState.countdown != 60) {
            CountdownState.countdown = 60;
            view.openCodeEntry(false);
            return;
        }
        if (sending) {
            return;
        }
        this.sending = true;
        NetBaseSubscription.subscription(ApiFactory.obtainApi(MainApi.class).sendAuthCode(phone),
                new NetBaseSubscriber() {
                    @Override
                    public void onSuccess(NetResponse apiResponse) {
                        sending = false;
                        CountdownState.countdown = 60;
                        view.openCodeEntry(false);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // The literal "8888" takes the success path but with startCount true;
                        // messages starting with the checked prefix go to a dialog, and anything
                        // else goes to the base subscriber.
                        if ("8888".equals(errorMsg)) {
                            CountdownState.countdown = 60;
                            view.openCodeEntry(true);
                        } else if (errorMsg != null && errorMsg.startsWith("抱歉")) {
                            view.showMessage(errorMsg);
                        } else {
                            super.onFail(errorMsg);
                        }
                        // Cleared on every failure branch, so a later tap can retry.
                        sending = false;
                    }
                });
    }

    @Override
    public void savePhone(String phone) {
        PrefHelper.getInstance(AppHolder.appContext).putValue(0, "KEY_code_login_default_mobile", phone);
    }
}
