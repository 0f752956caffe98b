/*
 * Error callback for a GIF or cut run: it shows the message as a toast, hides loading and clears
 * the presenter's saving flag.
 */
package app.video.edit.presenter;

import io.reactivex.rxjava3.functions.Consumer;

public class CutErrorConsumer implements Consumer<Throwable> {
    public final GifClipPresenter presenter;

    public CutErrorConsumer(GifClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable e) throws Exception {
        presenter.view.showToast(e.getMessage());
        presenter.view.hideLoading();
        presenter.saving = false;
    }
}
