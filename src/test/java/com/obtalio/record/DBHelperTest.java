package com.obtalio.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.db.bean.WaterMarkText;
import com.obtalio.record.ui.menu.AddTextWaterMarkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** DBHelper's rules for video rows and the watermark-text history. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        DBHelper.daoMaster = null;
        DBHelper.daoSession = null;
    }

    @Test
    public void addVideoNamesByRowCountKeepsTagAndTellsTheList() {
        DBHelper.addVideo(app, "/v/a.mp4");
        DBHelper.addVideo(app, "/v/b.mp4", "截取");
        DBHelper.addVideo(app, "/v/c.mp4", "trip", null, 42);
        List<String> rows = new ArrayList<>();
        for (ScreenshotVideoInfo row : DBHelper.getDaoSession(app).loadAll(ScreenshotVideoInfo.class)) {
            rows.add(row.videoName + " " + row.videoPath + " [" + row.tag + "] " + (row.createTime == 42 ? "42" : "now"));
        }
        assertEquals("[video1 /v/a.mp4 [] now, video2 /v/b.mp4 [截取] now, trip /v/c.mp4 [] 42]", rows.toString());
        int refreshes = 0;
        for (Intent sent : shadowOf((android.app.Application) app).getBroadcastIntents()) {
            if ("com.spirit.record.ACTION_MAIN_REFRESH".equals(sent.getAction())) refreshes++;
        }
        assertEquals(3, refreshes);
    }

    @Test
    public void textHistoryKeepsTheNewestTwelve() {
        for (int i = 1; i <= 13; i++) DBHelper.addWaterMarkText("t" + i, 0, "#ffffff", 1f);
        List<WaterMarkText> history = DBHelper.getWaterMarkTextHistoryList();
        assertEquals(12, history.size());
        assertEquals("t13", history.get(0).text);
        assertEquals("t2", history.get(11).text);
    }

    @Test
    public void addingAKnownTextDoesNotStoreItTwice() {
        DBHelper.addWaterMarkText("Hi", 0, "#ffffff", 1f);
        Activity screen = Robolectric.buildActivity(AddTextWaterMarkActivity.class,
                new Intent(app, AddTextWaterMarkActivity.class)).setup().get();
        add(screen, "Hi");
        assertEquals(1, DBHelper.getWaterMarkTextHistoryList().size());
        add(screen, "Yo");
        List<WaterMarkText> history = DBHelper.getWaterMarkTextHistoryList();
        assertEquals("Yo", history.get(0).text);
        assertEquals("Hi", history.get(1).text);
        assertEquals(2, history.size());
    }

    static void add(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.mEtText)).setText(text);
        screen.findViewById(R.id.mBtnAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
