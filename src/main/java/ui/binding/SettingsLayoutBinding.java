/*
 * Immutable holder for the settings screen's views under a LinearLayout root: a start-record
 * button, a close image, two check boxes, four slip buttons, two text views and four divider
 * views.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalio.record.widget.SlipButton;

public final class SettingsLayoutBinding {
    public final Button startRecordButton;
    public final ImageView closeImage;
    public final CheckBox checkFirst;
    public final CheckBox checkSecond;
    public final View dividerFirst;
    public final View dividerSecond;
    public final SlipButton slipFirst;
    public final SlipButton slipSecond;
    public final SlipButton slipThird;
    public final SlipButton slipFourth;
    public final TextView textFirst;
    public final TextView textSecond;
    public final View dividerThird;
    public final LinearLayout root;
    public final View dividerFourth;

    public SettingsLayoutBinding(LinearLayout linearFirst, Button button,
                                 ImageView imageView, CheckBox checkBoxTwo,
                                 CheckBox checkBoxThree, View viewFirst,
                                 View viewFourth, SlipButton slipFirst,
                                 SlipButton slipSecond, SlipButton slipThird,
                                 SlipButton slip, TextView textView,
                                 TextView textViewTwo, View viewSecond,
                                 View viewThree, View viewFive) {
        this.root = linearFirst;
        this.startRecordButton = button;
        this.closeImage = imageView;
        // The check boxes arrive as checkBoxTwo and checkBoxThree and become checkFirst and
        // checkSecond.
        this.checkFirst = checkBoxTwo;
        this.checkSecond = checkBoxThree;
        // Divider fields follow argument position, not parameter names: dividerFirst and
        // dividerSecond are the two Views right after the check boxes.
        this.dividerFirst = viewFirst;
        this.dividerSecond = viewFourth;
        this.slipFirst = slipFirst;
        this.slipSecond = slipSecond;
        this.slipThird = slipThird;
        this.slipFourth = slip;
        this.textFirst = textView;
        this.textSecond = textViewTwo;
        // Of the three Views after the text views, the first, named viewSecond, has no field;
        // dividerThird and dividerFourth take the other two.
        this.dividerThird = viewThree;
        this.dividerFourth = viewFive;
    }
}
