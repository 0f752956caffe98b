package com.obtalio.record.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import app.touch.CameraTouchListener;
import app.ui.menu.holder.CameraFloatView;

/**
 * Shows the camera float (preview recorded to a file) as an overlay window while it runs.
 */
public class CameraService extends Service {
    public CameraFloatView floatView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public float startX, startY, lastTouchX, lastTouchY;

    public static void showFloat(Context context) {
        // Starting a running service does not call onCreate again, so at most one camera float is
        // shown.
        context.startService(new Intent(context, CameraService.class));
    }

    /**
     * Does nothing when the float is not shown.
     */
    public static void dismissFloat(Context context) {
        context.stopService(new Intent(context, CameraService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The preview is a TextureView, which needs a hardware accelerated window.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, FloatService.overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        // CameraTouchListener places the window by its top left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.START;

        floatView = new CameraFloatView(this);
        floatView.attachContext(this);
        floatView.bind(0, null);
        floatView.itemView.setOnTouchListener(new CameraTouchListener(this));
        // Adding an overlay window needs the draw-over-other-apps permission to be granted
        // already.
        windowManager.addView(floatView.itemView, layoutParams);
    }

    @Override
    public void onDestroy() {
        // Recording is stopped first, while the preview view is still attached.
        floatView.stopRecording();
        windowManager.removeView(floatView.itemView);
        super.onDestroy();
    }
}
