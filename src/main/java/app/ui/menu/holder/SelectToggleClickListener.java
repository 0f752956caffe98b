/*
 * Toggles the checked state of the tapped position in the video select list. It reaches the
 * presenter through VideoSelectFragment.sharedPresenter on the fragment of the holder's listener.
 */
package app.ui.menu.holder;

import android.view.View;

import app.video.edit.SelectAdapterFactory;
import app.video.edit.VideoSelectFragment;
import app.video.edit.contract.VideoListSelect;

public class SelectToggleClickListener implements View.OnClickListener {

    public final SelectVideoHolder holder;

    public SelectToggleClickListener(SelectVideoHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        SelectVideoHolder.SelectListener listener = holder.listener;
        // Unlike SelectConfirmClickListener, this only toggles the check and does not press the
        // toolbar action.
        int position = holder.position;
        ((VideoListSelect) VideoSelectFragment.sharedPresenter(((SelectAdapterFactory.ItemListener) listener).adapter.fragment)).toggleChecked(position);
    }

}
