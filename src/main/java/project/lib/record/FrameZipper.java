package project.lib.record;

public class FrameZipper implements e.a.a.e.b<String, String, String[]> {

    public FrameZipper(ScreenRecorder recorder) {
    }

    // 合并编码器名称：[0] 音频，[1] 视频
    @Override
    public String[] apply(String audioName, String videoName) throws Exception {
        // Index order must match RecordResultHandler, which reads [0] as audio.
        return new String[]{audioName, videoName};
    }
}
