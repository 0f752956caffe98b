/*
 * Drives the app's shell screens through real taps under Robolectric: the privacy consent dialog,
 * the two main tabs, settings, About, the web page and the tools page, followed by checks of the
 * rules those screens depend on. Each test starts from StartApp.launch, which follows the
 * launcher's redirects until MainActivity stays. Robolectric records the activities a tap asks for
 * but does not create them, so nextStarted reads the recorded intent and StartApp.start builds it.
 * The toolsPage and openSettings helpers chain these steps: dismiss the consent dialog, open the
 * tools tab, then tap the settings icon.
 */
package com.obtalio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalio.record.common.SimpleToolbar;
import com.obtalio.record.ui.login.CodeLoginActivity;
import com.obtalio.record.ui.main.MainActivity;
import com.obtalio.record.ui.menu.VideoMegerActivity;
import com.obtalio.record.ui.menu.VideoSelectActivity;
import com.obtalio.record.ui.setting.AboutMeActivity;
import com.obtalio.record.ui.setting.SettingActivity;
import com.obtalio.record.ui.web.WebViewActivity;
import com.obtalio.record.widget.SlipButton;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import app.common.ClickableSpanItem;
import app.common.UpdateManager;
import app.main.MainFragment;
import app.main.MainPagerAdapter;
import app.main.MainTabHolder;
import app.main.MenuFragment;
import app.privacy.PrivacyDialog;
import app.settings.RecordSettings;
import app.util.CommonUtils;
import app.util.PrefHelper;
import app.videolist.presenter.NumberListPresenter;
import app.videolist.presenter.VideoListPresenter;

