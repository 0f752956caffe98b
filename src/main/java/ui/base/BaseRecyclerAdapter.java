/*
 * RecyclerView adapter that hands each row to an ItemRenderer: a subclass supplies a renderer per
 * view type, the adapter inflates that renderer's layout into a holder that keeps the renderer,
 * and binding passes the position and the item at that index of items.
 */
package ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> items;

    public BaseRecyclerAdapter() {
        this.items = new ArrayList<>();
    }

    public void setItems(List<T> items) {
        // The contents are copied into the adapter's own list, so later edits to the caller's list
        // are not seen until setItems runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public abstract ItemRenderer<T> createHolder(int viewType);

    /**
     * The item view is inflated into the parent's layout params, so renderers may read them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRenderer<T> renderer = createHolder(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(renderer.getLayoutId(), parent, false);
        // Set before the holder is built, so the renderer already holds its view when the holder
        // constructor calls initViews.
        renderer.itemView = itemView;
        return new ItemViewHolder<>(renderer, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder<T>) holder).renderer.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder<T> extends RecyclerView.ViewHolder {

        public ItemRenderer<T> renderer;

        public ItemViewHolder(ItemRenderer<T> renderer, View itemView) {
            super(itemView);
            this.renderer = renderer;
            this.renderer.initViews(this.itemView);
        }
    }
}
