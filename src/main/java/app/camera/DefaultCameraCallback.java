package app.camera;

/**
 * Callback used when the builder was given none.
 */
public class DefaultCameraCallback implements CameraCallback {
    public final CameraRecorder.Builder builder;

    /**
     * Keeps the builder it was made for. CameraCallback declares no methods.
     */
    public DefaultCameraCallback(CameraRecorder.Builder builder) {
        this.builder = builder;
    }
}
