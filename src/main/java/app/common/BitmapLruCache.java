package app.common;

import android.graphics.Bitmap;

/**
 * 内存缓存类
 */

public class BitmapLruCache extends c.d.f_2<String, Bitmap> {

    @Override
    public int c(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }

    public BitmapLruCache(BitmapCache cache, int maxSize) {
        super(maxSize);
    }
}
