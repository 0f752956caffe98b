/*
 * Shows the recording float as a system overlay window for as long as the service runs: starting
 * the service adds the view and stopping it removes it. onCreate builds the window parameters and
 * a RecordFloatView, and shares one FloatTouchListener across four of its controls. It then
 * publishes the view in AppSingleton. onDestroy first clears that reference, then drops the
 * timer's pending messages, then removes the window. CameraService also uses overlayType for its
 * window type.
 */
package com.obtalio.record.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import app.common.AppSingleton;
import app.touch.FloatTouchListener;
import app.ui.menu.holder.RecordFloatView;

/**
 * Shows the record float (start/stop, elapsed time, close) as an overlay window while it runs.
 */
public class FloatService extends Service {
    public RecordFloatView floatWindow;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public float startX, startY, lastTouchX, lastTouchY;

    /**
     * A second start of a running service does not call onCreate again, so no second window is
     * added.
     */
    public static void showFloat(Context context) {
        context.startService(new Intent(context, FloatService.class));
    }

    /**
     * Stopping a service that is not running has no effect.
     */
    public static void dismissFloat(Context context) {
        context.stopService(new Intent(context, FloatService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the float is controlled only through start and stop.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath instead of the float.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // FloatTouchListener measures the position from the right and bottom edges.
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

        floatWindow = new RecordFloatView(this);
        floatWindow.attachContext(this);
        // The listener tells the tapped view by identity.
        FloatTouchListener touchListener = new FloatTouchListener(this);
        floatWindow.circleImage.setOnTouchListener(touchListener);
        floatWindow.rectImage.setOnTouchListener(touchListener);
        floatWindow.timeText.setOnTouchListener(touchListener);
        floatWindow.closeLayout.setOnTouchListener(touchListener);
        windowManager.addView(floatWindow.itemView, layoutParams);
        // Published only after the view is in the window.
        AppSingleton.getInstance().floatView = floatWindow;
    }

    @Override
    public void onDestroy() {
        // Cleared before removal so no caller reaches a view that is being torn down.
        AppSingleton.getInstance().floatView = null;
        // Removes queued messages with what 1 so the timer handler does not tick after the window
        // is gone.
        floatWindow.timer.handler.removeMessages(1);
        windowManager.removeView(floatWindow.itemView);
        super.onDestroy();
    }

    public static int overlayType() {
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
