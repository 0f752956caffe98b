/*
 * Checks the refusals and error paths of the video tools, using VideoToolsTest's helpers to start
 * screens, drag the range and wait for toasts. Each refusal test confirms without a valid choice,
 * then asserts the toast and that no screen starts or the current one stays open. The failure
 * tests use broken(), a text file that the media retriever reports as a 2 s video. The screens
 * accept it while FFmpeg rejects it, and an unchanged row count shows no output row was added. The
 * last tests cover the doodle pen's settings and the text-watermark history.
 */
package com.obtalio.record;

import static com.obtalio.record.VideoToolsTest.click;
import static com.obtalio.record.VideoToolsTest.clip;
import static com.obtalio.record.VideoToolsTest.cutScreen;
import static com.obtalio.record.VideoToolsTest.drag;
import static com.obtalio.record.VideoToolsTest.rangeScreen;
import static com.obtalio.record.VideoToolsTest.rows;
import static com.obtalio.record.VideoToolsTest.tapFirstVideo;
import static com.obtalio.record.VideoToolsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.WaterMarkText;
import com.obtalio.record.ui.menu.AddTextWaterMarkActivity;
import com.obtalio.record.ui.menu.VideoDurationSelectActivity;
import com.obtalio.record.ui.menu.VideoMegerActivity;
import com.obtalio.record.ui.menu.VideoSelectActivity;
import com.obtalio.record.ui.menu.WaterMarkEntryActivity;
import com.obtalio.record.widget.BorderTouchView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.video.edit.WaterMarkEntryFragment;

