/*
 * Launches the app through StartApp and checks that the screen it lands on is a MainActivity
 * holding exactly two fragments, a MainFragment and a MenuFragment.
 */
package com.obtalio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.obtalio.record.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.main.MainFragment;
import app.main.MenuFragment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void fresh() throws Exception {
        // Each test starts from StartApp's new process, before anything is launched.
        StartApp.newProcess();
    }

    @Test
    public void splashOpensMainScreenWithListAndToolsPages() throws Exception {
        // StartApp.launch returns the activity the app ends up showing, which this test checks is
        // the main screen and not the splash.
        Activity screen = StartApp.launch();

        assertTrue(screen instanceof MainActivity);
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : ((MainActivity) screen).getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        // The count is checked first, so an extra or duplicate fragment fails even when both
        // expected classes are present.
        assertEquals(2, pages.size());
        assertTrue(pages.contains(MainFragment.class));
        assertTrue(pages.contains(MenuFragment.class));
    }
}
