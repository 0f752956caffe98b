package app.main;

import c.j.d.p;

import com.obtalio.record.ui.main.MainActivity;

import core.adapter.BaseFragmentPagerAdapter;

public class MainPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * Kept public so MainScrollListener can reach the activity's views.
     */
    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, p fm) {
        super(fm);
        this.activity = activity;
    }
}
