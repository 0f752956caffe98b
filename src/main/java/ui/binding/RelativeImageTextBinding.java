/*
 * Holds a RelativeLayout root with an icon image and a text label, each stored from the
 * constructor argument in the same position.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RelativeImageTextBinding {
  public final ImageView imageIcon;

  public final RelativeLayout root;

  public final TextView textLabel;

  public RelativeImageTextBinding(RelativeLayout relative, ImageView image,
      TextView text) {
    this.root = relative;
    this.imageIcon = image;
    this.textLabel = text;
  }

}
