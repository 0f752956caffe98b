/*
 * Builds the two main pages for the activity's ViewPager and pairs each fragment with a new
 * presenter when it is created.
 */
package app.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obtalio.record.ui.main.MainActivity;

import app.videolist.presenter.NumberListPresenter;
import app.videolist.presenter.VideoListPresenter;
import core.adapter.BaseFragmentPagerAdapter;

public class MainPagerAdapter extends BaseFragmentPagerAdapter {
    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Page 0 is the video list, which the activity keeps as menuPresenter; page 1 is the tools menu.
     */
    @Override
    public Fragment getItem(int position) {
        // The presenter is not stored here; constructing it with the fragment is the whole wiring.
        // MainTabHolder gives the list's scroll listener a path back to this adapter's activity.
        if (position == 0) {
            MainFragment fragment = new MainFragment();
            new VideoListPresenter(fragment);
            fragment.listener = new MainTabHolder(this);
            activity.menuPresenter = fragment;
            return fragment;
        }
        // Any position other than 0 yields the menu page; getCount limits positions to 0 and 1.
        MenuFragment fragment = new MenuFragment();
        new NumberListPresenter(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
