/*
 * Fills in a list item's duration label and thumbnail when fired. The emitted value is ignored.
 */
package app.ui.menu.holder;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;

import java.io.File;

import io.reactivex.rxjava3.functions.Consumer;

import app.common.VideoMetadata;
import app.util.CommonUtils;

public class VideoThumbnailUpdater implements Consumer {
  public final ScreenshotViewHolder holder;
  public final ScreenshotVideoInfo info;

  public VideoThumbnailUpdater(ScreenshotViewHolder holder, ScreenshotVideoInfo info) {
    this.holder = holder;
    this.info = info;
  }

  @Override public void accept(Object tick) {
    // The parsed duration is divided by 1000 before formatting, so 65000 becomes 65.
    long duration = VideoMetadata.parse(holder.videoInfo.videoPath).duration/1000;
    holder.timeView.setText(CommonUtils.formatDuration(duration));

    // The thumbnail comes from the info passed in at construction, and Glide loads the local file
    // URI into the holder's image view.
    Uri uri = Uri.fromFile(new File(info.videoPath));
    Glide.with(holder.context)
        .load(uri)
        .into(holder.thumbView);
  }
}
