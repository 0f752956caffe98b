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

/**
 * Does for ClipPresenter what ThumbnailLoadTask does for the GIF screen: it sets duration in
 * milliseconds, fills BitmapCache keys 0 to 5 and then emits one 1. Key 0 holds the platform's
 * mini thumbnail, and the rest hold frames taken one fifth of the duration apart.
 */
public class ThumbnailTask implements ObservableOnSubscribe<Integer> {
    public final ClipPresenter presenter;

    public ThumbnailTask(ClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(presenter.view.getContext(), Uri.fromFile(new File(presenter.videoPath)));
            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The presenter's time getters return 0 until this assignment has run.
            presenter.duration = Long.parseLong(duration);
            final int interval = Integer.valueOf(duration) / 5;
            for (int i = 0; i <= 5; i++) {
                Bitmap bitmap = null;
                if (i == 0) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(presenter.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                } else {
                    // For a 30000 ms video the interval is 6000, so key 3 holds the frame at
                    // 18000000 microseconds.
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
        // Sent even when extraction failed, because the exceptions above are caught and only
        // printed.
        emitter.onNext(1);
    }
}
