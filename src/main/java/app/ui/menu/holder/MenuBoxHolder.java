/*
 * Builds the menu's tool grid of two rows of four cells. The constructor fills a list of box items
 * in a fixed order and pads it to a multiple of four. initViews finds the two row layouts, and
 * bind rebuilds both rows from the list on each call. The first four items go to the first row and
 * the rest to the second. Each item is inflated as its own MenuBoxItemHolder and given an equal
 * share of the row width.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obtalio.record.R;
import com.obtalio.record.data.BoxItemFactory;
import com.obtalio.record.data.javaanno.MenuBoxType;
import com.obtalio.record.data.javaimpl.BoxItemImpl;

import java.util.ArrayList;
import java.util.List;

import ui.binding.DualLinearBinding;
import ui.base.ItemRenderer;

public class MenuBoxHolder extends ItemRenderer {

    public MenuBoxHolder(Context context) {
        super(context);
        items.add(BoxItemFactory.getBoxItem(MenuBoxType.VIDEO_TO_GIF));
        items.add(BoxItemFactory.getBoxItem(MenuBoxType.VIDEO_CUT));
        items.add(BoxItemFactory.getBoxItem(MenuBoxType.VIDEO_MERGE));
        items.add(BoxItemFactory.getBoxItem(MenuBoxType.ADD_WATERMARK));
        items.add(BoxItemFactory.getBoxItem(MenuBoxType.VIDEO_MUTE));
        // pad the last row with empty slots
        int itemCount = items.size();
        // Five items give a remainder of 1, so 4 - 1 = 3 NONE fillers are added and the list holds
        // eight, which fills two rows of four. When the count is already a multiple of four,
        // nothing is added.
        int remainder = itemCount % 4;
        if (remainder != 0) {
            int more = 4 - remainder;
            for (int i = 0; i < more; i++) {
                items.add(BoxItemFactory.getBoxItem(MenuBoxType.NONE));
            }
        }
    }

    /**
     * Set by initViews. It must exist before bind runs, because bind clears and fills its two
     * rows.
     */
    public DualLinearBinding binding;
    public List<BoxItemImpl> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.vh_menu_box;
    }

    @Override
    public void initViews(View v) {
        // Both rows are required. The first row is checked before the second, and the first one
        // missing is named in the NullPointerException.
        LinearLayout firstRow = (LinearLayout) v.findViewById(R.id.mLayoutBoxChild1);
        String missingId;
        if (firstRow != null) {
            LinearLayout secondRow = (LinearLayout) v.findViewById(R.id.mLayoutBoxChild2);
            if (secondRow != null) {
                binding = new DualLinearBinding((LinearLayout) v, firstRow, secondRow);
                return;
            }
            missingId = "mLayoutBoxChild2";
        } else {
            missingId = "mLayoutBoxChild1";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @Override
    public void bind(int position, Object data) {
        // Clearing both rows first keeps repeated bind calls from stacking a second set of item
        // views.
        binding.linearFirst.removeAllViews();
        binding.linearSecond.removeAllViews();
        // The first row takes indexes 0 to 3, so the list must hold at least four items. The
        // constructor's five entries meet that.
        for (int i = 0; i < 4; i++) {
            final BoxItemImpl item = items.get(i);
            MenuBoxItemHolder holder = new MenuBoxItemHolder(context);
            holder.reinflate();
            holder.bindItem(item);
            binding.linearFirst.addView(holder.itemView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            // Width 0 with weight 1 splits the row evenly among its cells. The params object is
            // changed in place after addView, and the cast requires it to be
            // LinearLayout.LayoutParams.
            params.width = 0;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.weight = 1;
        }

        // Indexes from 4 to the end go to the second row. After padding, that is four cells laid
        // out the same way.
        for (int i = 4; i < items.size(); i++) {
            final BoxItemImpl item = items.get(i);
            MenuBoxItemHolder holder = new MenuBoxItemHolder(context);
            holder.reinflate();
            holder.bindItem(item);
            binding.linearSecond.addView(holder.itemView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            params.width = 0;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.weight = 1;
        }
    }
}
