/*
 * Renders a menu divider row from the vh_menu_divider layout; it looks up no views and binds
 * nothing, so every position shows the same thing.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.view.View;

import com.obtalio.record.R;

import ui.base.ItemRenderer;

public class DividerHolder extends ItemRenderer {
    public DividerHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vh_menu_divider;
    }

    @Override
    public void initViews(View v) {

    }

    @Override
    public void bind(int position, Object data) {

    }
}
