/*
 * Holds a LinearLayout root with an icon image and a text label, stored in the order the
 * constructor receives them.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ImageTextBinding {
  public final ImageView imageIcon;

  public final LinearLayout root;

  public final TextView textLabel;

  public ImageTextBinding(LinearLayout linear, ImageView image,
      TextView text) {
    this.root = linear;
    this.imageIcon = image;
    this.textLabel = text;
  }

}
