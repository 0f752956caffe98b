/*
 * Main-thread callback for ThumbnailLoadTask's single signal; it calls showLoading on the GIF edit
 * view whatever the extraction outcome.
 */
package app.video.edit.presenter;

import io.reactivex.rxjava3.functions.Consumer;

public class ThumbnailConsumerList implements Consumer<Integer> {
    public final GifClipPresenter presenter;

    public ThumbnailConsumerList(GifClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Integer integer) throws Exception {
        presenter.view.showLoading();
    }
}
