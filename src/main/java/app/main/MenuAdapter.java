/*
 * Menu list adapter whose row kinds come straight from the presenter's number list.
 */
package app.main;

import ui.base.BaseRecyclerAdapter;
import ui.base.ItemRenderer;
import app.ui.menu.holder.DividerHolder;
import app.ui.menu.holder.MenuBoxHolder;
import app.ui.menu.holder.MenuHeaderHolder;
import app.ui.menu.holder.ShareHolder;

public class MenuAdapter extends BaseRecyclerAdapter<Integer> {
    private final MenuFragment menu;

    public MenuAdapter(MenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the presenter's list, the same list MenuFragment passes to setItems, so the item
        // count and these types must stay in step.
        return menu.presenter.getNumbers().get(position);
    }

    @Override
    public ItemRenderer createHolder(int itemType) {
        // 1 gives a header, 100 a divider, 2 a share row and 3 a box; any other number gets no
        // holder.
        if (itemType == 1) {
            return new MenuHeaderHolder(menu.activity);
        }
        if (itemType == 100) {
            return new DividerHolder(menu.activity);
        }
        if (itemType == 2) {
            return new ShareHolder(menu.activity);
        }
        if (itemType == 3) {
            return new MenuBoxHolder(menu.activity);
        }
        return null;
    }
}
