package ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own list, so setItems copies the caller's entries instead of keeping the caller's
 * list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> items;

    public BaseRecyclerAdapter() {
        this.items = new ArrayList<>();
    }

    /**
     * Clears before copying, so passing this.items itself leaves the adapter empty; a null list
     * throws.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public abstract ItemRenderer<T> createHolder(int viewType);

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder<T> extends RecyclerView.ViewHolder {

        public ItemRenderer<T> renderer;

        /**
         * The renderer's views are bound to itemView here, once per holder.
         */
        public ItemViewHolder(ItemRenderer<T> renderer, View itemView) {
            super(itemView);
            this.renderer = renderer;
            this.renderer.initViews(this.itemView);
        }
    }
}
