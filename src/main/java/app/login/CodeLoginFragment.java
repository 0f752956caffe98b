/*
 * Builds the phone-number login screen: it inflates the layout into a CheckFormBinding, shows the
 * agreement sentence with two clickable links, and lets the code button work only once the
 * agreement box is checked and an 11-digit number is entered. A tap hands the number to the
 * presenter, which calls back openCodeEntry or showMessage. openCodeEntry launches the code-entry
 * activity and, on an OK result, broadcasts the login action, stores the number through the
 * presenter and closes the host activity. Every read of the typed number goes through
 * getPhoneNumber, which drops spaces.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ui.base.BaseFragment;
import ui.binding.CheckFormBinding;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHolder;

import com.obtalio.record.R;
import com.obtalio.record.ui.login.CodeEnterActivity;
import com.obtalio.record.widget.ClearEditText;

import app.activityresult.ActivityResultListener;
import app.util.ToastUtils;

import java.util.ArrayList;

/**
 * 验证码登录，快速登录
 */
public class CodeLoginFragment extends BaseFragment<PhoneInputPresenter> implements PhoneInputView, View.OnClickListener {
    /**
     * Set in onCreateView; every other method reaches its views through it, so none of them may
     * run before the view is created.
     */
    private CheckFormBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must be a RelativeLayout, or the cast when building the binding fails.
        View contentView = inflater.inflate(R.layout.fragment_code_login, null, false);
        // missingId is moved forward before each lookup, so the exception at the end names the
        // first id that findViewById could not find.
        String missingId = "mBtnCode";
        Button button = contentView.findViewById(R.id.mBtnCode);
        if (button != null) {
            missingId = "mCheckBoxAgree";
            CheckBox checkBox = contentView.findViewById(R.id.mCheckBoxAgree);
            if (checkBox != null) {
                missingId = "mEtPhone";
                ClearEditText editText = contentView.findViewById(R.id.mEtPhone);
                if (editText != null) {
                    missingId = "mTvAgreement";
                    TextView textView = contentView.findViewById(R.id.mTvAgreement);
                    if (textView != null) {
                        binding = new CheckFormBinding((RelativeLayout) contentView, button, checkBox, editText, textView);

                        // links and colors are parallel lists, so segment i is drawn in colors[i].
                        // Segments 1 and 3 are the two agreement titles, the indices
                        // ProtocolLinkListener reacts to; segments 0 and 2 are plain joining text.
                        ArrayList<String> links = new ArrayList<>();
                        ArrayList<Integer> colors = new ArrayList<>();

                        links.add("注册即代表同意");
                        links.add(String.format("《%s用户协议和版本声明》", getString(R.string.app_name)));
                        links.add("和");
                        links.add(String.format("《%s隐私协议》", getString(R.string.app_name)));

                        colors.add(Color.parseColor("#999999"));
                        colors.add(Color.parseColor("#666666"));
                        colors.add(Color.parseColor("#999999"));
                        colors.add(Color.parseColor("#666666"));

                        AppHolder.setSpanText(activity, binding.textLabel, links, colors, new ProtocolLinkListener(this));
                        // The button starts disabled and is enabled only by a saved number below
                        // or by the watcher once 11 characters are typed.
                        binding.actionButton.setEnabled(false);

                        binding.actionButton.setOnClickListener(this);
                        binding.agreeCheck.setChecked(false);
                        // A number saved after an earlier login is prefilled, and the button is
                        // enabled here directly because the watcher is added only afterwards, so
                        // this setText does not reach it.
                        if (!TextUtils.isEmpty(presenter.getPhone())) {
                            binding.nameField.setText(presenter.getPhone());
                            binding.actionButton.setEnabled(true);
                        }
                        binding.nameField.addTextChangedListener(phoneWatcher);
                        return binding.root;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only enables the button; for example "123 4567 8901" strips to 11 characters and
            // enables it. A wrong length is rejected in onClick instead.
            if (getPhoneNumber().length() >= 11) {
                binding.actionButton.setEnabled(true);
            }
        }
    };

    @Override
    public void openCodeEntry(final boolean startCount) {
        // Called by the presenter after a code is sent, or when a recent send is still counting
        // down; startCount is passed straight to the code-entry activity.
        ToastUtils.showToast(activity, "验证码获取成功");
        // The host must be an AppCompatActivity for this cast; the result comes back to the
        // listener under request code 100.
        CodeEnterActivity.createIntent(activity, getPhoneNumber(), startCount)
                .startForResult((AppCompatActivity) activity, 100, new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Only an OK result counts as a login; any other result leaves this screen
                        // open. The broadcast lets MenuFragment rebind its rows, and saving the
                        // number makes the next visit prefill it.
                        if (resultCode == Activity.RESULT_OK) {
                            Intent intent = new Intent("com.spirit.record.ACTION_LOGIN_SUCCESS");
                            activity.sendBroadcast(intent);

                            presenter.savePhone(getPhoneNumber());
                            ToastUtils.showToast(activity, "登录成功");
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * The presenter uses this for failure messages that start with the prefix it checks; the
     * button has no listener, so it only dismisses the dialog.
     */
    @Override
    public void showMessage(String message) {
        // Shows the server's message in a plain dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
    }

    @Override
    public Context getContext() {
        // Answers with the activity field this fragment also uses for its toasts, dialogs and
        // launches.
        return activity;
    }

    /**
     * Strips only plain spaces, so "123 4567 8901" gives "12345678901"; a null Editable gives an
     * empty string, so length checks see 0.
     */
    public final String getPhoneNumber() {
        Editable editable = binding.nameField.getText();
        if (editable != null) {
            return editable.toString().replaceAll(" ", "");
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: agreement first, then an exact length of 11. A 12-character number
        // that the watcher enabled is therefore still rejected here before any request is made.
        if (v.getId() == R.id.mBtnCode) {
            if (!binding.agreeCheck.isChecked()) {
                ToastUtils.showToast(activity, "请阅读并同意用户协议");
                return;
            }

            if (getPhoneNumber().length() != 11) {
                Toast.makeText(activity, "手机号错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // 发送验证码
            presenter.requestAuthCode(getPhoneNumber());
        }
    }

}
