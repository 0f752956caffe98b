/*
 * Holds an input layout: the LinearLayout container, its text entry field and a submit text view,
 * kept in constructor order.
 */
package ui.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InputLayoutBinding {
  public final EditText inputField;

  public final LinearLayout container;

  public final TextView submitText;

  public InputLayoutBinding(LinearLayout linear, EditText edit,
      TextView text) {
    this.container = linear;
    this.inputField = edit;
    this.submitText = text;
  }

}
