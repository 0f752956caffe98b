/*
 * Holds the shared state of one screen recording. This covers the encoder names the name sources
 * find, the projection the user grants, the running session, and the listeners told about grants
 * and results. A start first fills the encoder names, then gets a projection through
 * onActivityResult; the granted listener continues from there. stopRecording and the projection
 * callback end a session. The fields are public and are read and written directly by the handler
 * classes in this package.
 */
package project.lib.record;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;

import app.main.ScreenRecordCallback;
import app.util.ToastUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import project.lib.record.encoder.RecordGrantListener;
import project.lib.record.encoder.Recorder;
import project.lib.record.encoder.RecorderCallback;

public class ScreenRecorder {
    public static ScreenRecorder instance;

    /**
     * 录屏事件监听器
     */
    public RecordGrantListener listener;
    /**
     * 录屏结束回调
     */
    public RecorderCallback callback;

    public String storagePath;
    public boolean landscape;
    public boolean withAudio;
    public Context context;

    /**
     * 屏幕录制是否进行中
     */
    public boolean recording;
    public boolean starting = false;
    public boolean stopping = false;
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 音频编码器名称
     */
    public String audioEncoderName;
    /**
     * 视频编码器名称
     */
    public String videoEncoderName;
    /**
     * 视频编码器信息
     */
    public MediaCodecInfo videoEncoderInfo;

    /**
     * 录屏进行中实现类
     */
    public Recorder recordingSession;
    /**
     * 录屏管理器
     */
    public MediaProjectionManager projectionManager;
    /**
     * 录屏代理类
     */
    public MediaProjection mediaProjection;
    /**
     * 虚拟屏幕
     */
    public VirtualDisplay virtualDisplay;
    /**
     * 录屏投影回调
     */
    public MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        // Called when the projection stops. It ends recording if a session is still open, and
        // drops the projection and its display (the system has ended both) so the next start
        // asks for a new grant.
        @Override
        public void onStop() {
            if (recordingSession != null)
                stopRecording();
            virtualDisplay = null;
            mediaProjection = null;
        }
    };

    /**
     * 获取Instance
     */
    public static ScreenRecorder getInstance() {
        // Creates the shared instance on the first call; later calls return the same object.
        if (instance == null) {
            synchronized (ScreenRecorder.class) {
                instance = new ScreenRecorder();
            }
        }
        return instance;
    }

    /**
     * 停止录屏
     */
    public final void stopRecording() {
        // The stop flag is set first. A session whose encoders are not running is released, and a
        // running one is stopped with false.
        if (recordingSession != null) {// 停止Recorder录制进程
            // Setting the stop flag first tells the session's workers to finish before the session
            // is released or stopped.
            recordingSession.stopRequested.set(true);
            if (!recordingSession.running.get()) {
                recordingSession.release();
            } else {
                recordingSession.stop(false);
            }
        }
        // These two fields are cleared whether or not a session existed, so a repeated call only
        // resets them.
        recording = false;
        recordingSession = null;
    }

    /**
     * 录屏Intent回调时机
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one RecordResultHandler passes with the capture intent. Results
        // with any other code are ignored.
        if (requestCode == 1) {
            MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
            // getMediaProjection returns null when the result is not OK, for example when the user
            // declines. A toast is shown, and the grant listener is not called.
            if (projection == null) {
                if (listener != null) {
                    ToastUtils.showToast(((ScreenRecordCallback) (listener)).activity, "录屏取消");
                }
                return;
            }
            mediaProjection = projection;
            // new Handler() binds to the calling thread's looper, so onStop is delivered there and
            // can clear the projection before the next start.
            mediaProjection.registerCallback(projectionCallback, new Handler());
            ((ScreenRecordCallback)listener).onRecordGranted();
        }
    }


    /**
     * 判断视频格式是否支持
     */
    public final boolean isProfileSupported(MediaCodecInfo codecInfo, CamcorderProfile profile) {
        // getCapabilitiesForType throws IllegalArgumentException when the codec lacks AVC, so
        // codecInfo must be an AVC encoder such as the one VideoEncoderNameSource stores.
        MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities();
        return videoCapabilities.isSizeSupported(profile.videoFrameWidth, profile.videoFrameHeight);
    }
}
