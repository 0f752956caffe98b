/*
 * Holds an image and a RelativeLayout container, taken from the second and third arguments; the
 * first RelativeLayout has no field.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ImageRelativeBinding {
  public final ImageView imageView;

  public final RelativeLayout relativeContainer;

  public ImageRelativeBinding(RelativeLayout relative, ImageView image,
      RelativeLayout relativeTwo) {
    this.imageView = image;
    this.relativeContainer = relativeTwo;
  }

}
