/*
 * Abstract base for cursor loader callbacks. It keeps the context only through a weak reference,
 * so a pending load does not keep an activity alive, and it holds a LoadCallback for subclasses.
 */
package app.common;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import java.lang.ref.WeakReference;

/**
 * 类功能：异步加载事件回调
 */

public abstract class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    public WeakReference<Context> contextRef;

    public LoadCallback callback;

    public CursorLoaderCallbacks(Context context, LoadCallback callback) {
        super();
        // Subclasses must check contextRef.get() for null, because the context may already be
        // collected.
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

}
