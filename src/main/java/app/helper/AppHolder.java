package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.common.ClickableSpanItem;
import app.util.ToastUtils;

/**
 * App-wide holders (application context, current activity) and video file actions.
 */
public class AppHolder {

    /**
     * The application, set first thing by MiloApplication.
     */
    public static Context appContext;
    /**
     * The main screen, set by MainActivity.
     */
    public static Activity currentActivity;

    public static int getScreenWidth(Context context) {
        // Width in pixels of the current configuration, so it changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Copies the video into the public Movies folder and lets the media scanner add it.
     */
    public static void saveVideo(Context context, String videoPath) {
        File source = new File(videoPath);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // A file with the same name already in Movies is overwritten.
        File target = new File(dir, source.getName());
        dir.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "保存失败");
            return;
        }
        // The scanner is asked to index the file only after a full copy. A failed copy shows a
        // toast and stops.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        ToastUtils.showToast(context, "已保存到相册:" + target.getAbsolutePath());
    }

    /**
     * Shares the video through the app's file provider ("<package>.fileProvider").
     */
    public static void shareVideo(Context context, String videoPath) {
        // The authority must match the provider declared for this package, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(videoPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Deletes the file; a missing file is left as it is.
     */
    public static void deleteFile(String path) {
        // The result of delete is ignored.
        new File(path).delete();
    }

    public static void log(String tag, String msg) {
        // Logs at error level, whatever the message.
        Log.e(tag, msg);
    }

    /**
     * Joins the texts in order; text i gets colour i and reports i to the listener when tapped.
     */
    public static void setSpanText(Context context, TextView textView, List<String> texts, List<Integer> colors,
                                   ClickableSpanItem.SpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // colors must have at least as many entries as texts, or get throws. Index i is what the
        // listener receives.
        for (int i = 0; i < texts.size(); i++) {
            int start = builder.length();
            builder.append(texts.get(i));
            // The colour span goes after the clickable one, which paints its text white.
            builder.setSpan(new ClickableSpanItem(listener, i), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(colors.get(i)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // Clickable spans receive taps only with LinkMovementMethod set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background drawn when a span is tapped.
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
