/*
 * Immutable holder for the main screen's views: a ConstraintLayout root, left and right images, a
 * relative container, three linear rows, title and subtitle text, two plain views and a ViewPager.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

public final class MainLayoutBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final RelativeLayout relativeContainer;
    public final LinearLayout linearFirst;
    public final LinearLayout linearSecond;
    public final LinearLayout linearThird;
    public final TextView textTitle;
    public final TextView textSubtitle;
    public final View viewFirst;
    public final ViewPager viewPager;
    public final View viewSecond;

    /**
     * Three plain View arguments come before the ViewPager; the middle one, viewTwo, is not
     * stored, so viewSecond comes from the third.
     */
    public MainLayoutBinding(ConstraintLayout rootLayout, ImageView imageLeft,
                             ImageView imageRight, RelativeLayout relativeContainer,
                             LinearLayout linearFirst, LinearLayout linearSecond,
                             LinearLayout linearThird, TextView textTitle,
                             TextView textSubtitle, View viewFirst, View viewTwo,
                             View viewSecond, ViewPager viewPager) {
        // Every other argument lands in the field of the same name.
        this.rootLayout = rootLayout;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.relativeContainer = relativeContainer;
        this.linearFirst = linearFirst;
        this.linearSecond = linearSecond;
        this.linearThird = linearThird;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.viewFirst = viewFirst;
        this.viewSecond = viewSecond;
        // viewPager is the last argument even though its field is declared before viewSecond.
        this.viewPager = viewPager;
    }

}
