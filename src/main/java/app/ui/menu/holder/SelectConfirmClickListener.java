/*
 * Confirms a single video pick. It marks the tapped position as checked through the select
 * fragment's presenter, then clicks the activity toolbar's right-hand text view, which runs
 * whatever action that view carries.
 */
package app.ui.menu.holder;

import android.view.View;

import app.video.edit.SelectAdapterFactory;
import app.video.edit.VideoSelectFragment;
import app.video.edit.contract.VideoListSelect;
import com.obtalio.record.ui.menu.VideoSelectActivity;

public class SelectConfirmClickListener implements View.OnClickListener {

    public final SelectVideoHolder holder;

    public SelectConfirmClickListener(SelectVideoHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        SelectVideoHolder.SelectListener listener = holder.listener;
        int position = holder.position;
        // The listener must be a SelectAdapterFactory.ItemListener and its fragment's activity a
        // VideoSelectActivity, or the casts throw ClassCastException.
        SelectAdapterFactory.ItemListener itemListener = (SelectAdapterFactory.ItemListener) listener;
        ((VideoListSelect) VideoSelectFragment.presenterOf(itemListener.adapter.fragment)).setChecked(position, true);
        ((VideoSelectActivity) itemListener.adapter.fragment.activity).toolbar.tvRight.performClick();
    }

}
