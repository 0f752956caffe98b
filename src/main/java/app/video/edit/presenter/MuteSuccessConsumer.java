/*
 * After audio removal succeeds, hides the progress view, shows a toast, records the new file in
 * the database with its label, and calls showMergeProgress on the presenter's view.
 */
package app.video.edit.presenter;

import app.util.ToastUtils;

import com.obtalio.record.db.DBHelper;

public class MuteSuccessConsumer implements io.reactivex.rxjava3.functions.Consumer<String> {
    public final ScreenshotVideoPresenter presenter;

    public MuteSuccessConsumer(ScreenshotVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String s) throws Exception {
        presenter.view.hideProgress();
        ToastUtils.showToast(presenter.view.getContext(), "去除成功");
        DBHelper.addVideo(presenter.view.getContext(), s,"去声");
        presenter.view.showMergeProgress();
    }
}
