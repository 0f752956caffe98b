/*
 * Adapter for the merge screen's grid. Each created holder is a MergeVideoHolder bound to the
 * fragment's activity. It also gets an ItemListener that keeps a reference back to this adapter,
 * and through it the fragment, so item events can reach fragment state.
 */
package app.video.edit;

import app.ui.menu.holder.MergeVideoHolder;
import ui.base.BaseRecyclerAdapter;
import ui.base.ItemRenderer;

public class MergeAdapterFactory extends BaseRecyclerAdapter {

    public final VideoMergeFragment fragment;

    public MergeAdapterFactory(VideoMergeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ItemRenderer createHolder(int viewType) {
        // viewType is not used, so every item gets the same holder type and a fresh listener of
        // its own.
        return new MergeVideoHolder(
                VideoMergeFragment.activityOf(fragment),
                new ItemListener(this));
    }

    /**
     * Gives the item click listener the adapter, and through it the fragment.
     */
    public static class ItemListener implements MergeVideoHolder.VideoSelectListener {
        public final MergeAdapterFactory adapter;

        public ItemListener(MergeAdapterFactory adapter) {
            this.adapter = adapter;
        }
    }
}
