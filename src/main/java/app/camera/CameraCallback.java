package app.camera;

/**
 * Listener type a CameraRecorder.Builder carries.
 */
public interface CameraCallback {
}
