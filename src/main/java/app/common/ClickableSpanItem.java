/*
 * Clickable text span that passes its stored position to a SpanClickListener when tapped and draws
 * its text white without an underline.
 */
package app.common;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 类功能：点击span的tag
 */

public class ClickableSpanItem extends ClickableSpan implements View.OnClickListener {

    public final SpanClickListener listener;
    public int position;

    /**
     * span点击后的回调;
     */
    public interface SpanClickListener {
        void onSpanClick(int position);
    }

    public ClickableSpanItem(SpanClickListener listener, int position) {
        super();
        this.listener = listener;
        // The position is handed back unchanged to onSpanClick, which lets one listener tell
        // several spans apart.
        this.position = position;
    }


    @Override
    public void onClick(View widget) {
        listener.onSpanClick(position);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call sets the default link colour and underline first, and the two lines after
        // it override them, so this order matters.
        super.updateDrawState(ds);
        ds.setColor(Color.WHITE);    //设置span的字体颜色;
        ds.setUnderlineText(false);//设置span不显示下划线;
    }

}
