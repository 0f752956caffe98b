package ui.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.ui.wait.WaitDialog;

/**
 * Fragment base: keeps the host activity and a wait dialog.
 */
public abstract class Presenter extends Fragment {

    public Activity activity;
    public WaitDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only here, so the dialog methods and showMergeProgress need an attached
        // fragment.
        activity = getActivity();
    }

    /**
     * 显示进度对话框; the dialog is created once and reused.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new WaitDialog(activity);
        }
        progressDialog.show();
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideProgress() {
        hideLoading();
    }

    /**
     * Ends a successful operation: the dialog closes and the host activity finishes, so the result
     * it has set reaches its caller.
     */
    public void showMergeProgress() {
        // The dialog is closed before finish, while the activity is still alive.
        hideProgress();
        activity.finish();
    }
}
