/*
 * Main-thread callback for ThumbnailTask's single signal; it calls the clip view's showProgress
 * whether or not extraction succeeded.
 */
package app.video.edit.presenter;

import io.reactivex.rxjava3.functions.Consumer;

public class ThumbnailConsumer implements Consumer<Integer> {
    public final ClipPresenter presenter;

    public ThumbnailConsumer(ClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Integer integer) throws Exception {
        presenter.view.showProgress();
    }
}
