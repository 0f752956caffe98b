package app.main;

import ui.base.BaseRecyclerAdapter;
import ui.base.ItemRenderer;
import app.ui.menu.holder.ScreenshotViewHolder;

public class MainFragmentFactory extends BaseRecyclerAdapter {
    private final MainFragment mainFragment;

    public MainFragmentFactory(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public ItemRenderer createHolder(int itemType) {
        // Every item type gets the same screenshot holder.
        return new ScreenshotViewHolder(mainFragment.activity, new ScreenshotViewHolder.ScreenshotItemListener() {
        });
    }

}
