package app.common;

import android.content.Context;
import android.database.Cursor;

import java.lang.ref.WeakReference;

/**
 * 类功能：异步加载事件回调
 */

public class CursorLoaderCallbacks implements c.l.a.a.a_2<Cursor> {

    public WeakReference<Context> contextRef;

    public LoadCallback callback;

    public CursorLoaderCallbacks(Context context, LoadCallback callback) {
        super();
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

}
