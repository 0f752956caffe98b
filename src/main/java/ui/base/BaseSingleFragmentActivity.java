/*
 * Activity that hosts one fragment under a toolbar: onCreate sets one of two layouts chosen by
 * isRelativeLayout, wires the toolbar so back finishes the activity and hides its divider, then
 * reuses the fragment found in the container or creates one with createFragment and adds it. Both
 * setTitle overloads write to the toolbar, so they work only after initToolbar.
 */
package ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtalio.record.R;
import com.obtalio.record.common.SimpleToolbar;

/**
 * 只有一个Fragment的Activity
 */
public abstract class BaseSingleFragmentActivity<F extends Presenter> extends BaseActivity {

    public F fragment;
    public SimpleToolbar toolbar;

    public void initToolbar() {
        toolbar = findViewById(R.id.mSimpleToolbar);
        toolbar.setBaseOnClickListener(new ToolbarBackListener(this));
        toolbar.divider.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(isRelativeLayout() ? R.layout.base_activity_fragment_relative : R.layout.base_activity_fragment);
        initToolbar();
        // After a recreation the fragment manager has already restored the fragment, so creating
        // one only when the container is empty avoids adding a second copy.
        fragment = (F) getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
        if (fragment == null) {
            fragment = createFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.mFragmentContainer, fragment);
            transaction.commit();
        }
    }


    public abstract F createFragment();

    public boolean isRelativeLayout() {
        return false;
    }

    @Override
    public void setTitle(int titleId) {
        toolbar.setTitleText(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (title != null) {
            toolbar.setTitleText(title.toString());
        } else {
            // A null title clears the toolbar text.
            toolbar.setTitleText("");
        }
    }
}
