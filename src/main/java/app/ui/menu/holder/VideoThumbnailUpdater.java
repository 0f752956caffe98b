package app.ui.menu.holder;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;

import java.io.File;

import io.reactivex.rxjava3.functions.Consumer;

import c.b.k.k.i_2;

public class VideoThumbnailUpdater implements Consumer {
  public final ScreenshotViewHolder holder;
  public final ScreenshotVideoInfo info;

  public VideoThumbnailUpdater(ScreenshotViewHolder holder, ScreenshotVideoInfo info) {
    this.holder = holder;
    this.info = info;
  }

  /**
   * The duration is converted from milliseconds to seconds before formatting, e.g. 65000 shows as
   * 65 seconds.
   */
  @Override public void accept(Object tick) {
    long duration = i_2.d(holder.videoInfo.videoPath)/1000;
    holder.timeView.setText(i_2.b(duration));

    // The thumbnail loads from the local file; the duration comes from the holder's current video.
    Uri uri = Uri.fromFile(new File(info.videoPath));
    Glide.with(holder.context)
        .load(uri)
        .into(holder.thumbView);
  }
}
