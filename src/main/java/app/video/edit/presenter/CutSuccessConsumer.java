/*
 * Success callback that shows the produced file as a preview, hides loading and clears the
 * presenter's saving flag.
 */
package app.video.edit.presenter;

import io.reactivex.rxjava3.functions.Consumer;

public class CutSuccessConsumer implements Consumer<String> {
    public final GifClipPresenter presenter;

    public CutSuccessConsumer(GifClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String s) throws Exception {
        presenter.view.showPreview(s);
        presenter.view.hideLoading();
        presenter.saving = false;
    }
}
