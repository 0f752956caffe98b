/*
 * Lists the device encoders that support a given MIME type, using an AsyncTask, and hands the
 * array to a listener. The scan runs in doInBackground and the result arrives in onPostExecute on
 * the main thread. Because AsyncTask requires it, queryEncoders must be called from the main
 * thread.
 */
package project.lib.record.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class CodecQuery {
    public static SparseArray<String> audioNames = new SparseArray<>();
    public static SparseArray<String> videoNames = new SparseArray<>();
    public static SparseArray<String> otherNames = new SparseArray<>();

    public static final class CodecQueryTask extends AsyncTask<String, Void, MediaCodecInfo[]> {
        public CodecListener callback;

        public CodecQueryTask(CodecListener listener) {
            callback = listener;
        }

        @Override
        public MediaCodecInfo[] doInBackground(String... params) {
            String type = params[0];
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            List<MediaCodecInfo> infos = new ArrayList<>();
            for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
                if (!codecInfo.isEncoder()) {
                    continue;
                }
                // getCapabilitiesForType throws IllegalArgumentException for a type the codec does
                // not support, so both the exception and a null result skip the codec.
                try {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
                    if (capabilities == null) {
                        continue;
                    }
                } catch (IllegalArgumentException unused) {
                    continue;
                }
                infos.add(codecInfo);
            }
            // The array may be empty but is never null. An empty array makes the encoder sources
            // report an error.
            return infos.toArray(new MediaCodecInfo[infos.size()]);
        }

        @Override
        public void onPostExecute(MediaCodecInfo[] result) {
            callback.onResult(result);
        }
    }

    public static void queryEncoders(String type, CodecListener listener) {
        new CodecQueryTask(listener).execute(type);
    }

    public interface CodecListener {
        void onResult(MediaCodecInfo[] encoders);
    }
}
