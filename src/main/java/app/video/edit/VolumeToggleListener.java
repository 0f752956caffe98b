/*
 * Flips the fragment's muted flag, applies it as volume 0 or 1 on both channels, then swaps the
 * mute icon.
 */
package app.video.edit;

import android.view.View;

import com.obtalio.record.R;

public class VolumeToggleListener implements View.OnClickListener {
   public final WaterMarkEntryFragment fragment;

   public VolumeToggleListener(WaterMarkEntryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // The player is null until the video has been prepared, so taps before then change nothing.
      if (fragment.player != null) {
         fragment.muted = !fragment.muted;
         float volume = fragment.muted ? 0f : 1f;
         fragment.player.setVolume(volume, volume);
         fragment.binding.mImgMute.setBackgroundResource(!fragment.muted ? R.drawable.ic_volume_off_white_24dp : R.drawable.ic_volume_mute_white_24dp);
      }
   }
}
