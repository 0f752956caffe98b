/*
 * Exercises the video list, the player screen and each video's actions by starting the app in a
 * new process, adding real encoded clips as rows, then tapping views and reading back the
 * database, files, toasts and started intents. The helper video() does the setup: it encodes a
 * clip with FFmpeg, passes ffprobe's measurements to the shadow media retriever and then inserts
 * the row, so the app's own metadata reads see the clip's true size and length. The view helpers
 * idle the main looper before reading, so list changes the app has posted are laid out before a
 * row is inspected.
 */
package com.obtalio.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.ui.menu.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.main.MainFragment;
import app.privacy.RenameDialog;
import app.video.edit.VideoPlayFragment;

/** The video library (jobs 7-9): the main tab's list, the player, and each video's actions, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws Exception {
        // Runs before every test, so each test below starts from no stored rows.
        StartApp.newProcess();
    }

    @Test
    public void listShowsRowsNewestFirstWithLengthAndTag() throws Exception {
        // Row b is added after row a and is expected first. The expected labels video1 and video2
        // follow insertion order, not the file names a and b. A missing tag leaves the row text
        // ending in a space.
        video("a", 3, null);
        video("b", 2, "截取");
        MainFragment list = list(StartApp.launch());
        assertEquals(View.GONE, list.getView().findViewById(R.id.mLayoutEmpty).getVisibility());
        assertEquals("video2 00:00:02 截取", row(list, 0));
        assertEquals("video1 00:00:03 ", row(list, 1));
    }

    @Test
    public void emptyStateThenRefreshOnBroadcast() throws Exception {
        // With no rows, the empty layout shows. The row added afterwards must appear after a
        // looper idle alone, without relaunching the screen.
        MainFragment list = list(StartApp.launch());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.mLayoutEmpty).getVisibility());
        video("a", 2, "去声");
        idle();
        assertEquals(View.GONE, list.getView().findViewById(R.id.mLayoutEmpty).getVisibility());
        assertEquals("video1 00:00:02 去声", row(list, 0));
    }

    @Test
    public void tapPlaysVideo() throws Exception {
        String path = video("a", 2, null);
        Activity main = StartApp.launch();
        rowView(list(main), 0).performClick();
        // The tap only records an intent on the main activity, so StartApp.start is needed to
        // create the player from it.
        VideoPlayActivity player = (VideoPlayActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        ShadowVideoView video = shadowOf(((VideoPlayFragment) player.fragment).videoView);
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("video1", player.toolbar.tvTitle.getText().toString());
    }

    @Test
    public void shareFromItemMenu() throws Exception {
        String path = video("a", 2, null);
        Activity main = StartApp.launch();
        chooseItem(main, 0);
        // The started intent is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT, so
        // the send intent is read from that extra.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.obtalio.record.fileProvider", uri.getAuthority());
        // Querying the shared Uri through the app's resolver checks that the provider serves the
        // real file: the display name is the file name and the size equals the file's byte length.
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("a.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(path).length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void deleteFromItemMenu() throws Exception {
        String kept = video("a", 2, null);
        String gone = video("b", 2, null);
        Activity main = StartApp.launch();
        // Menu entry 1 of the first row opens a confirmation dialog. The first row is the newest
        // video, b.
        chooseItem(main, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(gone).exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, a is the only stored row and the single child of the list view.
        assertEquals(kept, rows().get(0).videoPath);
        assertEquals(1, rows().size());
        assertEquals("video1 00:00:02 ", row(list(main), 0));
        assertEquals(1, ((ViewGroup) list(main).getView().findViewById(R.id.mRecyclerView)).getChildCount());
    }

    @Test
    public void renameFromLongPress() throws Exception {
        video("a", 2, null);
        Activity main = StartApp.launch();
        // A long press opens a dialog whose item 2 leads to the rename dialog.
        rowView(list(main), 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.nameInput.setText("holiday");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The new name is stored in the row and shown in place of the video1 label.
        assertEquals("holiday", rows().get(0).videoName);
        assertEquals("holiday 00:00:02 ", row(list(main), 0));
    }

    @Test
    public void saveToGalleryFromItemMenu() throws Exception {
        String path = video("a", 2, null);
        Activity main = StartApp.launch();
        // Entry 3 copies the file into the public Movies folder under its own file name. The
        // byte-for-byte comparison proves the content was copied, not just that a file was
        // created.
        chooseItem(main, 3);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "a.mp4");
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("已保存到相册:" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerMenuRenamesSharesSavesAndDeletes() throws Exception {
        String path = video("a", 2, null);
        Activity main = StartApp.launch();
        rowView(list(main), 0).performClick();
        // One player instance runs the four menu actions in order. Delete comes last because it
        // finishes the player.
        VideoPlayActivity player = (VideoPlayActivity) StartApp.start(shadowOf(main).getNextStartedActivity());

        menu(player, R.id.option_rename);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.nameInput.setText("trip");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Rename updates the toolbar title and the stored name while the player stays open.
        assertEquals("trip", player.toolbar.tvTitle.getText().toString());
        assertEquals("trip", rows().get(0).videoName);

        menu(player, R.id.option_share);
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        menu(player, R.id.option_save);
        // Here save is checked for the file's existence alone; the byte comparison is in the
        // item-menu test.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "a.mp4").exists());

        menu(player, R.id.option_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(path).exists());
        assertEquals(0, rows().size());
        // Deleting from the player finishes it. The main list, still alive underneath, falls back
        // to its empty layout.
        assertTrue(player.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list(main).getView().findViewById(R.id.mLayoutEmpty).getVisibility());
    }

    // ---- helpers ----

    /** A real H.264 clip of this many seconds in the app's video folder, known to the media framework, added as a row. */
    String video(String name, int seconds, String tag) throws Exception {
        // The clip goes into the app's external "screenshot" files folder, named after the
        // argument. It is a 64x112 test pattern at 10 frames per second for the given number of
        // seconds, with no audio.
        File file = new File(app.getExternalFilesDir("screenshot"), name + ".mp4");
        // The command is split on single spaces, so the file path must contain none.
        String cmd = "ffmpeg -v error -f lavfi -i testsrc=size=64x112:rate=10:duration=" + seconds
                + " -c:v libx264 -pix_fmt yuv420p -y " + file;
        // A nonzero FFmpeg exit fails the test here instead of later as a missing file.
        assertEquals(0, new ProcessBuilder(cmd.split(" ")).inheritIO().start().waitFor());
        // ffprobe prints the stream's width and height, then the container's duration and bit
        // rate, one value per line with no keys. info therefore holds them in that order; for a 3
        // s clip, info[2] is about "3.000000".
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration,bit_rate", "-of", "default=nw=1:nk=1", file.getPath()).start();
        String[] info = new String(probe.getInputStream().readAllBytes()).trim().split("\\s+");
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, info[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, info[1]);
        // The retriever takes the duration in milliseconds as text, so seconds are scaled and
        // rounded. For example, 3.000000 becomes "3000", which the list shows as 00:00:03.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(Double.parseDouble(info[2]) * 1000)));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, info[3]);
        // Metadata is registered before the row is added, so the retriever already knows the clip
        // when the app reads it.
        DBHelper.addVideo(app, path, tag);
        return path;
    }

    List<ScreenshotVideoInfo> rows() {
        // Loads every stored video row, in the order loadAll returns them.
        return DBHelper.getDaoSession(app).loadAll(ScreenshotVideoInfo.class);
    }

    /**
     * Returns the first MainFragment among the activity's support fragments, or null when none is
     * attached.
     */
    static MainFragment list(Activity main) {
        for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page instanceof MainFragment) return (MainFragment) page;
        }
        return null;
    }

    static View rowView(MainFragment list, int position) {
        // Idles first so pending list updates are laid out. The child index equals the row
        // position only while the list is scrolled to the top, which holds for these short lists.
        idle();
        return ((ViewGroup) list.getView().findViewById(R.id.mRecyclerView)).getChildAt(position);
    }

    /** "name length tag" as the row shows them. */
    static String row(MainFragment list, int position) {
        // Joins the three texts with single spaces, so an empty tag yields, for example, "video1
        // 00:00:03 " with a trailing space.
        View row = rowView(list, position);
        return text(row, R.id.mTvName) + " " + text(row, R.id.mTvTime) + " " + text(row, R.id.mTvTag);
    }

    static String text(View view, int id) {
        // If the id is missing, findViewById returns null and getText throws. If the id belongs to
        // a view that is not a TextView, the cast throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the first row's "more" and then the menu entry at this index. */
    static void chooseItem(Activity main, int index) {
        // Row 0 is the newest video. In these tests, entry 0 starts the share chooser, 1 the
        // delete confirmation and 3 the save to Movies.
        rowView(list(main), 0).findViewById(R.id.mImgMore).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    /** Opens the player's "more" menu and taps the entry with this id. */
    static void menu(VideoPlayActivity player, int id) {
        player.toolbar.imageRight.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the item looked up by id, so the entry's
        // position in the menu does not matter.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        idle();
    }

    static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock, unlike the 20
        // ms idle in VideoToolsTest.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
