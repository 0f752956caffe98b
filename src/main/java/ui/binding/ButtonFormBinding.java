/*
 * Immutable holder for a form's views: a root LinearLayout, an action button, a clearable search
 * field and two text views, each kept exactly as passed to the constructor, in that order.
 */
package ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalio.record.widget.ClearEditText;

public final class ButtonFormBinding {
  public final Button actionButton;

  public final ClearEditText searchField;

  public final TextView textPrimary;

  public final TextView textSecondary;

  public final LinearLayout root;

  public ButtonFormBinding(LinearLayout linear, Button button,
      ClearEditText edit, TextView text, TextView textView) {
    this.root = linear;
    this.actionButton = button;
    this.searchField = edit;
    this.textPrimary = text;
    this.textSecondary = textView;
  }

}
