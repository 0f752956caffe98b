/*
 * Runs the code login flow against the network API: sendAuthCode resends a code and ssoLogin logs
 * in with the phone number and the code. A successful send sets the shared
 * CountdownState.countdown to 60 and notifies the view. A successful login notifies the view,
 * keeps the user in UserManager, saves or clears it in the database and stores the phone number in
 * preferences. Requests are added to the inherited subscriptions container, which getLifecycle
 * also hands to the view for its countdown.
 */
package app.login;

import app.helper.AppHolder;

import com.obtalio.record.data.javabean.LoginUser;
import com.obtalio.record.data.javaimpl.User;
import com.obtalio.record.db.DBHelper;
import com.obtalio.record.net.ApiFactory;
import com.obtalio.record.net.MainApi;
import com.obtalio.record.net.okhttp.NetBaseSubscriber;
import com.obtalio.record.net.okhttp.NetBaseSubscription;
import com.obtalio.record.net.okhttp.NetResponse;

import ui.base.BasePresenter;
import app.common.UserManager;
import app.login.countdown.CountdownState;
import app.util.PrefHelper;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class LoginPresenterImpl extends BasePresenter implements LoginPresenter {

    public LoginView loginView;

    public String telephone;
    /**
     * Each flag is true only while its request is pending, so a repeat call returns at once; both
     * the fail and the success callbacks clear it.
     */
    public boolean sendingCode, loggingIn;

    public final boolean testMode;

    /**
     * The presenter registers itself with the view here, so the view holds it as soon as the
     * constructor returns.
     */
    public LoginPresenterImpl(LoginView loginView, String telephone, boolean testMode) {
        this.loginView = loginView;
        loginView.setPresenter(this);
        this.telephone = telephone;
        this.testMode = testMode;
    }

    @Override
    public void login(String authCode) {
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        // The body pairs the stored telephone with the typed code; in test mode the code is the
        // fixed value that the fragment fills in.
        HashMap<String, String> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("authCode", authCode);
        subscriptions.add(NetBaseSubscription.subscription(ApiFactory.obtainApi(MainApi.class)
                .ssoLogin(map), new NetBaseSubscriber<NetResponse<LoginUser>>() {
            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                loggingIn = false;
            }

            @Override
            public void onSuccess(NetResponse<LoginUser> response) {
                super.onSuccess(response);
                loggingIn = false;
                // The view is notified before the user is stored; finish only schedules the
                // activity's end, so the storage steps below still run in this callback.
                loginView.onLoginSuccess(response.data);
                UserManager userManager = UserManager.getInstance();
                User data = response.data;
                userManager.user = data;
                // Any result that is not a LoginUser, including null data, clears the saved user
                // instead of saving it.
                if (data instanceof LoginUser) {
                    DBHelper.saveUser(AppHolder.appContext, (LoginUser) data);
                } else {
                    DBHelper.clearUser(AppHolder.appContext);
                }
                PrefHelper.getInstance(AppHolder.appContext)
                        .putValue(0, "KEY_code_login_default_mobile", telephone);
            }
        }));
    }

    @Override
    public void resendAuthCode() {
        if (sendingCode) {
            return;
        }
        sendingCode = true;
        subscriptions.add(NetBaseSubscription.subscription(ApiFactory.obtainApi(MainApi.class).sendAuthCode(telephone), new NetBaseSubscriber() {
            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                sendingCode = false;
            }

            @Override
            public void onSuccess(NetResponse response) {
                sendingCode = false;
                // The counter must be set before onCodeSent, because startCountdown reads it to
                // build take(60).
                CountdownState.countdown = 60;
                loginView.onCodeSent(0);
            }
        }));
    }

    @Override
    public String getTelephone() {
        return telephone;
    }

    @Override
    public boolean isTestMode() {
        return testMode;
    }

    @Override
    public CompositeDisposable getLifecycle() {
        return subscriptions;
    }
}
