/*
 * Hosts a CodeLoginFragment under a toolbar titled for login, and the toolbar's right-hand text
 * button just closes the screen. A CodeLoginPresenter is attached to that fragment as a
 * PhoneInputView, and every activity result is handed on to the fragment.
 */
package com.obtalio.record.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtalio.record.R;

import app.activityresult.IntentBuilder;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;
import app.login.CodeLoginFragment;
import app.login.CodeLoginPresenter;
import app.login.PhoneInputView;

public class CodeLoginActivity extends BaseSingleFragmentActivity {

    @Override
    public Presenter createFragment() {
        return new CodeLoginFragment();
    }

    public static IntentBuilder createIntent(Context activity) {
        return new IntentBuilder(activity, CodeLoginActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.tvTitle.setText("登录");
        toolbar.tvRight.setVisibility(View.VISIBLE);
        toolbar.tvRight.setText("暂不登录");
        toolbar.tvRight.setTextColor(getResources().getColor(R.color.spirit_c1));

        // Leaving this way sets no result before finish, so the caller sees the default cancelled
        // result.
        toolbar.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        new CodeLoginPresenter((PhoneInputView) fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base handling, every request code and result is forwarded to the fragment; the
        // cast relies on fragment holding the CodeLoginFragment from createFragment.
        super.onActivityResult(requestCode, resultCode, data);
        ((CodeLoginFragment)fragment).onActivityResult(requestCode, resultCode, data);
    }
}
