/*
 * Handles touches on the FloatService floating window, dragging it or turning a short tap into a
 * broadcast. Drag positions are computed from the screen size and the view width. On release, a
 * touch shorter than 500 ms that moved at most 50 px counts as a tap. A tap on a recording widget
 * broadcasts a start or stop action, depending on whether ScreenRecorder is recording. A tap on
 * the close layout broadcasts a stop-service action. Touch positions go into fields shared with
 * the service, and every event is consumed.
 */
package app.touch;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obtalio.record.MiloApplication;
import com.obtalio.record.service.FloatService;

import app.helper.AppHolder;

import project.lib.record.ScreenRecorder;

public class FloatTouchListener implements View.OnTouchListener {

    public final FloatService service;

    // 记录按下时间，用于区分点击和移动
    public long downTime;
    // 记录 ACTION_DOWN 事件的坐标，用于计算移动距离
    public float downX, downY;

    // 屏幕尺寸
    public int screenWidth, screenHeight;

    // 视图宽度
    public int viewWidth;

    public FloatTouchListener(FloatService service) {
        this.service = service;

        screenWidth = AppHolder.getScreenWidth(MiloApplication.instance);
        // Screen size is read once at construction, so later changes to the display are not picked
        // up here.
        screenHeight = MiloApplication.instance.getResources().getDisplayMetrics().heightPixels;
        viewWidth = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 如果视图宽度为零，则记录
        if (viewWidth == 0) {
            // The width is zero until the view is laid out, so it is read on the first touch; the
            // x formula below depends on it.
            viewWidth = service.floatWindow.itemView.getWidth();
        }

        service.startX = event.getRawX();
        float rawY = event.getRawY();
        // 减去状态栏高度
        Rect rect = new Rect();
        service.floatWindow.itemView.getWindowVisibleDisplayFrame(rect);
        service.startY = rawY - rect.top;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对view的坐标，即以此view左上角为原点
                service.lastTouchX = event.getX();
                service.lastTouchY = event.getY();
                // 如下记录时间和 X、Y 值的主要目的是为了区别移动和点击事件
                downX = event.getX();
                downY = event.getY();
                // 记录按下时间，配合 x、y 判断是移动还是点击
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // x is screenWidth minus viewWidth minus the finger-based position: with a 1080
                // screen, a 200 view, a finger at raw x 300 and a grab offset of 50, the result is
                // 1080 − 200 − 250 = 630. y subtracts only the finger-based position from
                // screenHeight.
                service.layoutParams.x = screenWidth - viewWidth - (int) (service.startX - service.lastTouchX);
                service.layoutParams.y = screenHeight - (int) (service.startY - service.lastTouchY);
                service.windowManager.updateViewLayout(service.floatWindow.itemView, service.layoutParams);
                break;
            // 手指离开屏幕时，500ms 内且距离不超过 50px 则视为点击事件
            case MotionEvent.ACTION_UP:
                long downInterval = System.currentTimeMillis() - downTime;
                float moveX = Math.abs(event.getX() - downX);
                float moveY = Math.abs(event.getY() - downY);
                double moveDistance = Math.sqrt(moveX * moveX + moveY * moveY);
                Log.d("FloatService", "移动距离 == " + moveDistance);
                // Both limits must hold: 400 ms with 60 px of travel is treated as a drag and
                // sends nothing.
                if (downInterval < 500 && moveDistance <= 50) {
                    if (v == service.floatWindow.circleImage
                            || v == service.floatWindow.rectImage
                            || v == service.floatWindow.timeText) {
                        Intent intent;
                        // 点击悬浮窗
                        if (ScreenRecorder.getInstance().recording) {
                            intent = new Intent("com.spirit.record.ACTION_STOP_SCREENSHOT");
                        } else {
                            intent = new Intent("com.spirit.record.ACTION_START_SCREENSHOT");
                        }
                        service.floatWindow.context.sendBroadcast(intent);
                    } else if (v == service.floatWindow.closeLayout){
                        Intent intent = new Intent("com.spirit.record.ACTION_STOP_FLOATSERVICE");
                        service.floatWindow.context.sendBroadcast(intent);
                    }
                }
                break;
        }
        return true;
    }
}
