/*
 * Drives screen recording end to end on the fake device from RecordDevice. Each test gets a new
 * process, the installed device and a launched MainActivity. Helpers open the record popup, answer
 * the consent request (code 1) and permission requests, and wait for the recorder to run and write
 * a frame. Tests then check what the app shows, stores and lists. tearDown stops any recording
 * left running and waits for its threads, because ScreenRecorder, RecordSettings, DBHelper's
 * session and CommonUtils.lastClickTime are static and would otherwise reach the next test.
 */
package com.obtalio.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalio.record.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.service.CameraService;
import com.obtalio.record.service.FloatService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.AppSingleton;
import app.common.ShakeDetector;
import app.privacy.RecordPopWindow;
import app.settings.RecordSettings;
import app.ui.menu.holder.CameraFloatView;
import app.ui.menu.holder.RecordFloatView;
import app.util.CommonUtils;
import app.util.PrefHelper;
import project.lib.record.ScreenRecorder;
import project.lib.record.encoder.MicRecorder;
import project.lib.record.encoder.Recorder;

/**
 * The shadow supplies MediaCodec.createInputSurface for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordDevice.ShadowEncoderSurface.class)
public class RecordingTest {
    /**
     * The launched main screen, replaced in every setUp.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The order matters: a new process first, then the device, then the launch, so the app
        // starts with codecs and permissions already in place.
        StartApp.newProcess();
        RecordDevice.install();
        main = (MainActivity) StartApp.launch();
    }

    /** A recording left running is stopped and finished here, not on the threads of the next test. */
    @After
    public void tearDown() throws Exception {
        // Session and mic are read before stopping, so the wait can still watch this session's
        // worker and mic thread after the stop.
        Recorder session = RecordDevice.session();
        MicRecorder mic = session == null ? null : session.audioEncoder;
        ScreenRecorder.getInstance().stopRecording();
        // With no session there is nothing to wait for. Otherwise the wait ends only once the
        // worker is gone and the mic thread, if any, has ended.
        if (session != null) RecordDevice.until(() -> session.worker == null && (mic == null || !mic.thread.isAlive()));
        // the static session would show this test's rows to the next test class
        DBHelper.daoMaster = null;
        DBHelper.daoSession = null;
    }

    RecordPopWindow openPopup() {
        // Clicking the add view opens the popup, which the activity keeps in menuPopup.
        main.findViewById(R.id.mLayoutAdd).performClick();
        return main.menuPopup;
    }

    /** Answers the consent screen the app opened with request code 1. */
    void consent() throws Exception {
        consent(Activity.RESULT_OK, RecordDevice.consent());
    }

    void consent(int result, Intent data) throws Exception {
        ShadowActivity shadow = shadowOf(main);
        // The consent request may be started later from the main looper, so it is waited for, not
        // read at once.
        RecordDevice.until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The app must ask with request code 1, because the result is delivered back under that
        // request.
        assertEquals(1, request.requestCode);
        shadow.receiveResult(request.intent, result, data);
        // Idling runs the app's result handling before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a recording with the popup's start button and the consent; the display renders a frame. */
    Recorder record() throws Exception {
        // Zeroed before the start click, as in every test here that clicks start after an earlier
        // click.
        CommonUtils.lastClickTime = 0;
        openPopup().views.startRecordButton.performClick();
        consent();
        return recording();
    }

    /** Waits for the recorder to run, then the display renders a frame into it. */
    static Recorder recording() throws Exception {
        // A session with a muxer is taken as a running recorder.
        RecordDevice.until(() -> RecordDevice.session() != null && RecordDevice.session().muxer != null);
        Recorder session = RecordDevice.session();
        // Metadata is registered for the destination path before any frame, so it is already there
        // when the finished file is read.
        RecordDevice.describe(session.dstPath);
        RecordDevice.renderFrame(session);
        // A non-empty file shows the frame went through the encoder and muxer.
        RecordDevice.until(() -> new File(session.dstPath).length() > 0);
        return session;
    }

    static void tap(View view) {
        // A down and up at (5,5), then an idle so click handlers posted by the view run before the
        // caller asserts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    int listed() {
        // The menu presenter's list holds one item per stored video, so its count is used as the
        // number of listed recordings.
        RecyclerView list = main.menuPresenter.getView().findViewById(R.id.mRecyclerView);
        return list.getAdapter().getItemCount();
    }

    /** The system's permission dialog answers the app's request; returns what was asked. */
    String[] answer(boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Reads the permission names from the request intent, so the answer matches exactly what
        // was asked.
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow as well keeps later permission checks consistent with the answer
        // given.
        if (grant) shadowOf(main.getApplication()).grantPermissions(names);
        // The result goes back in the shape of the framework's permission dialog, so the app's
        // permission callback receives the names and results.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    @Test
    public void popupSwitchesAskTheirPermissionsAndKeepTheChoice() throws Exception {
        // With all three permissions denied, opening the popup and each switch must ask again.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordPopWindow popup = openPopup();
        // Opening the popup asks for storage only. The popup stays open after the grant.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, answer(true));
        assertTrue(popup.isShowing());
        // without the microphone permission the audio and camera switches start off
        assertFalse(popup.views.slipThird.checked);
        assertFalse(popup.views.slipFourth.checked);

        // dividerFirst sets orientation 1 and moves the check mark from checkSecond to checkFirst.
        popup.views.dividerFirst.performClick();
        assertEquals(1, RecordSettings.getInstance().getRecOrientation());
        assertEquals(View.VISIBLE, popup.views.checkFirst.getVisibility());
        assertEquals(View.GONE, popup.views.checkSecond.getVisibility());

        popup.views.slipThird.performClick();
        // Turning audio on asks for the microphone. A denial leaves the switch and the setting off
        // and shows a toast.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, answer(false));
        assertFalse(popup.views.slipThird.checked);
        assertFalse(RecordSettings.getInstance().isWithAudio());
        assertEquals("请授予相关权限", ShadowToast.getTextOfLatestToast());

        popup.views.slipFourth.performClick();
        // The camera switch asks for the microphone and the camera together. Granting both turns
        // the setting on.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, answer(true));
        assertTrue(RecordSettings.getInstance().isWithCamera());

        // slipSecond turns on the float window and slipFirst turns on stop-by-shake. Both are
        // saved in preferences under these keys.
        popup.views.slipSecond.performClick();
        popup.views.slipFirst.performClick();
        assertTrue(RecordSettings.getInstance().isFloatWindow());
        PrefHelper prefs = PrefHelper.getInstance(main);
        assertTrue(prefs.getBoolean(0, "REC_WITH_FLOATWINDOWN", false));
        assertTrue(prefs.getBoolean(0, "RECORD_STOP_BY_SHAKE", false));

        // The close image dismisses the popup.
        popup.views.closeImage.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void startThenStopWritesTheVideoAndListsIt() throws Exception {
        Recorder session = record();
        File file = new File(session.dstPath);
        // The microphone permission granted by install leads to an audio encoder.
        assertNotNull(session.audioEncoder);
        assertEquals(Display.STATE_ON, session.virtualDisplay.getDisplay().getState());

        CommonUtils.lastClickTime = 0;
        // A start click while recording stops the recording.
        openPopup().views.startRecordButton.performClick();
        RecordDevice.until(() -> session.worker == null);

        // The file name is built from 8 date digits, 6 time digits and the 1080x1920 size.
        assertTrue(file.getName().matches("screenshot_\\d{8}_\\d{6}_1080x1920\\.mp4"));
        assertTrue(file.length() > 0);
        assertFalse(ScreenRecorder.getInstance().recording);
        assertEquals("屏幕录制成功", ShadowToast.getTextOfLatestToast());
        // Stopping adds exactly one row to the list.
        assertEquals(1, listed());
    }

    @Test
    public void floatWindowStartsStopsAndCloses() throws Exception {
        // Setting the flag directly skips the popup switch and its permission request.
        RecordSettings.getInstance().floatWindow = true;
        CommonUtils.lastClickTime = 0;
        openPopup().views.startRecordButton.performClick();
        consent();
        // With the float window on, consent starts no session. The app starts FloatService
        // instead, built here from the intent it sent.
        assertNull(RecordDevice.session());
        ServiceController<FloatService> controller = Robolectric.buildService(FloatService.class,
                shadowOf(main.getApplication()).getNextStartedService()).create();
        RecordFloatView view = controller.get().floatWindow;
        // Idling lets the service add its window before attachment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.itemView.isAttachedToWindow());
        assertEquals("开始", view.timeText.getText().toString());

        // Tapping the circle starts recording with the consent given earlier.
        tap(view.circleImage);
        Recorder session = recording();
        // Two seconds of main-looper time advance the window's timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, view.rectImage.getVisibility());
        assertTrue(view.seconds >= 2);
        assertEquals(CommonUtils.formatDuration(view.seconds), view.timeText.getText().toString());
        // While recording, the window fades to alpha 0.3.
        assertEquals(0.3f, view.itemView.getAlpha(), 0.01f);
        // the timer keeps counting after a garbage collection
        int before = view.seconds;
        // Loops until a fresh weak reference is cleared, which proves at least one collection ran.
        for (WeakReference<Object> collected = new WeakReference<>(new Object()); collected.get() != null; ) System.gc();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.seconds >= before + 2);
        assertEquals(CommonUtils.formatDuration(view.seconds), view.timeText.getText().toString());

        // Dragging the circle 100 px to the right must change the window's x.
        int x = controller.get().layoutParams.x;
        view.circleImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.circleImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 105, 5, 0));
        assertNotEquals(x, controller.get().layoutParams.x);

        // The rect image stops the recording, and the label returns to its idle text.
        tap(view.rectImage);
        RecordDevice.until(() -> session.worker == null && listed() == 1);
        assertEquals("开始", view.timeText.getText().toString());

        // Drains earlier stopped services, so the next call returns only what the close button
        // stops.
        stoppedServices();
        tap(view.closeLayout);
        // The close button stops FloatService and then CameraService, in that order.
        assertEquals(Arrays.asList(FloatService.class.getName(), CameraService.class.getName()), stoppedServices());
        // Destroying the service detaches its window and clears the float view kept in
        // AppSingleton.
        controller.destroy();
        assertFalse(view.itemView.isAttachedToWindow());
        assertNull(AppSingleton.getInstance().floatView);
    }

    /** Records with the camera switch on and creates the camera service that starts; its float shows. */
    private ServiceController<CameraService> cameraService() throws Exception {
        // Turning the camera on before record() makes starting a recording also start
        // CameraService.
        RecordSettings.getInstance().setWithCamera(true);
        record();
        Intent started = null;
        // Drains the started-service queue and keeps the last intent, the one for the camera
        // service.
        for (Intent next; (next = shadowOf(main.getApplication()).getNextStartedService()) != null; ) started = next;
        ServiceController<CameraService> controller = Robolectric.buildService(CameraService.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().floatView.itemView.isAttachedToWindow());
        return controller;
    }

    /** The window's renderer makes the preview's surface. */
    private static void showSurface(CameraFloatView view) {
        // Robolectric does not render, so the test sets the texture and calls the view's listener
        // itself at 200x200.
        SurfaceTexture texture = new SurfaceTexture(false);
        view.previewView.setSurfaceTexture(texture);
        view.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 200, 200);
    }

    @Test
    public void cameraFloatRecordsSwitchesAndCloses() throws Exception {
        ServiceController<CameraService> controller = cameraService();
        CameraFloatView view = controller.get().floatView;
        showSurface(view);
        // The camera float opens the front camera (id 1) first.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        MediaRecorder recorder = view.recorder.mediaRecorder;
        // The camera records into camera_float.mp4 and is already recording once the surface
        // appears.
        assertTrue(shadowOf(recorder).getOutputPath().endsWith("/camera_float.mp4"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

        // Two taps on the window switch to the back camera (id 0) and release the first
        // MediaRecorder.
        tap(view.itemView);
        tap(view.itemView);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

        stoppedServices();
        // The image view stops CameraService only.
        view.binding.imageView.performClick();
        assertEquals(Arrays.asList(CameraService.class.getName()), stoppedServices());
        // The MediaRecorder made after the switch is released when the service is destroyed.
        MediaRecorder second = view.recorder.mediaRecorder;
        controller.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(second).getState());
        assertFalse(view.itemView.isAttachedToWindow());
    }

    @Test
    public void cameraFloatTellsWhenTheCameraCannotRecord() throws Exception {
        ServiceController<CameraService> controller = cameraService();
        // With no camera info left, opening a camera after the surface appears fails. The view
        // shows a toast and keeps no recorder.
        ShadowCamera.clearCameraInfo();
        CameraFloatView view = controller.get().floatView;
        showSurface(view);
        assertEquals("摄像头录制失败", ShadowToast.getTextOfLatestToast());
        assertNull(view.recorder);
        controller.destroy();
    }

    @Test
    public void shakeStopsOnlyWhenSwitchedOnAndRecording() throws Exception {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Without a registered accelerometer no shake could be delivered.
        shadowOf(sensors).addSensor(accelerometer);
        RecordPopWindow popup = openPopup();
        // The first click turns stop-by-shake on before recording. The second turns it off, so the
        // shake that follows is ignored.
        popup.views.slipFirst.performClick();
        Recorder session = record();
        popup.views.slipFirst.performClick();
        shake(sensors, accelerometer);
        assertTrue(ScreenRecorder.getInstance().recording);

        // Turned on again, a shake ends the recording and the video is listed.
        popup.views.slipFirst.performClick();
        shake(sensors, accelerometer);
        RecordDevice.until(() -> session.worker == null && listed() == 1);
        assertFalse(ScreenRecorder.getInstance().recording);
        // After the stop the shake detector no longer listens to the sensors.
        assertFalse(shadowOf(sensors).hasListener(ShakeDetector.getInstance()));
    }

    /** The services the app stopped since the last look. */
    List<String> stoppedServices() {
        List<String> names = new ArrayList<>();
        // Reading consumes the shadow's stopped-service queue, so each call returns only stops
        // made since the last one.
        for (Intent next; (next = shadowOf(main.getApplication()).getNextStoppedService()) != null; ) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    /** Two readings 150 ms apart (the detector's wall clock) and past its 1 s debounce (the uptime clock). */
    static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // The first reading is at rest (0) and the second is 30 on each axis, a jump between two
        // readings. Real sleep moves the wall clock, and idleFor moves the looper's uptime clock
        // 1.1 s.
        for (float g : new float[]{0, 30}) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{g, g, g}).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The recorder's rules and error paths

    @Test
    public void refusedConsentCancels() throws Exception {
        openPopup().views.startRecordButton.performClick();
        // A cancelled result with no data shows the cancel toast and keeps no projection and no
        // session.
        consent(Activity.RESULT_CANCELED, null);
        assertEquals("录屏取消", ShadowToast.getTextOfLatestToast());
        assertNull(ScreenRecorder.getInstance().mediaProjection);
        assertNull(RecordDevice.session());
    }

    @Test
    public void startWithoutStoragePathReportsIt() throws Exception {
        // With no storage path, starting after consent shows an error toast and leaves nothing
        // recording.
        ScreenRecorder.getInstance().storagePath = null;
        openPopup().views.startRecordButton.performClick();
        consent();
        assertEquals("录屏开始错误:请设置文件村粗根路径", ShadowToast.getTextOfLatestToast());
        assertFalse(ScreenRecorder.getInstance().recording);
        assertNull(RecordDevice.session());
    }

    @Test
    public void startInADirectoryThatCannotBeMadeReportsIt() throws Exception {
        // A plain file as parent means the video directory beneath it cannot be created, so start
        // shows a different error toast.
        File file = new File(main.getCacheDir(), "plain");
        assertTrue(file.createNewFile());
        ScreenRecorder.getInstance().storagePath = new File(file, "video").getPath();
        openPopup().views.startRecordButton.performClick();
        consent();
        assertEquals("录屏开始错误:文件创建失败，请确定权限或路径是否合法", ShadowToast.getTextOfLatestToast());
        assertFalse(ScreenRecorder.getInstance().recording);
        assertNull(RecordDevice.session());
    }

    @Test
    public void secondStartWhileRecordingKeepsTheRunningOne() throws Exception {
        Recorder session = record();
        // A start broadcast while recording shows the repeat-start error and keeps the same
        // session.
        main.sendBroadcast(new Intent("com.spirit.record.ACTION_START_SCREENSHOT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录屏开始错误:录制中，请勿重复", ShadowToast.getTextOfLatestToast());
        assertSame(session, RecordDevice.session());

        // The stop broadcast ends the recording, and the storage directory then holds exactly one
        // file.
        main.sendBroadcast(new Intent("com.spirit.record.ACTION_STOP_SCREENSHOT"));
        RecordDevice.until(() -> session.worker == null && listed() == 1);
        assertEquals(1, new File(ScreenRecorder.getInstance().storagePath).list().length);
    }

    @Test
    public void projectionStoppedBySystemEndsTheVideoAndAsksConsentAgain() throws Exception {
        Recorder session = record();
        // The system ending the projection stops the recording, and the file written so far is
        // kept and listed.
        RecordDevice.stopProjection();
        RecordDevice.until(() -> session.worker == null && listed() == 1);
        assertFalse(ScreenRecorder.getInstance().recording);
        assertTrue(new File(session.dstPath).length() > 0);

        CommonUtils.lastClickTime = 0;
        // The projection has ended, so the next start asks for consent again, with request code 1.
        openPopup().views.startRecordButton.performClick();
        ShadowActivity shadow = shadowOf(main);
        RecordDevice.until(() -> shadow.peekNextStartedActivityForResult() != null);
        assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);
    }
}
