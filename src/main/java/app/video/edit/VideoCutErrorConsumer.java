package app.video.edit;

import app.util.ToastUtils;

/**
 * Reports a failed cut to the user.
 */
public class VideoCutErrorConsumer implements e.a.a.e.c_2 {

    public final VideoCutFragment fragment;

    public VideoCutErrorConsumer(VideoCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        fragment.hideProgress();
        // Shows the exception message; VideoCutTask sets it to "视频裁剪错误" on failure.
        ToastUtils.showToast(VideoCutFragment.hostActivityOf(fragment), throwable.getMessage());
    }
}
