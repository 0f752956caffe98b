/*
 * Enables the login button and colours the secondary text of a LoginFragment by the code's length
 * after every edit; the before-change and on-change callbacks are left empty.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtalio.record.R;

public class CodeTextWatcher implements TextWatcher {

    public final LoginFragment fragment;

    public CodeTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        // Four characters is the shared threshold: three keeps the button disabled and the c5
        // colour, four or more enables it and picks c8.
        fragment.binding.actionButton.setEnabled(s.toString().length() >= 4);
        fragment.binding.textSecondary.setTextColor(fragment.getResources()
                .getColor(s.toString().length() >= 4 ? R.color.spirit_c8 : R.color.spirit_c5));
    }
}
