/*
 * Error callback that hides loading and passes the message to showError; it leaves the presenter's
 * saving flag as it was.
 */
package app.video.edit.presenter;

import io.reactivex.rxjava3.functions.Consumer;

public class CutFailConsumer implements Consumer<Throwable> {
    public final GifClipPresenter presenter;

    public CutFailConsumer(GifClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        presenter.view.hideLoading();
        presenter.view.showError(throwable.getMessage());
    }
}
