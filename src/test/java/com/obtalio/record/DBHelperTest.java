/*
 * Checks that DBHelper.addVideo, in its three overloads, stores each video with a generated or
 * given name, tag and creation time, and that each call sends the main-list refresh broadcast.
 */
package com.obtalio.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** DBHelper's rules for video rows (the watermark-text history: VideoToolRulesTest). */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * The Robolectric application is used both as the Context for DBHelper and as the place to
     * read sent broadcasts.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws Exception {
        // Runs before every test, so each test starts from StartApp's new process.
        StartApp.newProcess();
    }

    @Test
    public void addVideoNamesByRowCountKeepsTagAndTellsTheList() {
        DBHelper.addVideo(app, "/v/a.mp4");
        DBHelper.addVideo(app, "/v/b.mp4", "截取");
        DBHelper.addVideo(app, "/v/c.mp4", "trip", null, 42);
        List<String> rows = new ArrayList<>();
        for (ScreenshotVideoInfo row : DBHelper.getDaoSession(app).loadAll(ScreenshotVideoInfo.class)) {
            // createTime is shown as "42" only when it equals the value passed explicitly, and as
            // "now" otherwise, so the expected string does not depend on the clock.
            rows.add(row.videoName + " " + row.videoPath + " [" + row.tag + "] " + (row.createTime == 42 ? "42" : "now"));
        }
        // The first two rows get video1 and video2 as names, one per row in order, and an empty
        // tag unless one is passed. The third row keeps the name "trip", an empty tag for its null
        // argument, and the given time 42.
        assertEquals("[video1 /v/a.mp4 [] now, video2 /v/b.mp4 [截取] now, trip /v/c.mp4 [] 42]", rows.toString());
        int refreshes = 0;
        // The shadow application records every broadcast sent, and only those with the main-list
        // refresh action are counted.
        for (Intent sent : shadowOf((android.app.Application) app).getBroadcastIntents()) {
            if ("com.spirit.record.ACTION_MAIN_REFRESH".equals(sent.getAction())) refreshes++;
        }
        // Three calls give three refreshes, one per addVideo.
        assertEquals(3, refreshes);
    }
}
