/*
 * Hosts a LoginFragment that is driven by a LoginPresenterImpl, which is built from the phone
 * number and auto-login flag carried in the launch intent. The toolbar and status bar are styled
 * white. A RESULT_OK for request code 100 is passed back to the caller and closes this screen.
 */
package com.obtalio.record.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import app.activityresult.IntentBuilder;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;
import app.login.LoginFragment;
import app.login.LoginPresenterImpl;
import app.login.LoginView;
import app.common.StatusBarUtils;

public class CodeEnterActivity extends BaseSingleFragmentActivity {

    public String phoneNumber;

    /**
     * The extra keys written here are the ones onCreate reads back. If one side changes without
     * the other, phoneNumber reads as null or autoLogin falls back to false.
     */
    public static IntentBuilder createIntent(Context activity, String phoneNumber, boolean autoLogin) {
        IntentBuilder builder = new IntentBuilder(activity, CodeEnterActivity.class);
        builder.intent.putExtra("KEY_MOBILE", phoneNumber);
        builder.intent.putExtra("AUTO_LOGIN", autoLogin);
        return builder;
    }

    @Override
    public Presenter createFragment() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNumber = getIntent().getStringExtra("KEY_MOBILE");
        // Runs after super.onCreate, so the base class's fragment field is used as the LoginView.
        // The presenter object is not kept in any field of this class.
        new LoginPresenterImpl((LoginView) fragment
                , phoneNumber
                , getIntent().getBooleanExtra("AUTO_LOGIN", false));

        StatusBarUtils.setStatusBarAlpha(this, 0.0F);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, 0.0F);
        StatusBarUtils.setLightStatusBar(this);

        toolbar.adjustForStatusBar(this);
        toolbar.setDividerVisible(false);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.tvTitle.setText("验证码登录");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 is forwarded; any other request code, or a
        // cancel, leaves this activity open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
