/*
 * Handles touches on a CameraService floating view. Dragging moves the window so that the finger
 * keeps its grab point. Two presses within 500 ms toggle the view's switched state, after which
 * toggling is locked for 3 seconds. Positions are written into fields shared with the service, and
 * the window is moved through the service's WindowManager. Every event is consumed.
 */
package app.touch;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obtalio.record.service.CameraService;

import app.ui.menu.holder.CameraFloatView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CameraTouchListener implements View.OnTouchListener {

    public final CameraService service;

    // 记录最后一次按下的时间，用于双击逻辑
    public long lastClickTime;
    // 记录 ACTION_DOWN 事件的坐标，用于计算移动距离
    public float downX, downY;
    // 视图宽度
    public int viewWidth;
    // 双击锁
    public boolean clickLocked;

    public CameraTouchListener(CameraService service) {
        this.service = service;
        viewWidth = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 如果视图宽度为零，则记录
        if (viewWidth == 0) {
            // Read on the first touch, when layout has normally given the view a non-zero width.
            viewWidth = service.floatView.itemView.getWidth();
        }

        service.startX = event.getRawX();
        float rawY = event.getRawY();
        // 减去状态栏高度
        Rect rect = new Rect();
        service.floatView.itemView.getWindowVisibleDisplayFrame(rect);
        // The raw screen Y minus the visible frame's top gives a Y measured below the status bar.
        service.startY = rawY - rect.top;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对view的坐标，即以此view左上角为原点
                service.lastTouchX = event.getX();
                service.lastTouchY = event.getY();
                downX = event.getX();
                downY = event.getY();
                // A press 300 ms after the previous one toggles, and one after 600 ms does not.
                // lastClickTime updates on every press, so a third quick press also qualifies, but
                // clickLocked blocks it.
                long clickInterval = System.currentTimeMillis() - lastClickTime;
                if (clickInterval <= 500 && !clickLocked) {
                    clickLocked = true;
                    CameraFloatView floatView = service.floatView;
                    floatView.switched ^= true;
                    floatView.updateSwitch();
                    floatView.updateView();
                    // 按钮锁定，避免频繁多次点击
                    Observable.timer(3000L, TimeUnit.MILLISECONDS).subscribe(new Consumer() {
                        @Override
                        public void accept(Object additional) {
                            clickLocked = false;
                        }
                    });
                }
                lastClickTime = System.currentTimeMillis();
                break;
            // 手指离开屏幕时输出移动距离
            case MotionEvent.ACTION_UP:
                float moveX = Math.abs(event.getX() - downX);
                float moveY = Math.abs(event.getY() - downY);
                double moveDistance = Math.sqrt(moveX * moveX + moveY * moveY);
                Log.d("CameraService", "移动距离 == " + moveDistance);
                break;
            case MotionEvent.ACTION_MOVE:
                // Window position is the finger's screen position minus the grab offset inside the
                // view: a finger at x 400 holding the view 30 px from its left edge puts the
                // window at x 370.
                service.layoutParams.x = (int) (service.startX - service.lastTouchX);
                service.layoutParams.y = (int) (service.startY - service.lastTouchY);
                service.windowManager.updateViewLayout(service.floatView.itemView, service.layoutParams);
                break;
        }
        return true;
    }
}
