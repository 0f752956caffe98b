/*
 * Pairs the audio and video encoder names into one array for the zip. The recorder argument is not
 * kept.
 */
package project.lib.record;

import io.reactivex.rxjava3.functions.BiFunction;

public class EncoderNameZipper implements BiFunction<String, String, String[]> {

    public EncoderNameZipper(ScreenRecorder recorder) {
    }

    // 合并编码器名称：[0] 音频，[1] 视频
    @Override
    public String[] apply(String audioName, String videoName) throws Exception {
        return new String[]{audioName, videoName};
    }
}
