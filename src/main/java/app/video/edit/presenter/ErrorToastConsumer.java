/*
 * Error handler for the presenter's streams: it hides the progress indicator, then shows the
 * error's message as a toast. The emitted object must be a Throwable, or the cast fails.
 */
package app.video.edit.presenter;

import io.reactivex.rxjava3.functions.Consumer;

import app.util.ToastUtils;

public class ErrorToastConsumer implements Consumer {
  public final ScreenshotVideoPresenter presenter;

  public ErrorToastConsumer(ScreenshotVideoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void accept(Object throwable) {
    presenter.view.hideProgress();
    ToastUtils.showToast(presenter.view.getContext(),
        ((Throwable) throwable).getMessage());
  }
}
