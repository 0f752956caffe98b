/*
 * RxJava error callback for the video cut: it expects a Throwable, hides the fragment's progress
 * indicator and shows the error's message as a toast on the host activity.
 */
package app.video.edit;

import app.util.ToastUtils;
import io.reactivex.rxjava3.functions.Consumer;

public class VideoCutErrorConsumer implements Consumer {

    public final VideoCutFragment fragment;

    public VideoCutErrorConsumer(VideoCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        // The consumer is raw-typed, so the item is cast here; any non-Throwable value would fail
        // with a ClassCastException.
        Throwable throwable = (Throwable) o;
        fragment.hideProgress();
        ToastUtils.showToast(VideoCutFragment.hostActivityOf(fragment), throwable.getMessage());
    }
}
