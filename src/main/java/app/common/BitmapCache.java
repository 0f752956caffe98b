/*
 * In-memory bitmap cache keyed by URL. It is created lazily as one shared instance and backed by
 * BitmapLruCache, which counts both capacity and entries in kilobytes.
 */
package app.common;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * 内存缓存类
 */

public class BitmapCache {

    public LruCache<String, Bitmap> cache = null;

    public static BitmapCache instance;

    /**
     * 获取缓存类单例对象
     */
    public static BitmapCache getInstance() {
        if (null == instance) {
            synchronized (BitmapCache.class) {
                instance = new BitmapCache();
            }
        }
        return instance;
    }

    public BitmapCache() {
        //使用getMaxMemory()则可以获取应用允许使用的最大内存；这应该在实例化LruCache时作为构造函数参数传递。以KB为单位返回时，我们将此值除以1024。
        long maxMemory = Runtime.getRuntime().maxMemory();
        // maxMemory is in bytes, and dividing by 1024 gives the KB unit that BitmapLruCache.sizeOf
        // uses.
        int maxSize = (int) (maxMemory / 1024);
        //使用最大可用内存值的1/16作为缓存的大小。
        int cacheSize = maxSize / 16;
        // With a 256 MB heap, 262144 KB / 16 gives 16384 KB, so about 16 MB of bitmaps is held
        // before the least recently used ones are evicted.
        cache = new BitmapLruCache(this, cacheSize);
    }

    //获取Bitmap
    public Bitmap get(String url) {
        if (cache != null)
            return cache.get(url);
        return null;
    }

    //写入Bitmap
    public Bitmap getOrPut(String url, Bitmap bitmap) {
        // A cached bitmap wins and the passed one is ignored. Otherwise the passed bitmap is
        // stored and returned. When both are null, the result is null.
        Bitmap bm = get(url);
        if (bm == null) {
            if (cache != null && bitmap != null) { //缓存起来
                cache.put(url, bitmap);
                bm = bitmap;
            }
        }
        return bm;
    }


    //清理内存缓存
    public void clearCache() {
        if (cache != null) {
            // Drops every entry.
            cache.evictAll();
        }
    }
}
