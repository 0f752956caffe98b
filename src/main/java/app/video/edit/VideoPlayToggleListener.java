/*
 * Flips the fragment's shared paused flag, starts or pauses the video view to match, and shows a
 * play icon while paused or a pause icon while playing.
 */
package app.video.edit;

import android.view.View;
import android.widget.VideoView;

import com.obtalio.record.R;

public class VideoPlayToggleListener implements View.OnClickListener {
   public final WaterMarkEntryFragment fragment;

   public VideoPlayToggleListener(WaterMarkEntryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // Other fragment code reads this flag before it restarts playback.
      fragment.paused = !fragment.paused;
      VideoView videoView = fragment.binding.mVideoView;
      if (!fragment.paused) {
         videoView.start();
      } else {
         videoView.pause();
      }

      fragment.binding.mImgPause.setBackgroundResource(fragment.paused ? R.drawable.ic_play_circle_outline_white_24dp : R.drawable.ic_pause_circle_outline_white_24dp);
   }
}
