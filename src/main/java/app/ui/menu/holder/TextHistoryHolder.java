/*
 * Shows one entry of the watermark text history, with a label and a delete icon, bound from a
 * TextHistoryData. Placeholder entries get no listeners and have their backgrounds cleared. For
 * real entries the holder handles its own clicks. Tapping the row copies a WaterMarkText into the
 * fragment's edit field. Tapping the icon deletes that text from the database and asks the
 * fragment to refresh the history.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalio.record.R;
import com.obtalio.record.data.javaimpl.TextHistoryData;
import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.WaterMarkText;

import ui.binding.RelativeImageTextBinding;
import app.video.edit.WaterMarkFragment;
import ui.base.ItemRenderer;

/**
 * DB is the type of the wrapped database object. The clicks act only when that object is a
 * WaterMarkText.
 */
public class TextHistoryHolder<DB> extends ItemRenderer implements View.OnClickListener {

    public RelativeImageTextBinding binding;
    public TextHistoryData<DB> data;
    public TextHistoryListener<DB> listener;

    /**
     * The delete icon is checked before the label, and the first one missing is named in the
     * thrown exception.
     */
    @Override
    public void initViews(View v) {
        ImageView deleteView = (ImageView) v.findViewById(R.id.mImgDel);
        String missingId;
        if (deleteView != null) {
            TextView itemView = (TextView) v.findViewById(R.id.mTvItem);
            if (itemView != null) {
                binding = new RelativeImageTextBinding((RelativeLayout) v, deleteView, itemView);
                return;
            }
            missingId = "mTvItem";
        } else {
            missingId = "mImgDel";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public TextHistoryHolder(Context context, TextHistoryListener<DB> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vh_text_history;
    }

    @Override
    public void bind(int position, Object data) {
        // The raw cast accepts any TextHistoryData; an object of another type throws
        // ClassCastException here.
        bindData((TextHistoryData) data);
    }

    public void bindData(TextHistoryData<DB> data) {
        this.data = data;
        // Only real entries get text and listeners. Placeholders are drawn with no item or icon
        // background.
        if (!data.isPlaceHolder()) {
            binding.imageIcon.setOnClickListener(this);
            binding.textLabel.setText(data.getText());
            itemView.setOnClickListener(this);
        } else {
            itemView.setBackground(null);
            binding.imageIcon.setBackground(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.root) {
            // Any other database object makes the tap do nothing. The listener must be a
            // WaterMarkFragment.HistoryListener for the cast to succeed.
            if (null != data.getDatabaseData() && data.getDatabaseData() instanceof WaterMarkText) {
                WaterMarkFragment.HistoryListener historyListener = (WaterMarkFragment.HistoryListener) listener;
                WaterMarkText markText = (WaterMarkText) data.getDatabaseData();
                historyListener.fragment.binding.editField.setText(markText.getText());
            }
        } else if (v == binding.imageIcon) {
            if (null != data.getDatabaseData() && data.getDatabaseData() instanceof WaterMarkText) {
                WaterMarkText markText = (WaterMarkText) data.getDatabaseData();
                // The row is deleted from the database before the fragment refreshes, so the
                // reloaded history no longer contains it.
                DBHelper.deleteWaterMarkText(markText);
                WaterMarkFragment.HistoryListener historyListener = (WaterMarkFragment.HistoryListener) listener;
                WaterMarkFragment.refreshHistoryOf(historyListener.fragment);
            }
        }
    }

    /**
     * A marker type with no methods. onClick casts it to WaterMarkFragment.HistoryListener to
     * reach the fragment.
     */
    public interface TextHistoryListener<DB> {
    }
}
