/*
 * Toggles a video's checked state in the merge list when its cell is tapped. It reaches the
 * presenter through the holder's listener, which must be a MergeAdapterFactory.ItemListener, and
 * through that adapter's fragment.
 */
package app.ui.menu.holder;

import android.view.View;

import app.video.edit.MergeAdapterFactory;
import app.video.edit.VideoMergeFragment;
import app.video.edit.contract.VideoSelectList;

public class MergeToggleClickListener implements View.OnClickListener {

    public final MergeVideoHolder holder;

    public MergeToggleClickListener(MergeVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        MergeVideoHolder.VideoSelectListener listener = holder.listener;
        // The position is read at click time, so it matches the holder's most recent bind.
        int position = holder.position;
        ((VideoSelectList) VideoMergeFragment.presenterOf(((MergeAdapterFactory.ItemListener) listener).adapter.fragment)).toggleChecked(position);
    }


}
