package ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps only three of the seven views it is given.
 */
public final class OverlayLayoutBinding {
  public final ConstraintLayout contentLayout;

  public final ImageView imageIcon;

  public final ConstraintLayout rootLayout;

  public OverlayLayoutBinding(ConstraintLayout rootLayout, ImageView camera,
      ImageView close, ImageView first, ImageView second,
      ConstraintLayout content, TextView textView) {
    this.rootLayout = rootLayout;
    // imageIcon is the third view given, mImgIcon in activity_splash.
    this.imageIcon = first;
    this.contentLayout = content;
  }

}
