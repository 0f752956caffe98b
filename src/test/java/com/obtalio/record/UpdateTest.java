/*
 * Checks the update check made at start against a local HTTP server that serves a version.json and
 * a 64 KB update.apk. serve writes both files into a new temp folder, starts the server on a free
 * port, passes its base URL through the api.base.url system property and resets the app's statics;
 * the closer it returns is kept in a field and run in tearDown. Each test launches the app, waits
 * through AccountTest.await for the dialog, file or intent the update flow produces, taps a button
 * and checks the result, with assertInstalls covering the install intent.
 */
package com.obtalio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.obtalio.record.data.javabean.Version;
import com.obtalio.record.net.ApiFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import app.common.UpdateManager;
import app.util.CommonUtils;
import server.ApiStandIn;

/** Job 23: the update check at start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * MIME type that the install intent must carry.
     */
    static final String APK = "application/vnd.android.package-archive";
    /**
     * An optional update: versionCode 1000 is above the app's own code (versionRules shows that a
     * higher code needs an update), and forceUpdate is 0.
     */
    static final String OPTIONAL = "{\"versionCode\":1000,\"info\":\"修复若干问题\",\"apkUrl\":\"update.apk\",\"forceUpdate\":0}";
    /**
     * The same update, but forced: forceUpdate 1 is the only value versionRules shows isForce
     * accepting.
     */
    static final String FORCED = "{\"versionCode\":1000,\"info\":\"x\",\"apkUrl\":\"update.apk\",\"forceUpdate\":1}";
    /**
     * Kept in a field so tearDown can close the server even when a test fails midway.
     */
    private AutoCloseable server;

    @After
    public void tearDown() throws Exception {
        // Null for versionRules, which starts no server.
        if (server != null) server.close();
    }

    @Test
    public void noUpdateLetsTheToolsPageShareTheApp() throws Exception {
        // versionCode 0 is not above the app's code, so no dialog appears, yet the APK URL is
        // still recorded for sharing.
        server = serve("{\"versionCode\":0,\"apkUrl\":\"update.apk\",\"forceUpdate\":0}");
        StartApp.launch();
        // Polls until latestApkUrl is set; the relative apkUrl comes back resolved, ending in
        // /update.apk.
        AccountTest.await(() -> UpdateManager.latestApkUrl);
        assertTrue(UpdateManager.latestApkUrl.endsWith("/update.apk"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void optionalUpdateDownloadsWithNotificationAndInstalls() throws Exception {
        server = serve(OPTIONAL);
        Activity main = StartApp.launch();
        AlertDialog dialog = AccountTest.await(ShadowAlertDialog::getLatestAlertDialog);
        // The dialog message is a fixed lead line followed by the info field from version.json.
        assertEquals("本次更新包括\n修复若干问题", shadowOf(dialog).getMessage().toString());
        // Accepting an optional update downloads in the background with a notification; a toast
        // reports the start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始更新，可在通知栏中查看...", ShadowToast.getTextOfLatestToast());

        // The install activity is requested once the download ends, and the notification with this
        // id then shows the finished text.
        Intent install = AccountTest.await(() -> shadowOf(main).getNextStartedActivity());
        assertInstalls(install, 1000);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(19920120);
        assertEquals("下载完成", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void forcedUpdateDownloadsWithProgressDialogAndInstalls() throws Exception {
        server = serve(FORCED);
        Activity main = StartApp.launch();
        // In the forced flow, accepting shows a progress dialog that cannot be cancelled, and it
        // must be closed once the install intent is started.
        AccountTest.await(ShadowAlertDialog::getLatestAlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(progress).isCancelable());
        assertInstalls(AccountTest.await(() -> shadowOf(main).getNextStartedActivity()), 1000);
        assertFalse(progress.isShowing());
    }

    @Test
    public void refusingAForcedUpdateExits() throws Exception {
        server = serve(FORCED);
        StartApp.launch();
        AlertDialog dialog = AccountTest.await(ShadowAlertDialog::getLatestAlertDialog);
        // The current manager is saved so the finally block restores it rather than leaving none.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Putting the status in the message lets the catch block check that exit code 0
                // was requested.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if refusing did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void refusingOnWifiDownloadsSilently() throws Exception {
        server = serve(OPTIONAL);
        Activity main = StartApp.launch();
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Wi-Fi is reported as connected before the refusal, which is the case where the optional
        // update still downloads.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AccountTest.await(ShadowAlertDialog::getLatestAlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        File apk = new File(UpdateManager.instance.getApkPath(1000));
        // await keeps polling while the lambda returns null, so it waits until the file reaches 64
        // * 1024 = 65536 bytes, the size serve writes.
        AccountTest.await(() -> apk.length() == 64 * 1024 ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
        // A silent download must neither request an install nor post any notification.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void apkAlreadyDownloadedIsOfferedForInstall() throws Exception {
        server = serve(OPTIONAL);
        // getInstance before launch creates the manager so the APK path can be computed; the
        // 10-byte file at that path makes the dialog offer the update as already prepared.
        File apk = new File(UpdateManager.getInstance(RuntimeEnvironment.getApplication()).getApkPath(1000));
        Files.write(apk.toPath(), new byte[10]);
        Activity main = StartApp.launch();
        AlertDialog dialog = AccountTest.await(ShadowAlertDialog::getLatestAlertDialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("已为您准备好更新"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting a prepared update shows the install-failure hint toast and requests the
        // install directly.
        assertEquals("如遇安装失败，请前往应用市场手动更新", ShadowToast.getTextOfLatestToast());
        assertInstalls(shadowOf(main).getNextStartedActivity(), 1000);
    }

    /** An install intent for mobile_record_<code>.apk through the file provider, the file in place. */
    private static void assertInstalls(Intent install, int code) {
        // The install must be an ACTION_VIEW of a content URI naming mobile_record_<code>.apk,
        // with read permission granted to the installer and the file non-empty.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getPath().endsWith("/mobile_record_" + code + ".apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(UpdateManager.instance.getApkPath(code)).length() > 0);
    }

    @Test
    public void versionRules() {
        // A code equal to the app's own needs no update, and one higher does; isForce is true only
        // for forceUpdate 1, not for the default or for 2.
        Context context = RuntimeEnvironment.getApplication();
        Version version = new Version();
        version.versionCode = CommonUtils.getVersionCode(context);
        assertFalse(version.needUpdate(context));
        version.versionCode++;
        assertTrue(version.needUpdate(context));
        assertFalse(version.isForce());
        version.forceUpdate = 2;
        assertFalse(version.isForce());
        version.forceUpdate = 1;
        assertTrue(version.isForce());
    }

    /**
     * Starts the stand-in in-process with this version.json (and a 64 KB update.apk beside it),
     * points the app at it and drops what the previous test's app left in static fields.
     */
    static AutoCloseable serve(String versionJson) throws Exception {
        // A new temp folder per call, so files from one test never reach the next.
        File dir = Files.createTempDirectory("standin").toFile();
        Files.writeString(new File(dir, "version.json").toPath(), versionJson);
        Files.write(new File(dir, "update.apk").toPath(), new byte[64 * 1024]);
        // Port 0 lets the system pick a free port; the real port is read back from the server's
        // address to build the base URL.
        HttpServer server = new ApiStandIn(new File(dir, "version.json")).start(0);
        System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
        // Statics are reset after the property is set, so the API cache and the last APK URL from
        // an earlier test are dropped before the app starts.
        StartApp.newProcess();
        // The closer stops the server, removes the base URL property and clears cached API clients
        // so none keeps pointing at a port that is now closed.
        return () -> {
            server.stop(0);
            System.clearProperty("api.base.url");
            ApiFactory.apiCache.clear();
        };
    }
}