/** Jobs 2-6 and 10: privacy consent, main tabs, settings, About, web page, tools page; then their rules. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * Runs before every test so each one begins with the app's static singletons, caches and last
     * click time unset; otherwise values saved or loaded by an earlier test would leak into the
     * next.
     */
    @Before
    public void freshStatics() throws Exception {
        StartApp.newProcess();
    }

    // ---- job 2: privacy consent

    @Test
    public void consentAgreeStoresFlagClosesDialogAndIsNotAskedAgain() throws Exception {
        // On a fresh process no consent flag is stored, so reaching MainActivity shows the privacy
        // dialog, and the latest recorded dialog is that one.
        MainActivity main = (MainActivity) StartApp.launch();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Confirming is what writes the flag; the check below reads it with the default false, so
        // a missing value fails the assertion rather than passing.
        dialog.confirmButton.performClick();

        assertFalse(dialog.isShowing());
        assertEquals(true, PrefHelper.getInstance(main).getValue(123, "splashPrivacyAgree", false));
        // Clears the recorded dialogs so the null check after the second start sees only dialogs
        // shown by that start.
        ShadowDialog.reset();
        // MainActivity is started directly the second time; because the flag is now stored, no
        // dialog may appear.
        StartApp.start(new Intent(main, MainActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentDisagreeClosesTheApp() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        // A one-element array lets the anonymous SecurityManager record the exit status; -1 stays
        // only if System.exit is never called.
        int[] exit = {-1};
        // With this manager installed, System.exit throws instead of stopping the JVM that runs
        // the tests; checkPermission is empty so every other check passes, including the later
        // setSecurityManager(null).
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        // The click is expected to end in the SecurityException; the finally block removes the
        // manager either way so later tests can exit normally.
        try {
            dialog.cancelButton.performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // Disagreeing must finish the activity, request exit status 0 and leave the consent flag
        // unset.
        assertTrue(main.isFinishing());
        assertEquals(0, exit[0]);
        assertEquals(false, PrefHelper.getInstance(main).getValue(123, "splashPrivacyAgree", false));
    }

    @Test
    public void consentLinksOpenAgreementAndPrivacyPages() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();

        // clickSpan fires the single ClickableSpanItem over the link text; the page opens as a
        // WebViewActivity that carries TITLE and URL extras.
        clickSpan(dialog.messageView, "《用户协议》");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("TITLE"));
        assertTrue(page.getStringExtra("URL").endsWith("/user-protocol.html"));

        clickSpan(dialog.messageView, "《隐私政策》");
        page = shadowOf(main).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("TITLE"));
        assertTrue(page.getStringExtra("URL").endsWith("/pri-protocol.html"));

        // The joining word between the two links still carries exactly one ClickableSpanItem
        // (clickSpan asserts this), yet tapping it must start no activity.
        clickSpan(dialog.messageView, "和");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- job 3: main tabs

    @Test
    public void tabClickAndSwipeSwitchPages() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        // The selected tab label uses R.color.spirit_c1; the other label must show a different
        // colour.
        int selected = ContextCompat.getColor(main, R.color.spirit_c1);
        assertEquals(0, main.binding.viewPager.getCurrentItem());

        // Tapping the tools tab layout moves the pager to page 1 and colours the subtitle label as
        // selected.
        main.findViewById(R.id.mLayoutMenu).performClick();
        assertEquals(1, main.binding.viewPager.getCurrentItem());
        assertEquals(selected, main.binding.textSubtitle.getCurrentTextColor());
        assertFalse(selected == main.binding.textTitle.getCurrentTextColor());

        // Dragging from 20% to 80% of the width pulls the content rightwards, back to page 0, and
        // the title label takes the selected colour.
        swipe(main.binding.viewPager, 0.2f, 0.8f);
        assertEquals(0, main.binding.viewPager.getCurrentItem());
        assertEquals(selected, main.binding.textTitle.getCurrentTextColor());

        // The reverse drag from 80% to 20% returns to page 1.
        swipe(main.binding.viewPager, 0.8f, 0.2f);
        assertEquals(1, main.binding.viewPager.getCurrentItem());
    }

    // ---- job 4: settings (opened from the tools page's header)

    @Test
    public void settingsSwitchesSavedAndReadBackByRecordSettings() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals("设置", settings.toolbar.tvTitle.getText().toString());
        assertEquals("v1.0.0", ((TextView) settings.findViewById(R.id.mTvVersion)).getText().toString());
        SlipButton audio = settings.findViewById(R.id.mSlipBtnAudio);
        SlipButton shake = settings.findViewById(R.id.mSlipBtnShake);
        SlipButton landscape = settings.findViewById(R.id.mSlipBtnLandScape);
        // Defaults on a fresh process: audio on, shake stop off, landscape off.
        assertTrue(audio.checked);
        assertFalse(shake.checked);
        assertFalse(landscape.checked);

        // Each tap toggles one switch, and the toggle must be saved at once, since nothing else is
        // done before the stored values are read.
        audio.performClick();
        shake.performClick();
        landscape.performClick();

        // The stored state is checked through RecordSettings and PrefHelper rather than the
        // switches: audio off gives isWithAudio false, and landscape on gives orientation 1.
        RecordSettings record = RecordSettings.getInstance();
        assertFalse(record.isWithAudio());
        assertEquals(1, record.getRecOrientation());
        assertTrue(PrefHelper.getInstance(settings).getBoolean(0, "RECORD_STOP_BY_SHAKE", false));
        // A second settings screen built from getStartIntent must read the saved values back into
        // its switches.
        SettingActivity again = (SettingActivity) StartApp.start(SettingActivity.getStartIntent(settings));
        assertFalse(((SlipButton) again.findViewById(R.id.mSlipBtnAudio)).checked);
        assertTrue(((SlipButton) again.findViewById(R.id.mSlipBtnShake)).checked);
        assertTrue(((SlipButton) again.findViewById(R.id.mSlipBtnLandScape)).checked);
    }

    @Test
    public void settingsVersionRowChecksForUpgrade() throws Exception {
        SettingActivity settings = openSettings();
        // Records each upgrade callback in order, so the final string shows both which callbacks
        // fired and how many.
        List<String> calls = new ArrayList<>();
        // The listener is placed in the upgrade library's static field; the finally block sets it
        // back to null so no later test receives these callbacks.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override public void onUpgradeFailed(boolean manual) { calls.add("failed"); }
            @Override public void onUpgradeSuccess(boolean manual) { calls.add("success"); }
            @Override public void onUpgradeNoVersion(boolean manual) { calls.add("none"); }
            @Override public void onUpgrading(boolean manual) { calls.add("upgrading " + manual); }
            @Override public void onDownloadCompleted(boolean manual) { calls.add("downloaded"); }
        };
        try {
            settings.findViewById(R.id.mLayoutVersion).performClick();
            // Running the main looper delivers callbacks posted to it before the list is checked.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Beta.upgradeStateListener = null;
        }
        // Exactly one callback, onUpgrading with manual true, shows that the version row starts a
        // manual check and that nothing else was reported.
        assertEquals("[upgrading true]", calls.toString());
    }

    // ---- jobs 5 and 6: About and the web page (rows of the settings screen)

    @Test
    public void aboutOpensFromSettingsAndBackCloses() throws Exception {
        SettingActivity settings = openSettings();
        // The About row only records an intent; StartApp.start then builds the activity it names.
        settings.findViewById(R.id.mLayoutAbout).performClick();
        AboutMeActivity about = (AboutMeActivity) StartApp.start(shadowOf(settings).getNextStartedActivity());
        assertEquals("关于我们", about.toolbar.tvTitle.getText().toString());

        // Tapping the toolbar's left image must finish the activity.
        about.toolbar.imageLeft.performClick();

        assertTrue(about.isFinishing());

        // any other base listener is told of the back tap
        List<View> backs = new ArrayList<>();
        // After the base listener is replaced, a tap on the left text must reach onBackClick
        // exactly once, with the tapped view as its argument.
        about.toolbar.setBaseOnClickListener(new SimpleToolbar.ToolbarClickListener() {
            @Override
            public void onBackClick(View v) {
                backs.add(v);
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        about.toolbar.tvLeft.performClick();
        assertEquals(List.of(about.toolbar.tvLeft), backs);
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() throws Exception {
        SettingActivity settings = openSettings();
        // The privacy row opens WebViewActivity; its intent is kept so its URL extra can be
        // compared with what the WebView loaded.
        settings.findViewById(R.id.mLayoutPrivacy).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        WebViewActivity web = (WebViewActivity) StartApp.start(intent);

        assertEquals("隐私政策", web.toolbar.tvTitle.getText().toString());
        WebView webView = web.findViewById(R.id.mWebView);
        // The WebView must have loaded exactly the URL passed in the intent.
        assertEquals(intent.getStringExtra("URL"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(intent.getStringExtra("URL").endsWith("/pri-protocol.html"));
        // The page's WebView settings must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // The license row opens the same activity with the agreement title.
        settings.findViewById(R.id.mLayoutLicense).performClick();
        web = (WebViewActivity) StartApp.start(shadowOf(settings).getNextStartedActivity());
        assertEquals("用户协议", web.toolbar.tvTitle.getText().toString());
    }

    // ---- job 10: tools page

    @Test
    public void toolsPageEntriesOpenTheirScreens() throws Exception {
        MainActivity main = toolsPage();
        // The tools entries are located by label through withText over the whole window; the row
        // is the label's parent, and the tap goes there.
        View tools = main.getWindow().getDecorView();

        // Tapping the name opens the login screen; the settings icon opens settings.
        main.findViewById(R.id.mTvName).performClick();
        assertEquals(CodeLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.mImgSetting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        UpdateManager.latestApkUrl = "update.apk"; // what the update check at start leaves
        ((View) withText(tools, "分享给好友").getParent()).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent, and its text must contain the
        // download label.
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("下载地址"));

        // Labels and their expected TYPE extras are paired by index: the first four entries give
        // 0, 1, 3 and 4, all opening VideoSelectActivity.
        String[] labels = {"视频转gif", "视频截取", "添加水印", "去除声音"};
        int[] types = {0, 1, 3, 4};
        for (int i = 0; i < labels.length; i++) {
            // CommonUtils.lastClickTime is zeroed before each tap, so a tap made just after the
            // previous one is handled as if no earlier click were recorded.
            CommonUtils.lastClickTime = 0;
            ((View) withText(tools, labels[i]).getParent()).performClick();
            Intent select = nextStarted(main);
            assertEquals(VideoSelectActivity.class.getName(), select.getComponent().getClassName());
            assertEquals(types[i], select.getIntExtra("TYPE", -1));
        }
        // The merge entry is the one tool here that opens its own screen, VideoMegerActivity,
        // rather than the select screen.
        CommonUtils.lastClickTime = 0;
        ((View) withText(tools, "视频合并").getParent()).performClick();
        assertEquals(VideoMegerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    // ---- rules these jobs rest on

    @Test
    public void pagerAdapterBuildsListAndToolsPagesAndJoinsTheListPage() throws Exception {
        // The pager adapter must hold exactly two pages.
        MainActivity main = (MainActivity) StartApp.launch();
        MainPagerAdapter adapter = (MainPagerAdapter) main.binding.viewPager.getAdapter();
        assertEquals(2, adapter.getCount());

        // Page 0 is the video list fragment: its presenter is a VideoListPresenter, its listener
        // is the MainTabHolder, and MainActivity's menuPresenter is that same object (compared by
        // identity).
        MainFragment list = (MainFragment) adapter.getItem(0);
        assertTrue(list.presenter instanceof VideoListPresenter);
        assertTrue(list.listener instanceof MainTabHolder);
        assertTrue(main.menuPresenter == list);
        // Page 1 is the tools fragment, backed by a NumberListPresenter.
        assertTrue(((MenuFragment) adapter.getItem(1)).presenter instanceof NumberListPresenter);
    }

    @Test
    public void scrollingTheVideoListFadesTheRecordButton() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        // The list's RecyclerView is reached through menuPresenter's view, which the pager test
        // above shows to be page 0.
        RecyclerView list = main.menuPresenter.getView().findViewById(R.id.mRecyclerView);

        // While the list is scrolling the record button container fades to alpha 0.1; stopping the
        // scroll brings it back to 1 (tolerance 0.001).
        list.smoothScrollBy(0, 200);
        assertEquals(0.1f, main.binding.relativeContainer.getAlpha(), 0.001f);
        list.stopScroll();
        assertEquals(1f, main.binding.relativeContainer.getAlpha(), 0.001f);
    }

    @Test
    public void shareWaitsForTheUpdateCheckAndFillerSlotsDoNothing() throws Exception {
        // Here latestApkUrl stays null because newProcess cleared it and this test sets no value,
        // so sharing shows the network error toast instead of starting an activity.
        MainActivity main = toolsPage();
        View tools = main.getWindow().getDecorView();

        ((View) withText(tools, "分享给好友").getParent()).performClick();
        assertEquals("网络错误，请稍后重试...", ShadowToast.getTextOfLatestToast());
        // The second child of the second box row is a filler slot; tapping it must start nothing.
        ViewGroup secondRow = main.findViewById(R.id.mLayoutBoxChild2);
        secondRow.getChildAt(1).performClick();
        assertNull(nextStarted(main));
    }

    // ---- helpers

    private static MainActivity toolsPage() throws Exception {
        // The privacy dialog shown on a fresh launch is dismissed before the tools tab is tapped.
        MainActivity main = (MainActivity) StartApp.launch();
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.mLayoutMenu).performClick();
        // Running the main looper lets the tab switch finish, so the tools page's views can be
        // found by id.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static SettingActivity openSettings() throws Exception {
        // Settings is reached the way a user reaches it, through the tools page header's icon.
        MainActivity main = toolsPage();
        main.findViewById(R.id.mImgSetting).performClick();
        return (SettingActivity) StartApp.start(nextStarted(main));
    }

    private static Intent nextStarted(Activity activity) {
        // The looper is run first because a tap may post the work that starts the activity;
        // without it the recorded intent could still be missing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void clickSpan(TextView view, String text) {
        // The view's text must be a Spanned; spans are looked up over the exact range of the first
        // occurrence of text, and exactly one ClickableSpanItem must overlap it.
        Spanned spanned = (Spanned) view.getText();
        int at = spanned.toString().indexOf(text);
        ClickableSpanItem[] spans = spanned.getSpans(at, at + text.length(), ClickableSpanItem.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the label, or
     * null when no view matches; hidden views are searched too.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drags across the pager from one fraction of its width to another, as a finger does. */
    private static void swipe(View pager, float from, float to) {
        // The drag runs along the vertical middle of the pager; a width of 0 would mean layout has
        // not happened yet, so the assertion stops there.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        int w = pager.getWidth();
        assertTrue(w > 0);
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * from, y, 0));
        // Ten moves spaced 10 ms apart; for a width of 1000 and a drag from 0.2 to 0.8, x runs
        // 260, 320 and so on up to 800, and the up event lands at 800 at t+110.
        for (int i = 1; i <= 10; i++) {
            float x = w * (from + (to - from) * i / 10f);
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * to, y, 0));
        // Running the main looper lets the pager settle on its new page before the caller reads
        // getCurrentItem.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
