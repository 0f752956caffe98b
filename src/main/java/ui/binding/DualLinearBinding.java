/*
 * Holds two LinearLayout views, taken from the second and third constructor arguments; no field
 * holds the first.
 */
package ui.binding;

import android.widget.LinearLayout;

public final class DualLinearBinding {
  public final LinearLayout linearFirst;

  public final LinearLayout linearSecond;

  public DualLinearBinding(LinearLayout linear, LinearLayout linearTwo,
      LinearLayout linearThree) {
    this.linearFirst = linearTwo;
    this.linearSecond = linearThree;
  }

}
