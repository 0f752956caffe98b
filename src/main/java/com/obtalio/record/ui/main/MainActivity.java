/*
 * Main screen: binds the framework layout by hand, links a two-page ViewPager to the bottom tabs,
 * opens a record popup from the centre button, shows the privacy dialog until it is agreed, and
 * checks for an update. Recording is driven by broadcasts to a receiver registered in onCreate.
 * Start builds formats, a virtual display and a Recorder on the shared ScreenRecorder singleton,
 * while stop removes shake detection, ends the recording and refreshes the video list. The
 * capture-consent result comes back through onActivityResult into the singleton, and onDestroy
 * unregisters the receiver and releases the display and projection.
 */
package com.obtalio.record.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.obtalio.record.R;
import com.obtalio.record.net.ApiFactory;
import com.obtalio.record.net.MainApi;
import com.obtalio.record.net.okhttp.NetBaseSubscription;
import com.obtalio.record.service.CameraService;
import com.obtalio.record.service.FloatService;
import com.tbruyelle.rxpermissions3.RxPermissions;

import app.activityresult.IntentBuilder;
import app.helper.AppHolder;
import app.global.AppGlobals;
import app.global.MediaStorage;
import app.util.CommonUtils;
import app.util.PrefHelper;
import project.lib.record.FileCallback;
import project.lib.record.ScreenRecorder;
import project.lib.record.encoder.AudioFormat;
import project.lib.record.encoder.Recorder;
import project.lib.record.encoder.RecorderCallback;
import project.lib.record.encoder.VideoFormat;
import ui.base.BaseActivity;
import ui.binding.MainLayoutBinding;
import app.ui.menu.holder.RecordFloatView;
import app.main.MainActionCallback;
import app.main.MainFragment;
import app.main.MainPageChangeListener;
import app.main.MainPagerAdapter;
import app.main.MainPermissionCallback;
import app.main.MainPopupDismissListener;
import app.main.RecordStartCallback;
import app.videolist.contract.VideoList;
import app.common.AppSingleton;
import app.common.StatusBarUtils;
import app.common.ShakeDetector;
import app.common.PrivacyDialogTarget;
import app.common.UpdateCheckSubscriber;
import app.common.UpdateManager;
import app.privacy.PrivacyDialog;
import app.privacy.RecordPopWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the host for RxPermissions in the popup and as the source of the VideoList presenter
     * that is refreshed after each stop and on a refresh broadcast.
     */
    public MainFragment menuPresenter;
    /**
     * Created on the first centre-button tap and reused after that; dismissMenu checks it for null
     * before use.
     */
    public RecordPopWindow menuPopup;
    public MainLayoutBinding binding;

    /**
     * Copied into ScreenRecorder.withAudio at each start, so a change applies to the next
     * recording only.
     */
    public boolean recordAudio;
    public boolean showCamera;
    /**
     * A value of 1 makes the next recording landscape; any other value records portrait.
     */
    public int orientation;
    public boolean floatWindow;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; it stays null if onCreate
     * threw before creating it.
     */
    public BroadcastReceiver screenReceiver;

    public static IntentBuilder createIntent(Context activity) {
        return new IntentBuilder(activity, MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The storage path is set on the singleton before anything else, so a start broadcast
        // always finds it; startRecording reports an error if it is null.
        ScreenRecorder.getInstance().storagePath = ((MediaStorage) AppGlobals.storage).getDirectory("video", "screenshot");

        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_framework, null, false);
        // Same pattern as the splash screen: missingId names the view being looked up, so the
        // exception at the end names the first absent id among the twelve.
        String missingId = "mImgMain";
        ImageView mImgMain = inflate.findViewById(R.id.mImgMain);
        if (mImgMain != null) {
            missingId = "mImgMenu";
            ImageView mImgMenu = inflate.findViewById(R.id.mImgMenu);
            if (mImgMenu != null) {
                missingId = "mLayoutAdd";
                RelativeLayout mLayoutAdd = inflate.findViewById(R.id.mLayoutAdd);
                if (mLayoutAdd != null) {
                    missingId = "mLayoutBottom";
                    LinearLayout mLayoutBottom = inflate.findViewById(R.id.mLayoutBottom);
                    if (mLayoutBottom != null) {
                        missingId = "mLayoutMain";
                        LinearLayout mLayoutMain = inflate.findViewById(R.id.mLayoutMain);
                        if (mLayoutMain != null) {
                            missingId = "mLayoutMenu";
                            LinearLayout mLayoutMenu = inflate.findViewById(R.id.mLayoutMenu);
                            if (mLayoutMenu != null) {
                                missingId = "mTvMain";
                                TextView mTvMain = inflate.findViewById(R.id.mTvMain);
                                if (mTvMain != null) {
                                    missingId = "mTvMenu";
                                    TextView mTvMenu = inflate.findViewById(R.id.mTvMenu);
                                    if (mTvMenu != null) {
                                        missingId = "mViewCenter";
                                        View mViewCenter = inflate.findViewById(R.id.mViewCenter);
                                        if (mViewCenter != null) {
                                            missingId = "mViewDivider";
                                            View mViewDivider = inflate.findViewById(R.id.mViewDivider);
                                            if (mViewDivider != null) {
                                                missingId = "mViewMask";
                                                View mViewMask = inflate.findViewById(R.id.mViewMask);
                                                if (mViewMask != null) {
                                                    missingId = "mViewPager";
                                                    ViewPager mViewPager = inflate.findViewById(R.id.mViewPager);
                                                    if (mViewPager != null) {

                                                        binding = new MainLayoutBinding((ConstraintLayout) inflate,
                                                                mImgMain, mImgMenu, mLayoutAdd, mLayoutBottom, mLayoutMain, mLayoutMenu, mTvMain, mTvMenu, mViewCenter, mViewDivider, mViewMask, mViewPager);
                                                        setContentView(binding.rootLayout);
                                                        StatusBarUtils.setStatusBarAlpha(this, 0.0F);
                                                        StatusBarUtils.setLightStatusBar(this);

                                                        // Stored as the app-wide current activity before any
                                                        // listener or dialog can fire.
                                                        AppHolder.currentActivity = this;

                                                        binding.viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
                                                        binding.viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
                                                        // All four click sources go to onClick, which
                                                        // dispatches on the clicked view's id.
                                                        binding.linearSecond.setOnClickListener(this);
                                                        binding.relativeContainer.setOnClickListener(this);
                                                        binding.linearThird.setOnClickListener(this);
                                                        binding.viewFirst.setOnClickListener(this);

                                                        binding.textTitle.setTextColor(ContextCompat.getColor(this, R.color.spirit_c1));
                                                        // The dialog cannot be closed by back or by an
                                                        // outside touch. It is shown only while the stored
                                                        // splashPrivacyAgree value is false, and
                                                        // PrivacyDialogTarget receives its listener
                                                        // callbacks.
                                                        PrivacyDialog privacyDialog = new PrivacyDialog(this);
                                                        privacyDialog.setCanceledOnTouchOutside(false);
                                                        privacyDialog.setCancelable(false);
                                                        privacyDialog.listener = new
                                                                PrivacyDialogTarget(this);
                                                        if (!(boolean) PrefHelper.getInstance(this).getValue(123, "splashPrivacyAgree", false)) {
                                                            privacyDialog.show();
                                                        }

                                                        // Maps four actions to commands: start recording;
                                                        // stop with intentionally false, which keeps the
                                                        // floating windows; stop with intentionally true,
                                                        // which also dismisses the float and camera windows;
                                                        // and refresh the video list. Any other action is
                                                        // ignored.
                                                        screenReceiver = new BroadcastReceiver() {
                                                            @Override
                                                            public void onReceive(Context context, Intent intent) {
                                                                String action = intent.getAction();
                                                                if ("com.spirit.record.ACTION_START_SCREENSHOT".equals(action)) {
                                                                    startRecording(MainActivity.this);

                                                                } else if ("com.spirit.record.ACTION_STOP_SCREENSHOT".equals(action)) {
                                                                    stopRecording(MainActivity.this, false);

                                                                } else if ("com.spirit.record.ACTION_STOP_FLOATSERVICE".equals(action)) {
                                                                    stopRecording(MainActivity.this, true);

                                                                } else if ("com.spirit.record.ACTION_MAIN_REFRESH".equals(action)) {
                                                                    ((VideoList) menuPresenter.presenter).refresh();
                                                                }
                                                            }
                                                        };
                                                        // The filter has to list every action the receiver
                                                        // tests, because an action missing here never
                                                        // reaches onReceive.
                                                        IntentFilter filter = new IntentFilter();
                                                        filter.addAction("com.spirit.record.ACTION_START_SCREENSHOT");
                                                        filter.addAction("com.spirit.record.ACTION_STOP_SCREENSHOT");
                                                        filter.addAction("com.spirit.record.ACTION_STOP_FLOATSERVICE");
                                                        filter.addAction("com.spirit.record.ACTION_MAIN_REFRESH");


                                                        UpdateManager updateManager = UpdateManager.getInstance(this);
                                                        updateManager.activity = this;
                                                        // Runs only above API 22. The APK path comes from
                                                        // the installed version code, any file already at
                                                        // that path is deleted, and then the version request
                                                        // is sent with UpdateCheckSubscriber handling the
                                                        // reply.
                                                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                                            String apkFile = updateManager.getApkPath(CommonUtils.getVersionCode(this));
                                                            File file = new File(apkFile);
                                                            if (file.exists()) {
                                                                file.delete();
                                                            }
                                                            NetBaseSubscription.subscription(
                                                                    ApiFactory
                                                                            .obtainApi(MainApi.class)
                                                                            .getVersion(CommonUtils.getVersionCode(this))
                                                                    , new UpdateCheckSubscriber(updateManager, this, false));
                                                        }

                                                        //注册事件监听 (as ContextCompat.registerReceiver NOT_EXPORTED, which core 1.5 lacks)
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                                                        else registerReceiver(screenReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                                                        // The registration just above uses
                                                        // RECEIVER_NOT_EXPORTED from API 33; on older
                                                        // versions it requires senders to hold a permission
                                                        // named after this package. Reaching this return
                                                        // means every view was found and setup finished.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLayoutAdd:
            case R.id.mViewCenter:
                // Any camera floating window is closed first. A tap while the popup is open only
                // dismisses it, so the button works as a toggle.
                CameraService.dismissFloat(this);
                if (dismissMenu()) {
                    break;
                }
                // Built once. The RxPermissions instance is created from menuPresenter, so this
                // reads that field on the first tap.
                if (menuPopup == null) {
                    menuPopup = new RecordPopWindow(this
                            , new RxPermissions(menuPresenter));
                    menuPopup.callback = new
                            MainPermissionCallback(this);
                    menuPopup.setOnDismissListener(new MainPopupDismissListener(this));
                }
                if (!menuPopup.isShowing()
                ) {

                    // The offset from the bottom edge is linearFirst's height plus half of
                    // relativeContainer's height plus 12 dp. For example, 150 px and 120 px with
                    // 12 dp = 36 px at density 3 give 150 + 60 + 36 = 246 px, which places the
                    // popup above the centre of the add button.
                    int firstH = binding.linearFirst.getHeight();
                    int relativeH = binding.relativeContainer.getHeight();
                    int marginB = firstH + relativeH / 2 + CommonUtils.dp2px(this, 12);
                    menuPopup.showAtLocation(binding.rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, marginB);
                    // viewSecond is shown with the popup. The button then turns from 0 to 45
                    // degrees about its own centre over 300 ms, and fillAfter keeps it at 45
                    // degrees after the animation ends.
                    binding.viewSecond.setVisibility(View.VISIBLE);
                    /*传入旋转的角度变量，创建出RotateAnimation对象*/
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 45f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    /*动画局部的插入器*/
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    /*创建持续的时间*/
                    rotateAnimation.setDuration(300);
                    /*不重复播放*/
                    rotateAnimation.setRepeatCount(0);
                    /*设置播放完成时动画结束状态*/
                    rotateAnimation.setFillAfter(true);
                    /*启动动画*/
                    binding.relativeContainer.startAnimation(rotateAnimation);
                }

                break;
            case R.id.mLayoutMain:
                // With smoothScroll false the page jumps without animating, and the guard skips
                // the call when page 0 is already shown; the page 1 case below works the same way.
                if (binding.viewPager.getCurrentItem() != 0) {
                    binding.viewPager.setCurrentItem(0, false);
                }

                break;
            case R.id.mLayoutMenu:
                if (binding.viewPager.getCurrentItem() != 1) {
                    binding.viewPager.setCurrentItem(1, false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the ScreenRecorder singleton, including request code 1, which
        // startRecording uses for the screen-capture consent intent.
        ScreenRecorder.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static and called from the start broadcast. Without a MediaProjection it only launches the
     * consent intent and returns. Otherwise it picks a profile, builds the formats, prepares the
     * virtual display and starts a Recorder on its own HandlerThread, and any setup failure ends
     * in onRecordError.
     */
    public static void startRecording(MainActivity activity) {
        AudioFormat audioFormat = null;
        // Shake-to-stop is wired only when the RECORD_STOP_BY_SHAKE preference is on;
        // stopRecording unregisters the listener in either case.
        if (PrefHelper.getInstance(activity).getBoolean(0, "RECORD_STOP_BY_SHAKE", false)) {
            ShakeDetector shakeDetector = ShakeDetector.getInstance();
            shakeDetector.callback = new MainActionCallback(activity);
            SensorManager sensorManager = shakeDetector.sensorManager;
            sensorManager.registerListener(shakeDetector,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        ScreenRecorder screenRecorder = ScreenRecorder.getInstance();
        // Landscape is true only for orientation 1, and this flag decides below whether the
        // profile's width and height are swapped.
        screenRecorder.landscape = activity.orientation == 1;
        screenRecorder.withAudio = activity.recordAudio;
        // The callback is set before any early return, because every error path below reads it
        // back from screenRecorder.callback.
        screenRecorder.callback = new RecordStartCallback(activity);
        MediaProjection projection = screenRecorder.mediaProjection;
        if (projection == null) {
            Log.i("FZScreenRecorder", "\u8b66\u544a:prepare \u7684\u65f6\u5019\u6ca1\u6709\u6210\u529f\u6388\u6743...");
            activity.startActivityForResult(screenRecorder.projectionManager.createScreenCaptureIntent(), 1);
            return;
        }
        VideoFormat videoFormat = null;
        // With no video encoder name, videoFormat stays null and the method ends with the
        // video-format error.
        if (screenRecorder.videoEncoderName != null) {
            CamcorderProfile profile = null;
            try {
                if (screenRecorder.videoEncoderInfo != null) {
                    // 依次尝试 2160P、1080P、720P、480P，取编码器支持的第一档
                    profile = CamcorderProfile.get(CamcorderProfile.QUALITY_2160P);
                    // Each quality tier is checked against the encoder info. If no tier fits,
                    // profile ends null, and if CamcorderProfile.get or the check throws, the
                    // catch below also leaves it null.
                    if (!screenRecorder.isProfileSupported(screenRecorder.videoEncoderInfo, profile)) {
                        profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
                        if (!screenRecorder.isProfileSupported(screenRecorder.videoEncoderInfo, profile)) {
                            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
                            if (!screenRecorder.isProfileSupported(screenRecorder.videoEncoderInfo, profile)) {
                                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                                if (!screenRecorder.isProfileSupported(screenRecorder.videoEncoderInfo, profile)) {
                                    profile = null;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                profile = null;
            }
            if (profile != null) {
                // For a 1920x1080 profile, landscape records 1920x1080 and portrait swaps to
                // 1080x1920.
                int width = screenRecorder.landscape ? profile.videoFrameWidth : profile.videoFrameHeight;
                int height = screenRecorder.landscape ? profile.videoFrameHeight : profile.videoFrameWidth;
                Log.d("FZScreenRecorder",
                        String.format("\u5f55\u5c4f\u53c2\u6570\u4e3a: %s*%s", Integer.valueOf(width),
                                Integer.valueOf(height)));
                videoFormat = new VideoFormat(width, height, 15000, 25, 1, screenRecorder.videoEncoderName, "video/avc", null);
            }
        }
        if (screenRecorder.withAudio) {
            // A missing audio encoder name falls back to the built-in software AAC encoder before
            // the audio format is built; audio is skipped entirely when withAudio is false.
            if (screenRecorder.audioEncoderName == null) {
                screenRecorder.audioEncoderName = "OMX.google.aac.encoder";
            }
            audioFormat = new AudioFormat(screenRecorder.audioEncoderName, "audio/mp4a-latm", 80000, 44100, 2, 1);
        }
        RecordStartCallback startCallback;
        String message;
        // Errors are checked in this order: no video format, then no storage path, then a
        // directory that cannot be made. Each sets a message that is delivered once at the end.
        if (videoFormat == null) {
            startCallback = (RecordStartCallback) screenRecorder.callback;
            message = "\u5f55\u5236\u53c2\u6570-video\u521d\u59cb\u5316\u9519\u8bef";
        } else if (screenRecorder.storagePath == null) {
            startCallback = (RecordStartCallback) screenRecorder.callback;
            message = "\u8bf7\u8bbe\u7f6e\u6587\u4ef6\u6751\u7c97\u6839\u8def\u5f84";
        } else {
            File dir = new File(screenRecorder.storagePath);
            // exists() is tested first, so mkdirs runs only when the folder is missing; if mkdirs
            // fails, control goes to the file-creation error below.
            if (dir.exists() || dir.mkdirs()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                // The name joins local time and size, for example
                // screenshot_<yyyyMMdd_HHmmss>_1080x1920.mp4.
                File file = new File(dir,
                        "screenshot_" + format.format(new Date()) + "_" + videoFormat.width
                                + "x" + videoFormat.height + ".mp4");
                Log.d("FZScreenRecorder", "Create recorder with :" + videoFormat + " \n " + audioFormat + "\n " + file);
                // One virtual display is kept across recordings. It is created at the format size
                // with density 1 on first use, and later it is resized only when its current size
                // differs from the new format.
                if (screenRecorder.virtualDisplay == null) {
                    screenRecorder.virtualDisplay = projection.createVirtualDisplay("ScreenRecorder-display0",
                            videoFormat.width, videoFormat.height, 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, null, null, null);
                } else {
                    Point point = new Point();
                    screenRecorder.virtualDisplay.getDisplay().getSize(point);
                    if (point.x != videoFormat.width || point.y != videoFormat.height) {
                        screenRecorder.virtualDisplay.resize(videoFormat.width, videoFormat.height, 1);
                    }
                }
                VirtualDisplay virtualDisplay = screenRecorder.virtualDisplay;
                // A running recording keeps its recorder; the check below only reports an error and
                // returns.
                Recorder recorder = new Recorder(videoFormat, audioFormat, virtualDisplay, file.getAbsolutePath());
                recorder.callback = new FileCallback(screenRecorder, file);
                if (!screenRecorder.recording) screenRecorder.recordingSession = recorder;
                if (screenRecorder.recording) {
                    RecorderCallback callback = screenRecorder.callback;
                    if (callback != null) {
                        ((RecordStartCallback) callback).onRecordError("\u5f55\u5236\u4e2d\uff0c\u8bf7\u52ff\u91cd\u590d");
                    }
                    return;
                }
                RecorderCallback callback = screenRecorder.callback;
                if (callback != null) {
                    RecordStartCallback started = (RecordStartCallback) callback;
                    // When a floating window exists, its seconds counter is reset to 0, message 1
                    // is posted to its timer handler, and the circle icon is swapped for the
                    // rectangle.
                    if (AppSingleton.getInstance().floatView != null) {
                        // 悬浮窗切换到计时状态
                        RecordFloatView floatView = AppSingleton.getInstance().floatView;
                        floatView.seconds = 0;
                        floatView.timer.handler.sendEmptyMessage(1);
                        floatView.circleImage.setVisibility(View.GONE);
                        floatView.rectImage.setVisibility(View.VISIBLE);
                    }
                    Log.d(recordLogTag(started.activity), "\u6210\u529f\u5f00\u542f\u5f55\u5c4f");
                }
                // recording is set before the worker starts, so a second start broadcast during
                // setup takes the already-recording branch.
                screenRecorder.recording = true;
                // The session was just set to the fresh recorder, so its worker is null and the
                // throw below is not reached. A HandlerThread is started and message 0 is posted
                // to its RecordHandler, so the recording runs off the main thread.
                Recorder current = screenRecorder.recordingSession;
                if (current.worker != null) {
                    throw new IllegalStateException();
                }
                (current.worker = new HandlerThread("ScreenRecorder")).start();
                (current.handler = current.new RecordHandler(current.worker.getLooper())).sendEmptyMessage(0);
                return;
            }
            // When the directory cannot be used, any existing session is stopped before the error
            // is reported.
            if (screenRecorder.recordingSession != null) {
                screenRecorder.stopRecording();
            }
            startCallback = (RecordStartCallback) screenRecorder.callback;
            message = "\u6587\u4ef6\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u786e\u5b9a\u6743\u9650\u6216\u8def\u5f84\u662f\u5426\u5408\u6cd5";
        }
        // All three error paths end here, and startCallback is the RecordStartCallback set near
        // the top of this method.
        startCallback.onRecordError(message);
    }

    /**
     * Always unregisters the shake listener and clears its callback, whether or not shake-to-stop
     * was enabled, then stops the recorder and refreshes the video list. With intentionally true,
     * the floating and camera windows are dismissed as well.
     */
    public static void stopRecording(MainActivity activity, boolean intentionally) {
        ShakeDetector shakeDetector = ShakeDetector.getInstance();
        shakeDetector.sensorManager.unregisterListener(shakeDetector);
        shakeDetector.callback = null;
        ScreenRecorder.getInstance().stopRecording();

        if (intentionally) {
            FloatService.dismissFloat(activity);
            CameraService.dismissFloat(activity);
        }
        ((VideoList) activity.menuPresenter.presenter).refresh();
    }

    /**
     * This method and the two below each return the inherited TAG; recordLogTag supplies the tag
     * for the start log in startRecording.
     */
    public static String getLogTag(MainActivity activity) {
        return activity.TAG;
    }

    public static String recordLogTag(MainActivity activity) {
        return activity.TAG;
    }

    public static String debugTagOf(MainActivity activity) {
        return activity.TAG;
    }

    /**
     * Static form for callers that hold only the activity.
     */
    public static boolean dismissMenu(MainActivity activity) {
        return activity.dismissMenu();
    }

    /**
     * Returns true only when a visible popup was dismissed, which lets onClick treat a tap as
     * closing rather than opening.
     */
    public final boolean dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        // The null check covers an onCreate that threw before the receiver existed. Unregistering
        // first means no broadcast can start a recording during teardown.
        if (null != screenReceiver)
            unregisterReceiver(screenReceiver);
        ScreenRecorder.getInstance().stopRecording();
        // 释放录屏相关资源
        ScreenRecorder screenRecorder = ScreenRecorder.getInstance();
        // The singleton's context, callback and projection manager are cleared, so it no longer
        // refers to this activity after it is destroyed.
        screenRecorder.disposables.clear();
        screenRecorder.context = null;
        screenRecorder.callback = null;
        screenRecorder.projectionManager = null;
        screenRecorder.stopRecording();
        VirtualDisplay virtualDisplay = screenRecorder.virtualDisplay;
        if (virtualDisplay != null) {
            // The surface is detached before release. The display and projection are then nulled,
            // so the next startRecording creates a new display and asks for consent again.
            virtualDisplay.setSurface(null);
            screenRecorder.virtualDisplay.release();
            screenRecorder.virtualDisplay = null;
        }
        MediaProjection projection = screenRecorder.mediaProjection;
        if (projection != null) {
            projection.unregisterCallback(screenRecorder.projectionCallback);
            screenRecorder.mediaProjection.stop();
            screenRecorder.mediaProjection = null;
        }
        // super.onDestroy runs last, after the recorder resources have been released.
        super.onDestroy();
    }
}
