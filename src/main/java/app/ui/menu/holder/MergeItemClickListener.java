package app.ui.menu.holder;

import android.view.View;

import app.video.edit.SelectAdapterFactory;
import app.video.edit.VideoSelectFragment;
import app.video.edit.contract.VideoListSelect;

public class MergeItemClickListener implements View.OnClickListener {

    public final SelectVideoHolder holder;

    public MergeItemClickListener(SelectVideoHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        SelectVideoHolder.SelectListener listener = holder.listener;
        int position = holder.position;
        ((VideoListSelect) VideoSelectFragment.sharedPresenter(((SelectAdapterFactory.ItemListener) listener).adapter.fragment)).toggleChecked(position);
    }

}
