/*
 * Range-selector callback for the cut screen. It shows the toolbar's next button only when the
 * selection is narrower than the whole video, refreshes the duration label, and restarts playback
 * from the presenter's start time.
 */
package app.video.edit;

import android.view.View;

import com.obtalio.record.ui.menu.VideoCutActivity;
import com.obtalio.record.widget.BorderTouchView;

import ui.base.BaseSingleFragmentActivity;

public class VideoRangeListener implements BorderTouchView.OnRangeChangedListener {

    public final VideoCutFragment fragment;

    public VideoRangeListener(VideoCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRangeChanged(float start, float end) {
        // 选中整段视频时无需进行下一步
        if (start == 0.0f && end == 1.0f) {
            ((VideoCutActivity) fragment.getActivity()).toolbar.tvRight.setVisibility(View.GONE);
        } else {
            BaseSingleFragmentActivity activity = (VideoCutActivity) fragment.getActivity();
            activity.toolbar.tvRight.setVisibility(View.VISIBLE);
            activity.toolbar.tvRight.setText("下一步");
        }
        // formatSelectedRange runs before getStartTime, so the seek uses whatever start the
        // presenter holds after formatting this range.
        fragment.durationText.setText(fragment.presenter.formatSelectedRange(start, end));
        // VideoView.seekTo takes milliseconds, so the presenter's start time is truncated to an
        // int.
        fragment.videoView.seekTo((int) fragment.presenter.getStartTime());
        fragment.videoView.start();
    }
}
