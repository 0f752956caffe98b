/*
 * Immutable holder for the recording screen's views: four buttons, a record circle, a video
 * preview, two progress views, three texts, two images, plain views and the layouts around them,
 * all under a ConstraintLayout root. Parameter names often differ from the field names, so the
 * mapping follows argument position rather than name.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.spirit.lib.widget.TouchProgressView;
import com.obtalio.record.widget.CircleView;

public final class RecordLayoutBinding {
    public final Button buttonFirst;
    public final Button buttonSecond;
    public final Button buttonThird;
    public final Button buttonFourth;
    public final CircleView circleRecord;
    public final View viewFirst;
    public final View viewSecond;
    public final View viewThird;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final FrameLayout frameContainer;
    public final RelativeLayout relativeTop;
    public final LinearLayout linearBottom;
    public final RelativeLayout relativeMiddle;
    public final RelativeLayout relativeSide;
    public final RelativeLayout relativeBar;
    public final TouchProgressView progressFirst;
    public final TouchProgressView progressSecond;
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;
    public final VideoView videoPreview;
    public final View viewOverlay;
    public final ConstraintLayout rootLayout;

    public RecordLayoutBinding(ConstraintLayout rootLayout, Button buttonFirst,
                               Button buttonSecond, Button buttonThird,
                               Button buttonFourth, CircleView circleFirst,
                               View viewFirst, View viewSecond, View view,
                               ImageView imageFirst, ImageView image,
                               LinearLayout linearSixth, FrameLayout frameContainer,
                               RelativeLayout relativeTop, LinearLayout linearBottom,
                               RelativeLayout relativeMiddle, LinearLayout linearFirst,
                               RelativeLayout relativeSide, RelativeLayout relativeBar,
                               TouchProgressView circleSecond, TouchProgressView circleThird,
                               TextView textView, TextView textViewTwo,
                               TextView textViewThree, VideoView videoSecond,
                               View viewThree, View viewTwo) {
        this.rootLayout = rootLayout;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.buttonThird = buttonThird;
        this.buttonFourth = buttonFourth;
        // circleRecord takes the CircleView argument, named circleFirst.
        this.circleRecord = circleFirst;
        this.viewFirst = viewFirst;
        this.viewSecond = viewSecond;
        // viewThird takes the third plain View, the parameter named view.
        this.viewThird = view;
        this.imageFirst = imageFirst;
        this.imageSecond = image;
        // The LinearLayout named linearSixth, between the second image and the frame, has no
        // field.
        this.frameContainer = frameContainer;
        this.relativeTop = relativeTop;
        this.linearBottom = linearBottom;
        this.relativeMiddle = relativeMiddle;
        // The LinearLayout named linearFirst, right after relativeMiddle, has no field either, so
        // relativeSide is the argument after it.
        this.relativeSide = relativeSide;
        this.relativeBar = relativeBar;
        // Both TouchProgressView arguments are named like circles; the first becomes progressFirst
        // and the second progressSecond.
        this.progressFirst = circleSecond;
        this.progressSecond = circleThird;
        // The three text views keep their order as textFirst, textSecond and textThird.
        this.textFirst = textView;
        this.textSecond = textViewTwo;
        this.textThird = textViewThree;
        this.videoPreview = videoSecond;
        // viewOverlay takes the second-to-last argument, viewThree; the last, viewTwo, has no
        // field.
        this.viewOverlay = viewThree;
    }
}
