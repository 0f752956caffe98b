/*
 * Renders the colour chooser row: five preset circles plus a touch slider that spans the RGB
 * range. A preset click enlarges that circle and reports its hex and index to the ColorListener. A
 * slider move stores the progress, turns it into a hex colour, clears the preset highlight and
 * recolours the slider. applyColorIndex replays a stored choice through the same paths. bind must
 * run after initViews, because both the click wiring and applyColorIndex use the binding that
 * initViews creates.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.spirit.lib.widget.TouchProgressView;
import com.obtalio.record.R;
import com.obtalio.record.widget.CircleView;

import ui.base.ItemRenderer;
import ui.binding.CircleLayoutBinding;
import app.util.PrefHelper;
import app.helper.AppHolder;

public class ColorPickerHolder extends ItemRenderer implements View.OnClickListener {
  /**
   * The order matters: index 0..4 here goes with circleFirst..circleFifth in bind, onClick and
   * applyColorIndex.
   */
  public final String[] presetColors = new String[]{"#ff0000", "#ff9912", "#4169e1", "#00ffff", "#3d9140"};
  public CircleLayoutBinding binding;
  public ColorListener listener;

  public ColorPickerHolder(Context context, ColorListener listener) {
    super(context);
    this.listener = listener;
  }

  // 0..100 is a progress value, 101..105 select one of the preset circles
  public void applyColorIndex(int index) {
    // Values 101..105 go through performClick, so onClick runs its normal highlight and listener
    // calls: 101 selects preset index 0 and 105 selects index 4. Values below 0 or from 106 up are
    // ignored.
    if (index >= 0 && index <= 100) {
      binding.progressView.setProgress(index, 0);
    } else if (index == 101) {
      binding.circleFirst.performClick();
    } else if (index == 102) {
      binding.circleSecond.performClick();
    } else if (index == 103) {
      binding.circleThird.performClick();
    } else if (index == 104) {
      binding.circleFourth.performClick();
    } else if (index == 105) {
      binding.circleFifth.performClick();
    }
  }

  /**
   * Each required view is checked, and a missing one throws with its ID before the binding is
   * built.
   */
  @Override public void initViews(View view) {
    CircleView circle1 = (CircleView) view.findViewById(R.id.mCircleView1);
    if (circle1 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mCircleView1"));
    }
    CircleView circle2 = (CircleView) view.findViewById(R.id.mCircleView2);
    if (circle2 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mCircleView2"));
    }
    CircleView circle3 = (CircleView) view.findViewById(R.id.mCircleView3);
    if (circle3 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mCircleView3"));
    }
    CircleView circle4 = (CircleView) view.findViewById(R.id.mCircleView4);
    if (circle4 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mCircleView4"));
    }
    CircleView circle5 = (CircleView) view.findViewById(R.id.mCircleView5);
    if (circle5 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mCircleView5"));
    }
    TouchProgressView progress = (TouchProgressView) view.findViewById(R.id.mTouchColor);
    if (progress == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mTouchColor"));
    }
    this.binding = new CircleLayoutBinding((ConstraintLayout) view, circle1, circle2, circle3, circle4, circle5, progress);
  }

  @Override public int getLayoutId() {
    return R.layout.vh_common_color;
  }

  /**
   * Every circle starts at radius 25 with its preset colour; only highlightCircle enlarges one.
   */
  @Override public void bind(int position, Object data) {
    binding.circleFirst.setOnClickListener(this);
    binding.circleFirst.setRadius(25F);
    binding.circleFirst.setColor(Color.parseColor(presetColors[0]));

    binding.circleSecond.setOnClickListener(this);
    binding.circleSecond.setRadius(25F);
    binding.circleSecond.setColor(Color.parseColor(presetColors[1]));

    binding.circleThird.setOnClickListener(this);
    binding.circleThird.setRadius(25F);
    binding.circleThird.setColor(Color.parseColor(presetColors[2]));

    binding.circleFourth.setOnClickListener(this);
    binding.circleFourth.setRadius(25F);
    binding.circleFourth.setColor(Color.parseColor(presetColors[3]));

    binding.circleFifth.setOnClickListener(this);
    binding.circleFifth.setRadius(25F);
    binding.circleFifth.setColor(Color.parseColor(presetColors[4]));

    binding.progressView.setOnProgressChangedListener(new TouchProgressView.OnProgressChangedListener() {
      // The progress is saved under the key that WatermarkPresenter.getColorProgress reads back,
      // with a default of 50.
      @Override public void onProgressChanged(View v, int index, int previous) {
        PrefHelper.getInstance(AppHolder.appContext)
            .putValue(0, "KEY_WaterMark_DefaultColorProgress", index);
        listener.onProgressChanged(index);
        String hex;
        if (index == 0) {
          hex = "#000000";
        } else {
          // Map the progress 0..100 onto 0x000000..0xffffff
          int value = (int) (0xffffff * index * 1.0 / 100);
          String temp = Integer.toHexString(value);
          StringBuilder sb = new StringBuilder(temp);
          // toHexString drops leading zeros. For example, 1 gives 167772, which is hex 28f5c,
          // padded to 028f5c so parseColor gets a full #RRGGBB.
          if (sb.length() < 6) {
            for (int i = 0, len = 6 - sb.length(); i < len; i++) {
              sb.insert(0, "0");
            }
          }
          hex = String.format("#%s", sb.toString());
        }
        // Passing null matches no circle, so every circle goes back to radius 25 and the listener
        // still gets the slider colour.
        highlightCircle(null, hex);
        // Only the slider's line and point colours change, and invalidate makes it redraw with
        // them.
        binding.progressView.setLineColor1(Color.parseColor(hex));
        binding.progressView.setPointColor(Color.parseColor(hex));
        binding.progressView.invalidate();
      }
    });
  }

  /**
   * The listener is told first, then all radii reset to 25 and only the clicked circle is set to
   * 32, so at most one preset looks selected.
   */
  public final void highlightCircle(View view, String hex) {
    listener.onColorChanged(hex);

    binding.circleFirst.setRadius(25F);
    binding.circleSecond.setRadius(25F);
    binding.circleThird.setRadius(25F);
    binding.circleFourth.setRadius(25F);
    binding.circleFifth.setRadius(25F);
    if (view == binding.circleFirst) {
      binding.circleFirst.setRadius(32F);
    } else if (view == binding.circleSecond) {
      binding.circleSecond.setRadius(32F);
    } else if (view == binding.circleThird) {
      binding.circleThird.setRadius(32F);
    } else if (view == binding.circleFourth) {
      binding.circleFourth.setRadius(32F);
    } else if (view == binding.circleFifth) {
      binding.circleFifth.setRadius(32F);
    }
  }

  @Override
  public void onClick(View view) {
    int index;
    String hex;
    // The index is assigned inside the array subscript so that hex and index come from the same
    // branch.
    if (view == binding.circleFirst) {
      hex = presetColors[index = 0];
    } else if (view == binding.circleSecond) {
      hex = presetColors[index = 1];
    } else if (view == binding.circleThird) {
      hex = presetColors[index = 2];
    } else if (view == binding.circleFourth) {
      hex = presetColors[index = 3];
    } else if (view == binding.circleFifth) {
      hex = presetColors[index = 4];
    } else {
      // Views other than the five circles return here without notifying the listener.
      return;
    }
    highlightCircle(view, hex);
    // The preset path reports onColorChanged first (through highlightCircle) and then
    // onPresetSelected with 0..4.
    listener.onPresetSelected(index);
  }

  /**
   * The slider path calls onProgressChanged and then onColorChanged; the preset path calls
   * onColorChanged and then onPresetSelected.
   */
  public interface ColorListener {
    void onProgressChanged(int progress);

    void onColorChanged(String color);

    void onPresetSelected(int index);
  }
}
