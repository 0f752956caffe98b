/*
 * Holds two images and a title from a ConstraintLayout; imageSecond takes the third ImageView
 * argument, and neither the root nor the second image gets a field.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTitleBinding {
  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final TextView textTitle;

  public ImageTitleBinding(ConstraintLayout root, ImageView first,
      ImageView two, ImageView three, TextView title) {
    this.imageFirst = first;
    this.imageSecond = three;
    this.textTitle = title;
  }

}
