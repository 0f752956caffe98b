/*
 * Grid adapter for the main page: every item gets a screenshot holder, built with the fragment's
 * activity and a new ItemListener that wraps the fragment.
 */
package app.main;

import ui.base.BaseRecyclerAdapter;
import ui.base.ItemRenderer;
import app.ui.menu.holder.ScreenshotViewHolder;

public class MainFragmentAdapter extends BaseRecyclerAdapter {
    private final MainFragment mainFragment;

    public MainFragmentAdapter(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public ItemRenderer createHolder(int itemType) {
        // itemType is not read, so one holder kind serves all rows.
        return new ScreenshotViewHolder(mainFragment.activity, new ItemListener(mainFragment));
    }

    /**
     * Gives the holders' click listeners the fragment, and through it the presenter.
     */
    public static class ItemListener implements ScreenshotViewHolder.ScreenshotItemListener {
        public final MainFragment fragment;

        public ItemListener(MainFragment fragment) {
            this.fragment = fragment;
        }
    }

}
