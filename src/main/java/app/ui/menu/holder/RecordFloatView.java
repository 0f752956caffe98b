/*
 * Floating record badge with an elapsed-time label. A handler message 1 adds one second, shows the
 * formatted time and posts itself again a second later, so one message starts a ticking loop. From
 * the second tick on, the whole view is dimmed.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalio.record.R;

import app.common.WeakHandler;
import ui.base.ItemRenderer;
import app.util.CommonUtils;

public class RecordFloatView extends ItemRenderer {
  /**
   * Elapsed seconds, raised before each display, so the first tick shows 1.
   */
  public int seconds;
  public ImageView circleImage;
  public ImageView rectImage;
  public TextView timeText;
  public RelativeLayout closeLayout;
  public WeakHandler timer = new WeakHandler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
        default:
          break;
        case 1: {
          // Pre-increment means the label shows the new count: 0 becomes 1 on the first tick.
          timeText.setText(CommonUtils.formatDuration(++seconds));
          // Reposting at the end of each tick keeps the loop going; any other message code is
          // ignored.
          timer.sendDelayedMessage(1, 1000L);
          // At the second tick the alpha drops to 0.3, and each later tick sets it again.
          if (seconds >= 2) {
            itemView.setAlpha(0.3f);
          }
        }
        break;
      }
      return false;
    }
  });

  public RecordFloatView(Context context) {
    super(context);
  }

  @Override public int getLayoutId() {
    return R.layout.vh_float_record;
  }

  @Override public void initViews(View view) {
    circleImage = (ImageView) view.findViewById(R.id.mImgCircle);
    rectImage = (ImageView) view.findViewById(R.id.mImgRect);
    timeText = (TextView) view.findViewById(R.id.mTvText);
    closeLayout = (RelativeLayout) view.findViewById(R.id.mLayoutClose);
  }

  @Override public void bind(int position, Object data) {

  }
}
