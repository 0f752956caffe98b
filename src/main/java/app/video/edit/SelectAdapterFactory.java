package app.video.edit;

import app.ui.menu.holder.MergeItemHolder;
import ui.base.BaseRecyclerAdapter;
import ui.base.ItemRenderer;

/**
 * Adapter for the video select grid; one holder kind for all view types.
 */
public class SelectAdapterFactory extends BaseRecyclerAdapter {

    public final VideoSelectFragment fragment;

    public SelectAdapterFactory(VideoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ItemRenderer createHolder(int viewType) {
        return new MergeItemHolder(
                VideoSelectFragment.activityOf(fragment),
                new MergeItemHolder.SelectListener() {
                });
    }


}
