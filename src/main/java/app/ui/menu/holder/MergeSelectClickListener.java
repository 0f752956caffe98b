package app.ui.menu.holder;

import android.view.View;

import app.video.edit.VideoSelectAdapter;
import app.video.edit.VideoSelectFragment;
import app.video.edit.contract.VideoListSelect;
import com.obtalio.record.ui.menu.VideoSelectActivity;

public class MergeSelectClickListener implements View.OnClickListener {

    public final MergeItemHolder holder;

    public MergeSelectClickListener(MergeItemHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        MergeItemHolder.MergeItemListener listener = holder.listener;
        int position = holder.position;
        VideoSelectAdapter.ItemListener itemListener = (VideoSelectAdapter.ItemListener) listener;
        ((VideoListSelect) VideoSelectFragment.getPresenter(itemListener.this$0.fragment)).setChecked(position, true);
        ((VideoSelectActivity) itemListener.this$0.fragment.activity).binding.nextButton.performClick();
    }

}