/** The rules and error paths of the video tools. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolRulesTest {

    /**
     * A new temporary folder per test holds the clips and broken files and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws Exception {
        StartApp.newProcess();
    }

    @Test
    public void nothingSelectedIsRefused() throws Exception {
        clip(tmp.getRoot(), "a");
        // Confirming with nothing picked leaves a toast and starts no next screen.
        Activity select = StartApp.start(VideoSelectActivity.createIntent(app, 1).intent);
        click(select, R.id.mTvRight);
        assertEquals("请至少选择1个视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void mergeNeedsTwoVideos() throws Exception {
        String a = clip(tmp.getRoot(), "a");
        clip(tmp.getRoot(), "b");
        // The merge screen is started with clip a's path. Confirming without further taps gives
        // the at-least-two toast and keeps the screen open.
        Activity merge = StartApp.start(VideoMegerActivity.createIntent(app, a));
        click(merge, R.id.mTvRight);
        assertEquals("请至少选择2个视频", ShadowToast.getTextOfLatestToast());
        assertFalse(merge.isFinishing());
    }

    @Test
    public void cutOfTheWholeVideoIsRefused() throws Exception {
        String a = clip(tmp.getRoot(), "a");
        // Without a drag, the range still spans the whole clip, which the screen refuses as no
        // segment chosen.
        Activity range = rangeScreen(StartApp.start(VideoDurationSelectActivity.createIntent(app, 1, a).intent));
        click(range, R.id.mTvRight);
        assertEquals("您还未选中任何片段", ShadowToast.getTextOfLatestToast());
        assertFalse(range.isFinishing());
    }

    @Test
    public void cutScreenKeepsItsDurationAndSizeLimits() throws Exception {
        String a = clip(tmp.getRoot(), "a");
        // The limits are 1 s for duration and -1 for size. Moving the left edge only to 0.3 of the
        // width keeps a span the screen judges longer than 1 s.
        Activity cut = cutScreen(a, 1, -1);
        drag(cut, R.id.mBorderTouchView, 0.3f);
        click(cut, R.id.mTvRight);
        assertEquals("请将时间控制在1秒以内", ShadowToast.getTextOfLatestToast());
        // With a 0 MB size limit, the 0.6 drag is still refused with the size toast.
        cut = cutScreen(a, -1, 0);
        drag(cut, R.id.mBorderTouchView, 0.6f);
        click(cut, R.id.mTvRight);
        assertEquals("请将视频大小控制在0MB以内", ShadowToast.getTextOfLatestToast());
        // The source clip is the sole row: neither refused cut added one.
        assertEquals(1, rows().size());
    }

    @Test
    public void rangeHandlesStayApartAndTheViewDrawsFromEachConstructor() throws Exception {
        Activity cut = cutScreen(clip(tmp.getRoot(), "a"), -1, -1);
        BorderTouchView border = cut.findViewById(R.id.mBorderTouchView);
        // Dragging to 1.5 times the width pushes the left handle past the right one. It must stop
        // minRange short of the right handle, within 0.01.
        drag(border, 1.5f);
        assertEquals(border.right - border.minRange, border.left, 0.01f);
        // Views from both constructors, the second with null attributes, must lay out and draw
        // into a 100x20 bitmap without throwing. Nothing else is asserted.
        for (BorderTouchView view : new BorderTouchView[]{new BorderTouchView(cut), new BorderTouchView(cut, null, 0)}) {
            view.layout(0, 0, 100, 20);
            view.draw(new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void ffmpegFailuresAreToasted() throws Exception {
        String bad = broken("bad");
        broken("bad2");
        // Type 0 of the duration screen makes a GIF and type 1 cuts; each has its own failure
        // toast, and both must leave the screen open.
        for (int type = 0; type <= 1; type++) {
            Activity range = rangeScreen(StartApp.start(VideoDurationSelectActivity.createIntent(app, type, bad).intent));
            drag(range, R.id.mBorderTouchView, 0.6f);
            click(range, R.id.mTvRight);
            toast(type == 0 ? "gif转换失败" : "视频裁剪错误");
            assertFalse(range.isFinishing());
        }
        // Select type 4 starts the sound removal straight from the tap, with no further screen.
        Activity mute = StartApp.start(VideoSelectActivity.createIntent(app, 4).intent);
        tapFirstVideo(mute);
        toast("声音去除失败");
        Activity merge = StartApp.start(VideoMegerActivity.createIntent(app, bad));
        ((ViewGroup) merge.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        click(merge, R.id.mTvRight);
        toast("合并错误:多段录屏合并时发生错误");
        Activity cut = cutScreen(bad, -1, -1);
        drag(cut, R.id.mBorderTouchView, 0.6f);
        click(cut, R.id.mTvRight);
        toast("视频裁剪错误");
        // The two broken rows are the only rows, so no failed tool added an output row.
        assertEquals(2, rows().size());
    }

    @Test
    public void watermarkNeedsAMarkAndToastsFfmpegFailure() throws Exception {
        WaterMarkEntryActivity mark = (WaterMarkEntryActivity) StartApp.start(WaterMarkEntryActivity.createIntent(app, broken("bad")).intent);
        // Confirming before any doodle or sticker is refused.
        click(mark, R.id.mTvRight);
        assertEquals("请先添加水印", ShadowToast.getTextOfLatestToast());
        // One doodle stroke is enough for the confirm to reach FFmpeg, which fails on the broken
        // file while the screen stays open.
        drag(((WaterMarkEntryFragment) mark.fragment).doodleView, 0.5f);
        click(mark, R.id.mTvRight);
        toast("抱歉，水印添加失败");
        assertFalse(mark.isFinishing());
    }

    @Test
    public void doodleTakesColourThicknessAlphaUndoAndClear() throws Exception {
        WaterMarkEntryActivity mark = (WaterMarkEntryActivity) StartApp.start(WaterMarkEntryActivity.createIntent(app, clip(tmp.getRoot(), "a")).intent);
        WaterMarkEntryFragment page = (WaterMarkEntryFragment) mark.fragment;
        // Thickness 40 and alpha 30 are set before the colour tap and the strokes. The asserts pin
        // the mapping: width is 40 / 2 = 20, and alpha progress 30 gives 70 % opacity, (int) (0.7f
        // * 255) = 178.
        page.binding.mTouchThick.setProgress(40, 1);
        page.binding.mTouchAlpah.setProgress(30, 1);
        click(mark, R.id.mCircleView1);
        drag(page.doodleView, 0.5f);
        drag(page.doodleView, 0.3f);
        // Paint 1 belongs to the second stroke. Only the colour's low 24 bits are compared, since
        // alpha is checked on its own.
        Paint paint = page.doodleView.paints.get(1);
        assertEquals(20f, paint.getStrokeWidth(), 0.01);
        assertEquals((int) (0.7f * 255), paint.getAlpha());
        assertEquals(0xff0000, paint.getColor() & 0xffffff);
        // Undo drops one of the two paths, and clear removes the rest.
        click(mark, R.id.mBtnRevoke);
        assertEquals(1, page.doodleView.getTouchPaths().size());
        click(mark, R.id.mBtnClear);
        assertEquals(0, page.doodleView.getTouchPaths().size());
    }

    @Test
    public void textHistoryShowsTwelveSkipsDuplicatesDeletesAndClears() throws Exception {
        for (int i = 1; i <= 13; i++) DBHelper.addWaterMarkText("t" + i, 0, "#000000", 1f);
        Activity editor = StartApp.start(AddTextWaterMarkActivity.createIntent(app).intent);
        ViewGroup history = editor.findViewById(R.id.mLayoutHistoryContainer);
        // The history shows newest first in rows of four: t13 to t10, t9 to t6, t5 to t2. Twelve
        // texts fill three rows, t1 is left out, and the third row's first cell is t5.
        assertEquals(3, history.getChildCount());
        assertEquals("t13", ((android.widget.TextView) history.getChildAt(0).findViewById(R.id.mTvItem)).getText().toString());
        ((ViewGroup) history.getChildAt(2)).getChildAt(0).performClick();
        assertEquals("t5", ((EditText) editor.findViewById(R.id.mEtText)).getText().toString());
        // Adding t5 again keeps the count at 13, so a repeated text is not stored twice.
        click(editor, R.id.mBtnAdd);
        assertEquals(13, texts());
        // The screen is reopened so its history is read again from storage.
        editor = StartApp.start(AddTextWaterMarkActivity.createIntent(app).intent);
        history = editor.findViewById(R.id.mLayoutHistoryContainer);
        // The first delete icon inside the first history row removes one stored text.
        history.getChildAt(0).findViewById(R.id.mImgDel).performClick();
        assertEquals(12, texts());
        click(editor, R.id.mImgClear);
        // Clearing asks for confirmation. After the positive button, no stored text and no history
        // row remains.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        VideoToolsTest.idle();
        assertEquals(0, texts());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.mLayoutHistoryContainer)).getChildCount());
    }

    /** A file that is no video, known to the media retriever as one (so only FFmpeg fails), in the video list. */
    String broken(String name) throws Exception {
        File file = new File(tmp.getRoot(), name + ".mp4");
        // The bytes are plain text, so FFmpeg cannot decode the file.
        Files.write(file.toPath(), "no video".getBytes());
        // Metadata registered under the path and the file Uri makes the screens treat the file as
        // a 2 s, 64x64 video.
        VideoToolsTest.register(file.getPath());
        DBHelper.addVideo(app, file.getPath());
        return file.getPath();
    }

    long texts() {
        // Counts stored watermark texts in the database rather than in the history view.
        return DBHelper.getDaoSession(app).queryBuilder(WaterMarkText.class).count();
    }

    static void toast(String text) throws Exception {
        // Failures are reported from the tool's background work, so the latest toast is polled
        // until its text matches, within waitFor's limit.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
