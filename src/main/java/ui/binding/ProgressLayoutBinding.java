/*
 * Holds a LinearLayout container and the TouchProgressView inside it, stored in the order the
 * constructor receives them.
 */
package ui.binding;

import android.widget.LinearLayout;

import com.spirit.lib.widget.TouchProgressView;

public final class ProgressLayoutBinding {
  public final LinearLayout container;

  public final TouchProgressView progressView;

  public ProgressLayoutBinding(LinearLayout linear,
      TouchProgressView progress) {
    this.container = linear;
    this.progressView = progress;
  }

}
