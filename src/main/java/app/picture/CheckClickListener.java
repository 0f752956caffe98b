/*
 * Turns a tap into a selection change: it asks the holder's listener to set the opposite of the
 * item's current selected state for the position captured at bind time.
 */
package app.picture;

import android.view.View;

/**
 * Toggles a picture's selection through the holder's listener.
 */
public class CheckClickListener implements View.OnClickListener {

    public final PictureViewHolder holder;
    public final PictureItem item;
    public final int position;

    public CheckClickListener(PictureViewHolder holder, PictureItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onSelect(!item.selected, position);
    }
}
