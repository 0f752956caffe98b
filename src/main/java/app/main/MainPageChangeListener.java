/*
 * Tints the main activity's two tabs to match the page selected in the pager.
 */
package app.main;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.obtalio.record.R;
import com.obtalio.record.ui.main.MainActivity;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    private final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Scrolling and scroll-state changes need no tab update.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Both tabs are reset to normal first, and then only the selected one is highlighted. For
        // position 1, the right image and the subtitle take the accent colour while the left stays
        // normal; any position other than 0 or 1 leaves both tabs normal.
        activity.binding.textTitle.setTextColor(ContextCompat.getColor(activity, R.color.font_gray));
        activity.binding.textSubtitle.setTextColor(ContextCompat.getColor(activity, R.color.font_gray));

        activity.binding.imageLeft.setBackgroundResource(R.drawable.ic_main_main_normal);
        activity.binding.imageRight.setBackgroundResource(R.drawable.ic_main_menu_normal);

        if (position == 0) {
            activity.binding.imageLeft.setBackgroundResource(R.drawable.ic_main_main_selected);
            activity.binding.textTitle.setTextColor(ContextCompat.getColor(activity, R.color.spirit_c1));
        } else if (position == 1) {
            activity.binding.imageRight.setBackgroundResource(R.drawable.ic_main_menu_selected);
            activity.binding.textSubtitle.setTextColor(ContextCompat.getColor(activity, R.color.spirit_c1));
        }
    }
}
