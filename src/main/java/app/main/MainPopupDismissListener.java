/*
 * When the popup closes, hides the activity's second overlay view and turns the container back
 * from 45 to 0 degrees around its centre.
 */
package app.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

import com.obtalio.record.ui.main.MainActivity;

public class MainPopupDismissListener implements PopupWindow.OnDismissListener {
    private final MainActivity activity;

    public MainPopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.binding.viewSecond.setVisibility(View.GONE);
        // 创建旋转动画 以自身中心为轴 从45度转回0度
        RotateAnimation rotateAnimation = new RotateAnimation(45f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置线性变化
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // One linear pass of 300 ms, after which the container rests at 0 degrees.
        rotateAnimation.setDuration(300);
        // 设置重复次数
        rotateAnimation.setRepeatCount(0);
        // 设置动画执行完毕后，是否保持动画结束时的状态
        rotateAnimation.setFillAfter(true);
        activity.binding.relativeContainer.startAnimation(rotateAnimation);
    }
}
