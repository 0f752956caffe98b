/*
 * Reads the video's duration into the GifClipPresenter and stores six preview bitmaps in the
 * shared BitmapCache under keys 0 to 5, then emits a single 1. Metadata and frame errors are
 * printed and swallowed, so the signal is still sent when nothing was cached.
 */
package app.video.edit.presenter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import app.common.BitmapCache;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;

public class ThumbnailLoadTask implements ObservableOnSubscribe<Integer> {
    public final GifClipPresenter presenter;

    public ThumbnailLoadTask(GifClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(presenter.view.getContext(), Uri.fromFile(new File(presenter.videoPath)));
            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration makes parseLong throw NumberFormatException, which the
            // RuntimeException handler below catches, and duration keeps its old value.
            presenter.duration = Long.parseLong(duration);
            // Integer division into five steps: a 10000 ms video gives 2000, so frames come from
            // 2, 4, 6, 8 and 10 seconds.
            final int interval = Integer.valueOf(duration) / 5;
            for (int i = 0; i <= 5; i++) {
                Bitmap bitmap = null;
                if (i == 0) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(presenter.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                } else {
                    // getFrameAtTime takes microseconds, hence the factor of 1000 on the
                    // millisecond offset.
                    bitmap = media.getFrameAtTime(i * interval * 1000L);
                }
                BitmapCache.getInstance().getOrPut(String.valueOf(i), bitmap);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Emitted after release and outside the try, so it also follows caught errors; onComplete
        // is never called.
        emitter.onNext(1);
    }
}
