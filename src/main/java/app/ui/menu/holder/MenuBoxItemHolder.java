/*
 * Shows one tool cell of the menu grid, an icon and a label, from a BoxItemImpl. bindItem is the
 * shared entry point, used both by bind and directly by MenuBoxHolder. It stores the item so that
 * the MenuItemClickListener it attaches can read the item's type when the cell is tapped.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalio.record.R;
import com.obtalio.record.data.javaimpl.BoxItemImpl;

import ui.binding.ImageTextBinding;
import ui.base.ItemRenderer;

public class MenuBoxItemHolder extends ItemRenderer {

    public ImageTextBinding binding;

    public MenuBoxItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vh_menu_box_item;
    }

    @Override
    public void initViews(View v) {
        // The icon view is checked before the text view, and the first one missing is named in the
        // thrown exception.
        ImageView iconView = (ImageView) v.findViewById(R.id.mImgIcon);
        String missingId;
        if (iconView != null) {
            TextView textView = (TextView) v.findViewById(R.id.mTvText);
            if (textView != null) {
                binding = new ImageTextBinding((LinearLayout) v, iconView, textView);
                return;
            }
            missingId = "mTvText";
        } else {
            missingId = "mImgIcon";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Written by bindItem and read by MenuItemClickListener at click time.
     */
    public BoxItemImpl item;

    @Override
    public void bind(int position, Object data) {
        BoxItemImpl item = (BoxItemImpl) data;
        this.bindItem(item);
    }

    public void bindItem(BoxItemImpl item) {
        this.item = item;
        // An icon id of 0 hides the image and skips setting its background, so only the label
        // shows.
        binding.imageIcon.setVisibility(item.getIconId() == 0 ? View.GONE : View.VISIBLE);
        if (item.getIconId() != 0) binding.imageIcon.setBackgroundResource(item.getIconId());
        binding.textLabel.setText(item.getItemName());
        // A new listener is attached on every bind and replaces the one from the previous item.
        binding.root.setOnClickListener(new MenuItemClickListener(this));
    }
}
