package app.main;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.obtalio.record.R;
import com.obtalio.record.ui.main.MainActivity;

public class MainPageChangeListener implements ViewPager.i_2 {
    private final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void a(int position) {

    }

    @Override
    public void b(int position) {
        // Every tab is reset to its normal look first, so exactly one tab shows as selected after
        // any page change.
        activity.binding.mainLabel.setTextColor(ContextCompat.getColor(activity, R.color.font_gray));
        activity.binding.menuLabel.setTextColor(ContextCompat.getColor(activity, R.color.font_gray));

        activity.binding.mainIcon.setBackgroundResource(R.drawable.ic_main_main_normal);
        activity.binding.menuIcon.setBackgroundResource(R.drawable.ic_main_menu_normal);

        // Only pages 0 and 1 are handled; any other position leaves both tabs unselected.
        if (position == 0) {
            activity.binding.mainIcon.setBackgroundResource(R.drawable.ic_main_main_selected);
            activity.binding.mainLabel.setTextColor(ContextCompat.getColor(activity, R.color.spirit_c1));
        } else if (position == 1) {
            activity.binding.menuIcon.setBackgroundResource(R.drawable.ic_main_menu_selected);
            activity.binding.menuLabel.setTextColor(ContextCompat.getColor(activity, R.color.spirit_c1));
        }
    }
}
