package app.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;

/**
 * Shows a camera on a SurfaceTexture and records it, with the microphone, to an .mp4 file.
 */
public class CameraRecorder {
    public final Activity activity;
    public final Builder builder;
    public CameraController camera;
    public MediaRecorder mediaRecorder;

    public static class Builder {
        public boolean front;
        public SurfaceTexture surfaceTexture;
        // Wanted height of the video, e.g. 720.
        public int resolution;
        public CameraCallback callback;
    }

    public CameraRecorder(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    /**
     * Opens the camera, starts the preview and records to path; the video is at most maxWidth x
     * maxHeight.
     */
    public void start(String path, int maxWidth, int maxHeight) throws Exception {
        camera = new CameraController(builder.front);
        Camera.Size size = camera.startPreview(activity, builder.surfaceTexture, builder.resolution, maxWidth, maxHeight);
        // The camera must be unlocked before MediaRecorder can take it over through setCamera.
        camera.camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera.camera);
        // MediaRecorder needs this order: sources, then output format, then encoders, size and
        // file, then prepare and start. Any other order throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Records at the same size chosen for the preview.
        mediaRecorder.setVideoSize(size.width, size.height);
        mediaRecorder.setOrientationHint(camera.orientationHint);
        mediaRecorder.setOutputFile(path);
        mediaRecorder.prepare();
        mediaRecorder.start();
    }
}
