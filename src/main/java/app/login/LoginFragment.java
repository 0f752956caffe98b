/*
 * Code-entry login screen: it inflates the layout, checks that four required views exist, wraps
 * them in a ButtonFormBinding and routes their clicks to the LoginPresenter. By use, searchField
 * holds the typed code, actionButton logs in, textSecondary shows the countdown and resends, and
 * textPrimary asks to confirm the phone number. A one-second countdown runs on the shared
 * CountdownState.countdown counter and keeps resending unclickable until it reaches zero; a
 * successful send restarts it through onCodeSent. On login success the keyboard is hidden and the
 * host activity finishes with RESULT_OK.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalio.record.R;
import com.obtalio.record.data.javabean.LoginUser;
import com.obtalio.record.widget.ClearEditText;

import ui.base.BaseFragment;
import ui.binding.ButtonFormBinding;
import app.login.countdown.CountdownState;
import app.util.ToastUtils;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import androidx.core.content.ContextCompat;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class LoginFragment extends BaseFragment<LoginPresenter> implements LoginView,
        View.OnClickListener {

    /**
     * Assigned only when all four views are found in onCreateView; CodeTextWatcher, onClick and
     * the countdown callback all read it, so none of them may run before onCreateView returns.
     */
    public ButtonFormBinding binding;

    @Override
    public android.view.View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached, so the root is returned as is and cast to
        // LinearLayout for the binding below.
        android.view.View rootView = inflater.inflate(R.layout.fragment_code_enter, null, false);

        Button loginButton = (Button) rootView.findViewById(R.id.mBtnLogin);
        // Views are looked up in the order login button, code field, click-here text and countdown
        // text; the first null one names the ID in the single throw at the end.
        String missingId;
        if (loginButton != null) {
            ClearEditText codeEdit = (ClearEditText) rootView.findViewById(R.id.mEtCode);
            if (codeEdit != null) {
                TextView clickHereText = (TextView) rootView.findViewById(R.id.mTvClickHere);
                if (clickHereText != null) {
                    TextView countDownText = (TextView) rootView.findViewById(R.id.mTvCountDown);
                    if (countDownText != null) {
                        binding = new ButtonFormBinding((LinearLayout) rootView, loginButton,
                                codeEdit, clickHereText, countDownText);

                        binding.searchField.addTextChangedListener(new CodeTextWatcher(this));
                        binding.textSecondary.setOnClickListener(this);
                        // The resend text starts unclickable; only the countdown reaching zero
                        // makes it clickable again.
                        binding.textSecondary.setClickable(false);
                        binding.actionButton.setOnClickListener(this);
                        // 加下划线
                        binding.textPrimary.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        binding.textPrimary.setOnClickListener(this);

                        // In test mode the field is filled with a fixed code, which runs
                        // CodeTextWatcher and enables the button, and then a programmatic click
                        // sends that code through onClick to presenter.login.
                        if (presenter.isTestMode()) {
                            binding.searchField.setText("8888");
                            binding.actionButton.performClick();
                        }
                        return binding.root;
                    }
                    missingId = "mTvCountDown";
                } else {
                    missingId = "mTvClickHere";
                }
            } else {
                missingId = "mEtCode";
            }
        } else {
            missingId = "mBtnLogin";
        }
        // Reached only when a lookup returned null; for example a layout without mTvCountDown
        // yields a message ending in mTvCountDown.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the countdown as soon as the view exists, using whatever CountdownState.countdown
        // currently holds.
        startCountdown();
    }

    // 每秒刷新一次倒计时，共 countdown 次
    public final void startCountdown() {
        // The timer is added to the presenter's CompositeDisposable, so disposing that container
        // stops it; each call adds its own subscription.
        CompositeDisposable lifecycle = presenter.getLifecycle();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // The first tick comes at once and then one every 1000 ms on the computation scheduler;
        // take(count) stops after count ticks, so with the counter at 60 the label reads 59s at
        // once and reaches 0 about 59 seconds later.
        Observable<Long> interval = Observable.interval(0L, 1000L, unit, scheduler);
        long count = CountdownState.countdown;
        // A negative counter throws here; zero gives take(0), which completes with no ticks and
        // leaves the label as it is.
        if (count < 0L) {
            throw new IllegalArgumentException("count >= 0 required but it was " + count);
        }
        lifecycle.add(interval.take(count)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Runs on the main thread because of observeOn, which the view updates
                        // need. The shared counter drops by one, clamped at zero, and the new
                        // value picks the branch: zero makes the text clickable with the white
                        // resend label on the c1 oval, and any other value shows the seconds left
                        // on the light oval.
                        if ((CountdownState.countdown = Math.max(0, CountdownState.countdown - 1)) == 0) {
                            binding.textSecondary.setClickable(true);
                            binding.textSecondary.setText("重新获取");
                            binding.textSecondary.setTextColor(
                                    ContextCompat.getColor(activity, R.color.white));
                            binding.textSecondary.setBackgroundResource(R.drawable.shape_oval_c1);
                        } else {
                            binding.textSecondary.setTextColor(
                                    ContextCompat.getColor(activity, R.color.font_black));
                            binding.textSecondary.setBackgroundResource(R.drawable.shape_oval_f8f8f8);
                            // %s with an Integer gives the plain number, so 42 becomes 42s.
                            binding.textSecondary.setText(String
                                    .format("%ss", Integer.valueOf(CountdownState.countdown)));
                        }
                    }
                }));
    }

    /**
     * The countdown length comes from CountdownState.countdown, which LoginPresenterImpl sets to
     * 60 just before it calls this method.
     */
    @Override
    public void onCodeSent(int intervalMs) {
        binding.textSecondary.setClickable(false);
        ToastUtils.showToast(activity, "验证码获取成功");
        startCountdown();
    }

    @Override
    public void onLoginSuccess(LoginUser account) {
        // The keyboard is hidden from the code field's window before finishing, and only when the
        // input method manager reports that it is active.
        View codeView = binding.searchField;
        InputMethodManager imm = (InputMethodManager)
                codeView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(codeView.getApplicationWindowToken(), 0);
        }
        // RESULT_OK reports the successful login to whatever started the host activity.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onClick(android.view.View v) {
        // Matched by identity against the binding views: the countdown text resends, the button
        // logs in with the field's current text, and the underlined text opens a dialog showing
        // the presenter's phone number.
        if (v == binding.textSecondary) {
            presenter.resendAuthCode();
        } else if (v == binding.actionButton) {
            presenter.login(binding.searchField.getText().toString());
        } else if (v == binding.textPrimary) {
            new AlertDialog.Builder(activity)
                    .setMessage("确认使用手机号:" + presenter.getTelephone() + "进行登录？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }
}
