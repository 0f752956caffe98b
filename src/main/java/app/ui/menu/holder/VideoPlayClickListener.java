/*
 * Opens playback for the holder's video: the click builds a VideoPlayActivity intent from the
 * holder's context and its videoInfo at click time, so it follows whatever the holder is bound to.
 */
package app.ui.menu.holder;

import android.content.Intent;
import android.view.View;

import com.obtalio.record.ui.menu.VideoPlayActivity;

public class VideoPlayClickListener implements View.OnClickListener {
  public final ScreenshotViewHolder holder;

  public VideoPlayClickListener(ScreenshotViewHolder holder) {this.holder = holder;}

  @Override
  public void onClick(View v) {
    Intent intent = VideoPlayActivity.createIntent(holder.context, holder.videoInfo);
    holder.context.startActivity(intent);
  }
}
