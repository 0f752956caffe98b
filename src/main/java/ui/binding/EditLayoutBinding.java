/*
 * Immutable holder for an editing layout rooted at a LinearLayout: a confirm button, the edit
 * field with its clear icon, a frame container, an action row, a header and three text views.
 */
package ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class EditLayoutBinding {
    public final Button confirmButton;
    public final EditText editField;
    public final ImageView clearIcon;
    public final FrameLayout frameContainer;
    public final LinearLayout linearActions;
    public final RelativeLayout relativeHeader;
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;
    public final LinearLayout root;

    public EditLayoutBinding(LinearLayout root, Button button, EditText editText,
                             ImageView imageView, FrameLayout frameLayout,
                             LinearLayout linearLayout, RelativeLayout relativeLayout,
                             TextView textView, TextView textViewTwo,
                             TextView textViewThree) {
        // Arguments map one to one in declaration order: root first, then button, edit text,
        // image, frame, linear row, relative header, and the three text views as first, second and
        // third.
        this.root = root;
        this.confirmButton = button;
        this.editField = editText;
        this.clearIcon = imageView;
        this.frameContainer = frameLayout;
        this.linearActions = linearLayout;
        this.relativeHeader = relativeLayout;
        this.textFirst = textView;
        this.textSecond = textViewTwo;
        this.textThird = textViewThree;
    }
}
