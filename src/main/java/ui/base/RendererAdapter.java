/*
 * BaseAdapter that recycles rows through ItemRenderer: a new row gets a renderer from
 * createRenderer, which is stored as the view's tag, and a recycled row reuses the renderer from
 * that tag before bind fills it with the item at that position.
 */
package ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通过{@link ItemRenderer}来处理View的创建和数据的填充
 */
public abstract class RendererAdapter<T> extends BaseAdapter {

    public List<T> items;

    @Override
    public int getCount() {
        // A null list is treated as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemRenderer<T> renderer;
        if (convertView == null) {
            // The current view type is passed to createRenderer.
            renderer = createRenderer(getItemViewType(position));
            convertView = renderer.inflate(parent);
            // Fallback when the renderer's inflate returns null; this view then gets initViews
            // only through attachView below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(renderer.getLayoutId(), parent, false);
            }
            // inflate already called initViews, so attachView runs it a second time on the same
            // view.
            renderer.attachView(convertView);
            convertView.setTag(renderer);
        } else {
            // This cast relies on every row this adapter creates carrying its renderer as the tag.
            renderer = (ItemRenderer<T>) convertView.getTag();
        }
        renderer.bind(position, items.get(position));
        return convertView;
    }

    public abstract ItemRenderer<T> createRenderer(int viewType);
}
