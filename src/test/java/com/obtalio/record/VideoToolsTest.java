/*
 * Runs each video tool end to end. A clip is encoded with FFmpeg, registered with the shadow media
 * retriever and stored as a row. The test then walks the real screens from the tools page,
 * confirms, waits for the output and checks it with ffprobe and the database. Because the app's
 * FFmpeg work finishes off the main thread, waitFor keeps idling the main looper and sleeping. On
 * each round it also registers newly written .mp4 files under the app's folders so screens can
 * read their metadata. Drags are synthetic touch events, and these static helpers are shared with
 * VideoToolRulesTest.
 */
package com.obtalio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.ui.menu.VideoCutActivity;
import com.obtalio.record.ui.menu.WaterMarkEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.main.MenuFragment;
import app.util.CommonUtils;
import app.video.edit.WaterMarkEntryFragment;

/** The video tools (jobs 16-21), each from the tools page through its screens to the output file and row. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void fresh() throws Exception {
        StartApp.newProcess();
    }

    @Test
    public void gifFromRange() throws Exception {
        clip(tmp.getRoot(), "a");
        // The tools page entry is found by its exact label text.
        Activity select = openTool("视频转gif");
        Activity range = rangeScreen(tapFirstVideo(select));
        drag(range, R.id.mBorderTouchView, 0.6f);
        click(range, R.id.mTvRight);
        // The range screen finishing marks completion. The latest toast then holds the saved path
        // after its first colon.
        waitFor(range::isFinishing);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("转换成功，图片已保存至:"));
        // The output is a single GIF video stream. It is not stored as a row, so the source row is
        // the only one.
        assertEquals("gif,video", probe(toast.substring(toast.indexOf(':') + 1)));
        assertEquals(1, rows().size());
    }

    @Test
    public void cutRangeAddsRowAndClosesPicker() throws Exception {
        clip(tmp.getRoot(), "a");
        Activity select = openTool("视频截取");
        Activity range = rangeScreen(tapFirstVideo(select));
        drag(range, R.id.mBorderTouchView, 0.6f);
        click(range, R.id.mTvRight);
        waitFor(range::isFinishing);
        assertEquals("视频裁剪成功", ShadowToast.getTextOfLatestToast());
        ScreenshotVideoInfo row = newest();
        assertEquals("截取", row.tag);
        assertEquals("h264,video;aac,audio", probe(row.videoPath));
        // The cut output must be 1 s long, within 0.2 s.
        assertEquals(1.0, duration(row.videoPath), 0.2);
        // The range screen's result is handed back to the select screen by hand, and the select
        // screen then finishes too.
        shadowOf(select).receiveResult(range.getIntent(), shadowOf(range).getResultCode(), null);
        assertTrue(select.isFinishing());
    }

    @Test
    public void mergeTwo() throws Exception {
        clip(tmp.getRoot(), "a");
        clip(tmp.getRoot(), "b");
        Activity merge = openTool("视频合并");
        // Idling lets the grid lay out its two cells before they are tapped.
        idle();
        ViewGroup grid = merge.findViewById(R.id.mRecyclerView);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        click(merge, R.id.mTvRight);
        waitFor(merge::isFinishing);
        assertEquals("视频合并成功", ShadowToast.getTextOfLatestToast());
        ScreenshotVideoInfo row = newest();
        // Both sources stay as rows and the merge adds a third, about 2 + 2 = 4 s long.
        assertEquals(3, rows().size());
        assertEquals("h264,video;aac,audio", probe(row.videoPath));
        assertEquals(4.0, duration(row.videoPath), 0.2);
    }

    @Test
    public void removeAudio() throws Exception {
        clip(tmp.getRoot(), "a");
        Activity select = openTool("去除声音");
        // Sound removal opens no next screen, so tapFirstVideo returns null and the select screen
        // finishes by itself.
        assertNull(tapFirstVideo(select));
        waitFor(select::isFinishing);
        assertEquals("去除成功", ShadowToast.getTextOfLatestToast());
        ScreenshotVideoInfo row = newest();
        assertEquals("去声", row.tag);
        // The output keeps the video stream alone.
        assertEquals("h264,video", probe(row.videoPath));
    }

    @Test
    public void watermarkWithDoodleTextAndPicture() throws Exception {
        clip(tmp.getRoot(), "a");
        Activity select = openTool("添加水印");
        Activity mark = tapFirstVideo(select);
        WaterMarkEntryFragment page = (WaterMarkEntryFragment) ((WaterMarkEntryActivity) mark).fragment;
        // doodle
        drag(page.doodleView, 0.5f);
        // One drag makes one doodle path.
        assertEquals(1, page.doodleView.getTouchPaths().size());
        // text sticker from the text editor
        page.binding.mBtnAddText.performClick();
        // The text editor is created from the recorded intent. Its result is passed back by hand
        // under that same intent.
        Activity text = StartApp.start(shadowOf(mark).getNextStartedActivity());
        ((EditText) text.findViewById(R.id.mEtText)).setText("Hi");
        click(text, R.id.mBtnAdd);
        assertTrue(text.isFinishing());
        shadowOf(mark).receiveResult(text.getIntent(), shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertEquals(1, page.stickers.size());
        // picture sticker from the picture picker, with one picture in the media store
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "p.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File png = new File(row.getString(0));
        row.close();
        // The parent folder may not exist yet, so it is created before FFmpeg writes a 16x16 red
        // PNG there.
        png.getParentFile().mkdirs();
        run("ffmpeg -v error -f lavfi -i color=red:size=16x16 -frames:v 1 -y", png.getPath());
        // Both permissions are granted before the add-picture tap. That tap opens a dialog whose
        // item 1 starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        page.binding.mBtnAddImg.performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(mark).getNextStartedActivity();
        Activity picker = StartApp.start(pick);
        // The picker fills its grid after it starts. The wait ends once the first child of the
        // fragment container has at least one cell.
        waitFor(() -> ((ViewGroup) picker.findViewById(R.id.mFragmentContainer)).getChildCount() > 0
                && ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.mFragmentContainer)).getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.mFragmentContainer)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result goes back under the intent that started it, adding the second
        // sticker.
        shadowOf(mark).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, page.stickers.size());
        // apply
        click(mark, R.id.mTvRight);
        waitFor(mark::isFinishing);
        assertEquals("水印添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("水印", newest().tag);
        // The output row carries the watermark tag and keeps both the video and the audio stream.
        assertEquals("h264,video;aac,audio", probe(newest().videoPath));
    }

    @Test
    public void cutScreenWithItsExtras() throws Exception {
        // The folder name contains a space. run keeps the path intact because it adds the output
        // path as one argument.
        String clip = clip(tmp.newFolder("my videos"), "a");
        // Limits of 10 s and 5 MB leave room for the 0.6 cut of the 2 s clip. The output's file
        // name begins with cut_.
        Activity cut = cutScreen(clip, 10, 5);
        drag(cut, R.id.mBorderTouchView, 0.6f);
        click(cut, R.id.mTvRight);
        waitFor(cut::isFinishing);
        assertEquals("视频裁剪成功", ShadowToast.getTextOfLatestToast());
        ScreenshotVideoInfo row = newest();
        assertTrue(row.videoPath.contains("/cut_"));
        assertEquals("h264,video;aac,audio", probe(row.videoPath));
    }

    // ---- helpers ----

    /** A 2 s 64x64 H.264/AAC clip, added to the video list and known to the media retriever. */
    static String clip(File dir, String name) throws Exception {
        String path = new File(dir, name + ".mp4").getAbsolutePath();
        // A test pattern and a sine tone, both 2 s, encoded as H.264 and AAC, so probe reports
        // "h264,video;aac,audio".
        run("ffmpeg -v error -f lavfi -i testsrc=size=64x64:rate=10:duration=2 -f lavfi -i sine=duration=2 -c:a aac "
                + "-c:v libx264 -pix_fmt yuv420p -y", path);
        // Registered before the row is added, so the retriever knows the file when the app reads
        // it.
        register(path);
        DBHelper.addVideo(RuntimeEnvironment.getApplication(), path);
        return path;
    }

    static void register(String path) {
        // The same metadata goes under the plain path and under the file Uri, so a lookup in
        // either form finds it. The values match clip(): 2000 ms, 64x64 and 100000 bit/s.
        for (DataSource source : new DataSource[]{DataSource.toDataSource(path),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.fromFile(new File(path)))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "100000");
        }
    }

    /** "codec_name,codec_type" of each stream, joined by ";". */
    static String probe(String path) throws Exception {
        return probe(path, "stream=codec_name,codec_type");
    }

    static String probe(String path, String entries) throws Exception {
        // csv=p=0 drops the section name, so ffprobe prints only the values, one stream per line.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        // Output is read to its end before waitFor, so a full pipe cannot stall ffprobe. Lines are
        // joined with ";", and a file ffprobe cannot read gives an empty string.
        String out = new String(p.getInputStream().readAllBytes()).trim().replace("\n", ";");
        p.waitFor();
        return out;
    }

    /** From the app's start: the tools page entry with this label, then the screen it opens. */
    static Activity openTool(String label) throws Exception {
        Activity main = StartApp.launch();
        // If no MenuFragment is attached, menu stays null, find returns null and getParent throws.
        View menu = null;
        for (Fragment page : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // When several MenuFragments are attached, the last one in the list is used.
            if (page instanceof MenuFragment) menu = page.getView();
        }
        ((View) find(menu, label).getParent()).performClick();
        // The tapped entry only records an intent; StartApp.start creates the screen from it.
        return StartApp.start(shadowOf(main).getNextStartedActivity());
    }

    /** Taps the newest video of the select screen; returns the screen that tap opens, if any. */
    static Activity tapFirstVideo(Activity select) throws Exception {
        idle();
        // Zeroed before each tap so a value left by an earlier tap in the same process does not
        // carry into this one.
        CommonUtils.lastClickTime = 0;
        ViewGroup grid = select.findViewById(R.id.mRecyclerView);
        // Child 0 is the first cell as laid out, which these tests treat as the newest video.
        grid.getChildAt(0).performClick();
        idle();
        Intent next = shadowOf(select).getNextStartedActivity();
        // null when the tap started nothing, as with sound removal.
        return next == null ? null : StartApp.start(next);
    }

    static TextView find(View view, String text) {
        // Depth-first: the view itself first, then each child in order. Returns the first TextView
        // whose text equals the label exactly, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Activity activity, int id) {
        // Idles after the click so work the click posts runs before the caller checks anything.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Drags the view's left edge to the given fraction of its width. */
    static void drag(Activity activity, int id, float to) {
        drag(activity.findViewById(id), to);
    }

    static void drag(View view, float to) {
        // The gesture runs along the view's vertical middle.
        float y = view.getHeight() / 2f;
        // Down at x = 4 grabs near the left edge; move and up land at width times the fraction.
        // For example, a 500-pixel view and 0.6 give 300, and fractions above 1 go past the right
        // edge.
        touch(view, MotionEvent.ACTION_DOWN, 4, y);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() * to, y);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() * to, y);
        idle();
    }

    /** The video-cut screen as its intent extras start it, once its frame strip is shown. */
    static Activity cutScreen(String path, int seconds, int megabytes) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCutActivity.class)
                .putExtra("KEY_VIDEO_PATH", path).putExtra("KEY_DURATION_LIMIT", seconds).putExtra("KEY_SIZE_LIMIT", megabytes);
        // The returned screen has already shown its frame strip, so callers can drag at once.
        return rangeScreen(StartApp.start(intent));
    }

    /** The range screen once its frame strip is shown (the video's length is known then). */
    static Activity rangeScreen(Activity range) throws Exception {
        // Every range helper waits for the border view to become visible before any drag or
        // confirm.
        waitFor(() -> range.findViewById(R.id.mBorderTouchView).getVisibility() == View.VISIBLE);
        return range;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0. The event is
        // recycled after dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void idle() {
        // Advances the main looper's clock by 20 ms, running tasks posted with delays up to that.
        // A plain idle would run only tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (FFmpeg runs on an io thread), up to 20 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds of a 50 ms sleep give about 20 s of wall time. Each round also advances the
        // looper 20 ms so posted callbacks run.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            // Outputs are registered on every round, so a screen waiting on a new file's metadata
            // can go on.
            registerOutputs(RuntimeEnvironment.getApplication().getExternalFilesDir(null));
            registerOutputs(RuntimeEnvironment.getApplication().getFilesDir());
            idle();
            Thread.sleep(50);
        }
        // If the condition still fails after the last round, the test fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Makes each finished .mp4 the app wrote known to the media retriever, as the device's media framework would. */
    static void registerOutputs(File dir) throws Exception {
        // listFiles returns null for a missing folder, which is treated as having no entries.
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Folders are walked recursively. An .mp4 is registered once ffprobe finds a stream in
            // it; a file ffprobe cannot yet read is skipped and tried again on a later round.
            if (file.isDirectory()) registerOutputs(file);
            else if (file.getName().endsWith(".mp4") && !probe(file.getPath()).isEmpty()) register(file.getPath());
        }
    }

    /** Runs the command, split on spaces, with the output path as its last argument. */
    static void run(String cmd, String out) throws Exception {
        // Because of the split on single spaces, the command's own arguments must contain none.
        // The output path is appended whole.
        List<String> args = new ArrayList<>(List.of(cmd.split(" ")));
        args.add(out);
        // A nonzero exit fails the test at once. The process's output goes to the test's console.
        assertEquals(0, new ProcessBuilder(args).inheritIO().start().waitFor());
    }

    static double duration(String path) throws Exception {
        // ffprobe prints the container duration in seconds, for example "4.000000" for the merge
        // of two 2 s clips.
        return Double.parseDouble(probe(path, "format=duration"));
    }

    static ScreenshotVideoInfo newest() {
        // The last row the query returns is taken as the newest, the one the tool just added.
        List<ScreenshotVideoInfo> rows = rows();
        return rows.get(rows.size() - 1);
    }

    static List<ScreenshotVideoInfo> rows() {
        // Every stored video row, in the order the query builder lists them.
        return DBHelper.getDaoSession(RuntimeEnvironment.getApplication()).queryBuilder(ScreenshotVideoInfo.class).list();
    }
}
