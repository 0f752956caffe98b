/*
 * Adapter for the video selection grid. Each created holder is a SelectVideoHolder bound to the
 * fragment's activity. It also gets an ItemListener that points back to this adapter, and through
 * it the fragment, so item events can reach fragment state.
 */
package app.video.edit;

import app.ui.menu.holder.SelectVideoHolder;
import ui.base.BaseRecyclerAdapter;
import ui.base.ItemRenderer;

public class SelectAdapterFactory extends BaseRecyclerAdapter {

    public final VideoSelectFragment fragment;

    public SelectAdapterFactory(VideoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ItemRenderer createHolder(int viewType) {
        // viewType is not used, so every item gets the same holder type and a fresh listener of
        // its own.
        return new SelectVideoHolder(
                VideoSelectFragment.activityOf(fragment),
                new ItemListener(this));
    }

    /**
     * Gives the item click listeners the adapter, and through it the fragment.
     */
    public static class ItemListener implements SelectVideoHolder.SelectListener {
        public final SelectAdapterFactory adapter;

        public ItemListener(SelectAdapterFactory adapter) {
            this.adapter = adapter;
        }
    }

}
