/*
 * Opens the first camera facing the wanted way. startPreview then picks a size, sets the on-screen
 * rotation and records the matching rotation in orientationHint for the recorder. release stops
 * the preview and frees the camera.
 */
package app.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;

import java.io.IOException;
import java.util.List;

/**
 * Opens the front or back camera and shows its preview on a SurfaceTexture.
 */
public class CameraController {
    public final Camera.CameraInfo info = new Camera.CameraInfo();
    public Camera camera;
    // Rotation of the recorded frames, in degrees.
    public int orientationHint;

    public CameraController(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // With no camera facing that way, id stays 0 and camera 0 is opened.
        int id = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        // Reads the info again because the loop may end on a camera of the other facing.
        Camera.getCameraInfo(id, info);
        camera = Camera.open(id);
    }

    /**
     * Picks the video size whose height is nearest resolution within maxWidth x maxHeight, uses it
     * for the preview as well, turns the preview to the activity's rotation and starts it.
     */
    public Camera.Size startPreview(Activity activity, SurfaceTexture texture, int resolution, int maxWidth, int maxHeight) throws IOException {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        Camera.Size best = null;
        // Sizes larger than the bounds are skipped. Among the rest, the height nearest resolution
        // wins, with the first in list order kept on a tie; for 720, 1280x720 beats 1920x1080.
        for (Camera.Size size : sizes) {
            if (size.width > maxWidth || size.height > maxHeight) {
                continue;
            }
            if (best == null || Math.abs(size.height - resolution) < Math.abs(best.height - resolution)) {
                best = size;
            }
        }
        // When every size exceeds the bounds, the last listed size is used.
        if (best == null) {
            best = sizes.get(sizes.size() - 1);
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);

        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Example: a front camera with orientation 270 on a display turned 90 gives hint
        // (270+90)%360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientationHint = (info.orientation + degrees) % 360;
            // the front preview is mirrored
            camera.setDisplayOrientation((360 - orientationHint) % 360);
        } else {
            // Example: a back camera with orientation 90 on an unrotated display gives
            // (90-0+360)%360 = 90; the +360 keeps the value from going negative.
            orientationHint = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(orientationHint);
        }
        camera.setPreviewTexture(texture);
        camera.startPreview();
        return best;
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
