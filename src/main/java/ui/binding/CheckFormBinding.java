/*
 * Immutable holder for a form laid out in a RelativeLayout, with an action button, an agreement
 * check box, a clearable name field and one label, each stored from the constructor argument in
 * the same position.
 */
package ui.binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalio.record.widget.ClearEditText;

public final class CheckFormBinding {
  public final Button actionButton;

  public final CheckBox agreeCheck;

  public final ClearEditText nameField;

  public final RelativeLayout root;

  public final TextView textLabel;

  public CheckFormBinding(RelativeLayout relative, Button button,
      CheckBox checked, ClearEditText edit, TextView text) {
    this.root = relative;
    this.actionButton = button;
    this.agreeCheck = checked;
    this.nameField = edit;
    this.textLabel = text;
  }

}
