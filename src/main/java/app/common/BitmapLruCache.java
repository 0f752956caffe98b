/*
 * LRU cache whose capacity and entry sizes are both measured in kilobytes of bitmap pixel data.
 */
package app.common;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * 内存缓存类
 */

public class BitmapLruCache extends LruCache<String, Bitmap> {

    @Override
    public int sizeOf(String key, Bitmap value) {
        // Integer division, so a bitmap under 1 KB counts as 0 toward the limit.
        return value.getByteCount() / 1024;
    }

    public BitmapLruCache(BitmapCache cache, int maxSize) {
        super(maxSize);
    }
}
