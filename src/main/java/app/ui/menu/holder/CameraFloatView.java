/*
 * Shows a floating camera preview that also records to a file. bind adds a fresh TextureView and
 * waits for its surface, and startPreview then builds a CameraRecorder on that surface for the
 * chosen camera and starts writing. A camera switch calls updateSwitch to pick the camera and
 * release the current one, then updateView to start again. stopRecording is the single teardown
 * path: it is used after a failed start, on a switch, and it clears the recorder reference.
 */
package app.ui.menu.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtalio.record.R;
import com.obtalio.record.service.CameraService;

import app.camera.CameraCallback;
import app.camera.CameraController;
import app.camera.CameraRecorder;
import app.camera.DefaultCameraCallback;
import app.global.AppGlobals;
import app.global.MediaStorage;
import app.settings.RecordSettings;
import ui.base.ItemRenderer;
import ui.binding.ImageRelativeBinding;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.helper.AppHolder;

public class CameraFloatView extends ItemRenderer {
  /**
   * Created anew in each bind call and added to the container there.
   */
  public TextureView previewView;
  /**
   * Null until startPreview runs and again after stopRecording.
   */
  public CameraRecorder recorder;
  public boolean isFront = true;
  /**
   * Flipped by a double tap; the float starts on the front camera.
   */
  public boolean switched;
  public ImageRelativeBinding binding;

  public CameraFloatView(Context context) {
    super(context);
  }

  @Override public int getLayoutId() {
    return R.layout.vh_float_camera;
  }

  /**
   * A missing close image or container fails here with the view ID in the message instead of
   * failing later in bind.
   */
  @Override public void initViews(View view) {
    ImageView closeImage = (ImageView) view.findViewById(R.id.mImgClose);
    if (closeImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mImgClose"));
    }
    RelativeLayout container = (RelativeLayout) view.findViewById(R.id.mLayoutCameraContainer);
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mLayoutCameraContainer"));
    }
    this.binding = new ImageRelativeBinding((RelativeLayout) view, closeImage, container);
  }

  /**
   * The preview only starts once the new TextureView has a surface; until then startPreview would
   * throw on the null SurfaceTexture.
   */
  @Override public void bind(int position, Object data) {
    previewView = new TextureView(context);
    binding.relativeContainer.addView(previewView);

    binding.imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        CameraService.dismissFloat(context);
      }
    });

    // When the recording orientation setting is 1, the close button is moved 31 dp further down.
    if (RecordSettings.getInstance().getRecOrientation() == 1) {
      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) binding.imageView.getLayoutParams();
      params.topMargin = CommonUtils.dp2px(context, 31);
    }

    // getLayoutParams is non-null here only because addView above gave the view default params; if
    // the addView came later, this line would throw.
    ViewGroup.LayoutParams params = previewView.getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    previewView.setLayoutParams(params);

    previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        startPreview();
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
          int height) {
      }

      // Returning false tells the TextureView not to release the SurfaceTexture itself when the
      // surface goes away.
      @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
      }

      @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
      }
    });

    ToastUtils.showToast(context, "双击切换摄像头");
  }

  /**
   * Builds a recorder for the current isFront value on the preview surface at resolution 720, then
   * starts recording into a fixed file.
   */
  public final void startPreview() {
    CameraRecorder.Builder builder = new CameraRecorder.Builder();
    builder.front = isFront;// 设置前置或后置
    builder.surfaceTexture = previewView.getSurfaceTexture();
    builder.resolution = 720;
    // The callback is assigned in the same statement, so the null check below sees this anonymous
    // instance.
    CameraCallback callback = builder.callback = new CameraCallback() {};

    Activity activity = AppHolder.currentActivity;
    // Throws when called before the TextureView has a surface, which is why updateView checks
    // isAvailable first.
    if (builder.surfaceTexture == null) {
      throw new NullPointerException("displayView/textureView不能同时为空");
    }
    if (callback == null) {
      builder.callback = new DefaultCameraCallback(builder);
    }
    this.recorder = new CameraRecorder(activity, builder);

    // The file name is fixed, so every start writes to the same file in the video directory.
    String videoName = "camera_float.mp4";
    String videoPath = ((MediaStorage) AppGlobals.storage).getPath("video", null);
    String path = videoPath + "/" + videoName;
    // A start failure releases what was opened and is told to the user.
    try {
      this.recorder.start(path, 1024, 1024);
    } catch (Exception e) {
      e.printStackTrace();
      stopRecording();
      ToastUtils.showToast(context, "摄像头录制失败");
    }
  }

  /**
   * Picks the camera for the current switch state and releases the one in use.
   */
  public void updateSwitch() {
    // Double-tap example: switched true gives isFront false (back camera), and false gives the
    // front camera again.
    isFront = !switched;
    // Releasing here frees the camera before updateView opens the other one.
    stopRecording();
  }

  /**
   * Starts the preview again on the picked camera; without a surface yet, onSurfaceTextureAvailable
   * starts it.
   */
  public void updateView() {
    if (previewView.isAvailable()) {
      startPreview();
    }
  }

  /**
   * Stops (so the file is finished) and releases the media recorder before the camera and clears
   * the reference, so calling it twice does nothing.
   */
  public void stopRecording() {
    CameraRecorder recorder = this.recorder;
    if (recorder != null) {
      MediaRecorder mediaRecorder = recorder.mediaRecorder;
      if (mediaRecorder != null) {
        try {
          mediaRecorder.stop();
        } catch (RuntimeException e) {
          // nothing was recorded, or the recorder never started
          e.printStackTrace();
        }
        // Release runs even when stop threw. Nulling the field means a second call skips this
        // media recorder.
        mediaRecorder.release();
        recorder.mediaRecorder = null;
      }
      CameraController camera = recorder.camera;
      if (camera != null) {
        // The camera field on the recorder is not cleared, but dropping this.recorder below keeps
        // a second call from reaching it.
        camera.release();
      }
      this.recorder = null;
    }
  }
}
