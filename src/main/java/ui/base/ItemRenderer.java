/*
 * Base for a row view: subclasses give a layout id, find child views in initViews and fill them in
 * bind. A view comes from inflate, which uses the parent's layout params, from attachContext or
 * reinflate, which inflate with no parent, or from attachView with a ready view; initViews runs on
 * the view each one gets.
 */
package ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item渲染器
 */
public abstract class ItemRenderer<T> {
    public Context context;
    public View itemView;

    public ItemRenderer(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View itemView);

    public abstract void bind(int position, T item);

    public void attachContext(Context context) {
        this.context = context;
        // A layout id of 0 means no view is made; only the context changes.
        if (getLayoutId() != 0) {
            View itemView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
            attachView(itemView);
        }
    }

    public void attachView(View view) {
        this.itemView = view;
        this.context = view.getContext();
        initViews(view);
    }

    public View inflate(ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        initViews(itemView);
        return itemView;
    }

    public void reinflate() {
        // Without a context or with layout id 0 this does nothing.
        if (context != null && getLayoutId() != 0) {
            View itemView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
            attachView(itemView);
        }
    }
}
