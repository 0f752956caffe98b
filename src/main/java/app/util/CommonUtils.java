package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers: units, time text, file names, clicks, files and network.
 */
public class CommonUtils {

    /**
     * Shared by every isFastClick caller, so a click on one control can block another within the
     * interval.
     */
    public static long lastClickTime;

    public static int dp2px(Context context, float dp) {
        // Rounded to the nearest pixel: 4 dp at density 2.625 is 10.5, giving 11 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Whole seconds as "HH:mm:ss", e.g. 75 gives "00:01:15" (also an ffmpeg time value).
     */
    public static String formatDuration(long seconds) {
        // Hours are not wrapped: 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * A time-stamped name with the given extension, e.g. "20240101_120000_123.mp4".
     */
    public static String createFileName(String ext) {
        // Locale.US keeps the digits ASCII in any system language; the millisecond part keeps
        // names made within one second apart.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ext;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package cannot be found.
            return 0;
        }
    }

    public static boolean isFastClick() {
        return isFastClick(800L);
    }

    /**
     * True when the previous accepted call was less than interval ms ago; only accepted calls
     * restart the interval.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // 0 means no accepted call yet, so the first call is never fast.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Milliseconds as seconds with one decimal, e.g. 1500 gives "1.5".
     */
    public static String toSeconds(long ms) {
        // Locale.US keeps the dot; 1249 gives "1.2".
        return String.format(Locale.US, "%.1f", ms / 1000f);
    }

    /**
     * Draws the view into a PNG in the app's cache folder; null when it cannot be written.
     */
    public static File saveViewImage(View view, String fileName) {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(view.getContext().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs in every case, after the stream has been closed.
            bitmap.recycle();
        }
    }

    public static void deleteRecursively(File file) {
        // listFiles is null for a plain file or an unreadable folder; then only the file itself is
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Comes after the children because a folder that is not empty cannot be deleted; the
        // result is ignored.
        file.delete();
    }

    /**
     * [0] is the connection type ("Wi-Fi", "MOBILE", or "NONE"), [1] its subtype name.
     */
    public static String[] getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new String[]{"NONE", ""};
        }
        // Only Wi-Fi is renamed; other types keep the system's type name, such as MOBILE.
        String type = info.getType() == ConnectivityManager.TYPE_WIFI ? "Wi-Fi" : info.getTypeName();
        return new String[]{type, info.getSubtypeName()};
    }
}
