/*
 * Holds three views of an overlay screen: the root and content ConstraintLayouts and one icon
 * image.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class OverlayLayoutBinding {
  public final ConstraintLayout contentLayout;

  public final ImageView imageIcon;

  public final ConstraintLayout rootLayout;

  public OverlayLayoutBinding(ConstraintLayout rootLayout, ImageView imageAd,
      ImageView imageDefault, ImageView imageIcon, ImageView imageSlogan,
      ConstraintLayout content, TextView textCount) {
    this.rootLayout = rootLayout;
    // imageIcon is the third view given, mImgIcon in activity_splash.
    this.imageIcon = imageIcon;
    // contentLayout comes from the sixth argument; the other image views and the count text are
    // not kept.
    this.contentLayout = content;
  }

}
