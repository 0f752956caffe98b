/*
 * Success callback for a cut that hides the loading view and shows the saved path; unlike
 * CutSuccessConsumer, it leaves saving unchanged.
 */
package app.video.edit.presenter;

import io.reactivex.rxjava3.functions.Consumer;

public class CutDoneConsumer implements Consumer<String> {
    public final GifClipPresenter presenter;

    public CutDoneConsumer(GifClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String s) throws Exception {
        presenter.view.hideLoading();
        presenter.view.showSavedPath(s);
    }
}
