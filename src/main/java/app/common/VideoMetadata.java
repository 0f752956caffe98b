/*
 * Reads a video file's width, height, duration and bit rate through MediaMetadataRetriever into a
 * plain value object; toString prints all five fields.
 */
package app.common;

import android.media.MediaMetadataRetriever;

import lombok.SneakyThrows;

public class VideoMetadata {

    public String path;
    public int width;
    public int height;
    public long duration;
    public long bitRate;

    /**
     * Any failure propagates to the caller. setDataSource throws on a path it cannot open, and a
     * key the file lacks yields null, which parseInt or parseLong rejects with
     * NumberFormatException. Duration is in milliseconds and bit rate in bits per second, as the
     * retriever reports them.
     */
    @SneakyThrows
    public static VideoMetadata parse(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            VideoMetadata video = new VideoMetadata();
            video.path = path;
            video.width = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            video.height = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            video.duration = Long.parseLong(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION));
            video.bitRate = Long.parseLong(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_BITRATE));
            return video;
        } finally {
            // The finally block frees the native retriever whether parsing succeeded or threw.
            retriever.release();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VideoParams{");
        sb.append("path='").append(path).append('\'');
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(", duration=").append(duration);
        sb.append(", bitRate=").append(bitRate);
        sb.append('}');
        return sb.toString();
    }
}
