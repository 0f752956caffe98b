/*
 * Reacts to range changes on the trim border of VideoDurationFragment. It toggles the host
 * activity's right toolbar button and shows the formatted selection in the duration text. It then
 * restarts playback from the presenter's start time, so the chosen clip plays from its beginning.
 */
package app.video.edit;

import android.view.View;

import com.obtalio.record.widget.BorderTouchView;

public class BorderRangeListener implements BorderTouchView.OnRangeChangedListener {

    public final VideoDurationFragment fragment;

    public BorderRangeListener(VideoDurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRangeChanged(float start, float end) {
        // The full range (0 to 1) hides the host's button; any narrower range shows it with its
        // text.
        if (start == 0 && end == 1f) {
            VideoDurationFragment.hostActivity(this.fragment).toolbar.tvRight.setVisibility(View.GONE);
        } else {
            VideoDurationFragment.hostActivity(this.fragment).updateButtonText();
        }
        fragment.durationView.setText(fragment.presenter.formatSelectedRange(start, end));
        // The cast is needed because VideoView.seekTo takes an int. It reads the start time back
        // from the presenter, which formatSelectedRange has just been given the new range.
        fragment.videoView.seekTo((int) fragment.presenter.getStartTime());
        fragment.videoView.start();
    }
}
