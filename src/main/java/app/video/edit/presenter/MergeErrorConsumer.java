/*
 * Handles a failed merge by showing a toast with the error message on the view's context; it hides
 * no progress and changes no list state.
 */
package app.video.edit.presenter;

import app.util.ToastUtils;

/***
 * 合并失败
 */
public class MergeErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
    public final VideoListPresenter presenter;

    public MergeErrorConsumer(VideoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        ToastUtils.showToast(presenter
                .view
                .getContext(), "合并错误:" + throwable.getMessage());
    }
}
