/*
 * Popup for setting up and starting a screen recording. The constructor inflates and binds the
 * layout, sizes the window, aligns the switches with RecordSettings, preferences and granted
 * permissions, and attaches one listener per switch. On M and later it also requests storage, and
 * a refusal dismisses the popup. onClick handles the close button, the two orientation tabs and
 * the start button. The start button copies the settings onto MainActivity, then either stops a
 * running recording, asks for overlay permission, or starts a new recording.
 */
package app.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtalio.record.R;
import com.obtalio.record.service.CameraService;
import com.obtalio.record.ui.main.MainActivity;
import com.obtalio.record.widget.SlipButton;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import androidx.core.content.ContextCompat;

import java.util.Objects;

import ui.binding.SettingsLayoutBinding;
import app.main.MainPermissionCallback;
import app.main.OverlayPermissionClickListener;
import app.main.ScreenRecordCallback;
import app.settings.RecordSettings;
import app.util.CommonUtils;
import app.util.PrefHelper;
import app.util.ToastUtils;
import project.lib.record.AudioEncoderNameSource;
import project.lib.record.EncoderNameZipper;
import project.lib.record.RecordErrorHandler;
import project.lib.record.RecordResultHandler;
import project.lib.record.VideoEncoderNameSource;
import project.lib.record.ScreenRecorder;

/**
 * 录屏弹窗
 * 没有存储权限时直接关闭弹窗。
 */
public class RecordPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Must be set by the owner before the start button is pressed. While it is null the press is
     * ignored; otherwise onClick casts it to MainPermissionCallback to reach MainActivity.
     */
    public RecordCallback callback;
    /**
     * Used for resources, permission checks, preferences and toasts here and by the switch
     * listeners.
     */
    public Context context;
    /**
     * Used for the storage request in the constructor and by the audio and camera switch
     * listeners.
     */
    public RxPermissions permissionRequester;
    /**
     * Binding built from the inflated layout; the listeners read the switches through it to reset
     * their state.
     */
    public SettingsLayoutBinding views;

    /**
     * Declares no methods; onClick casts the stored instance to MainPermissionCallback.
     */
    public interface RecordCallback{

    }

    public RecordPopWindow(Context context, RxPermissions permissionRequester){
        // No attribute set is passed; the content view and size are applied further down.
        super(context, null);
        this.context = context;
        this.permissionRequester = permissionRequester;
        // 1.加载XML布局
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_record,null, false);

        // 2.设置控件属性、参数
        String missingId;
        // Each lookup runs only after the previous one succeeded, in a fixed order. The first null
        // takes its else branch, which names that ID and leads to the NullPointerException at the
        // bottom.
        Button mBtnStartRecord = (Button) view.findViewById(R.id.mBtnStartRecord);
        if (mBtnStartRecord != null) {
            ImageView mImgClose = (ImageView) view.findViewById(R.id.mImgClose);
            if (mImgClose != null) {
                CheckBox mImgLandscape = (CheckBox) view.findViewById(R.id.mImgLandscape);
                if (mImgLandscape != null) {
                    CheckBox mImgPortrait = (CheckBox) view.findViewById(R.id.mImgPortrait);
                    if (mImgPortrait != null) {
                        View mLandscape = view.findViewById(R.id.mLandscape);
                        if (mLandscape != null) {
                            View mPortrait = view.findViewById(R.id.mPortrait);
                            if (mPortrait != null) {
                                SlipButton mSlipBtnShake = (SlipButton) view.findViewById(R.id.mSlipBtnShake);
                                if (mSlipBtnShake != null) {
                                    SlipButton mSlipFloatWindow = (SlipButton) view.findViewById(R.id.mSlipFloatWindow);
                                    if (mSlipFloatWindow != null) {
                                        SlipButton mSlipWithAuido = (SlipButton) view.findViewById(R.id.mSlipWithAuido);
                                        if (mSlipWithAuido != null) {
                                            SlipButton mSlipWithCamera = (SlipButton) view.findViewById(R.id.mSlipWithCamera);
                                            if (mSlipWithCamera != null) {
                                                TextView mTvLandscape = (TextView) view.findViewById(R.id.mTvLandscape);
                                                if (mTvLandscape != null) {
                                                    TextView mTvPortrait = (TextView) view.findViewById(R.id.mTvPortrait);
                                                    if (mTvPortrait != null) {
                                                        View mViewCenterDivider = view.findViewById(R.id.mViewCenterDivider);
                                                        if (mViewCenterDivider != null) {
                                                            View mViewLandscape = view.findViewById(R.id.mViewLandscape);
                                                            if (mViewLandscape != null) {
                                                                View mViewPortrait = view.findViewById(R.id.mViewPortrait);
                                                                if (mViewPortrait != null) {
                                                                    // The argument order must match the binding's
                                                                    // constructor, which exposes these views under the
                                                                    // field names used below.
                                                                    this.views = new SettingsLayoutBinding((LinearLayout) view, mBtnStartRecord, mImgClose, mImgLandscape, mImgPortrait, mLandscape, mPortrait, mSlipBtnShake, mSlipFloatWindow, mSlipWithAuido, mSlipWithCamera, mTvLandscape, mTvPortrait, mViewCenterDivider, mViewLandscape, mViewPortrait);
                                                                    this.setContentView(this.views.root);
                                                                    this.setAnimationStyle(R.style.lib_popupwindow);
                                                                    // The popup is the screen width minus 24dp. For
                                                                    // example, on a 1080 px wide screen at density 3,
                                                                    // that is 1080 - 72 = 1008 px.
                                                                    int w = this.context.getResources().getDisplayMetrics().widthPixels;
                                                                    this.setWidth(w - CommonUtils.dp2px(this.context, 24));
                                                                    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                    // Focusable so the popup receives input. Outside
                                                                    // touches are not delivered to it, so tapping
                                                                    // outside doesn't close it.
                                                                    this.setFocusable(true);
                                                                    this.setOutsideTouchable(false);
                                                                    // update() applies the size and flags only while the
                                                                    // window is showing; before it is shown the call
                                                                    // changes nothing visible.
                                                                    this.update();
                                                                    // A transparent background drawable leaves only the
                                                                    // layout's own background visible.
                                                                    this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                    // Only these four views send clicks to onClick; each
                                                                    // switch has its own change listener.
                                                                    this.views.closeImage.setOnClickListener(this);
                                                                    this.views.dividerSecond.setOnClickListener(this);
                                                                    this.views.dividerFirst.setOnClickListener(this);
                                                                    this.views.startRecordButton.setOnClickListener(this);
                                                                    // Paints the orientation tabs from the stored
                                                                    // orientation before the popup is first shown.
                                                                    this.updateTabs();
                                                                    this.views.slipSecond.setSelectState(RecordSettings.getInstance()
                                                                            .isFloatWindow());
                                                                    // The floating-window switch gets its initial state
                                                                    // from RecordSettings, the same object its listener
                                                                    // writes to.
                                                                    this.views.slipSecond.setChangeListener(new FloatWindowListener(this));
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                                        // The result arrives asynchronously. A refusal makes
                                                                        // StoragePermissionCallback dismiss this popup,
                                                                        // possibly just after it has been shown.
                                                                        this.permissionRequester.request("android.permission.WRITE_EXTERNAL_STORAGE")
                                                                                .subscribe(
                                                                                new StoragePermissionCallback(this));
                                                                    }

                                                                    // Audio is forced off when RECORD_AUDIO is missing,
                                                                    // so the audio switch set below starts off instead
                                                                    // of showing a setting that cannot work.
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.context.checkSelfPermission(
                                                                            "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                                                                        RecordSettings.getInstance().setWithAudio(false);
                                                                    }

                                                                    // Camera recording needs both CAMERA and
                                                                    // RECORD_AUDIO, the same pair CameraSwitchListener
                                                                    // requests; missing either turns it off.
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (this.context.checkSelfPermission(
                                                                            "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || this.context.checkSelfPermission(
                                                                            "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED)) {
                                                                        RecordSettings.getInstance().setWithCamera(false);
                                                                    }

                                                                    // Each switch's state is set before its listener is
                                                                    // attached, so no listener is in place during this
                                                                    // initial setup.
                                                                    this.views.slipThird.setSelectState(RecordSettings.getInstance().isWithAudio());
                                                                    this.views.slipThird.setChangeListener(new AudioSwitchListener(this));
                                                                    this.views.slipFourth.setSelectState(RecordSettings.getInstance().isWithCamera());
                                                                    this.views.slipFourth.setChangeListener(new CameraSwitchListener(this));
                                                                    // Shake-to-stop is kept only in preferences, under
                                                                    // the key ShakeSwitchListener writes, defaulting to
                                                                    // false.
                                                                    boolean shakeState = PrefHelper.getInstance(this.context)
                                                                            .getBoolean(0, "RECORD_STOP_BY_SHAKE", false);
                                                                    this.views.slipFirst.setSelectState(shakeState);
                                                                    this.views.slipFirst.setChangeListener(new ShakeSwitchListener(this));
                                                                    Log.d("RecordPopWindow", "onCreate");

                                                                    // Normal exit of the constructor. Code below this
                                                                    // point runs only when a view was not found.
                                                                    return;
                                                                }

                                                                missingId = "mViewPortrait";
                                                            } else {
                                                                missingId = "mViewLandscape";
                                                            }
                                                        } else {
                                                            missingId = "mViewCenterDivider";
                                                        }
                                                    } else {
                                                        missingId = "mTvPortrait";
                                                    }
                                                } else {
                                                    missingId = "mTvLandscape";
                                                }
                                            } else {
                                                missingId = "mSlipWithCamera";
                                            }
                                        } else {
                                            missingId = "mSlipWithAuido";
                                        }
                                    } else {
                                        missingId = "mSlipFloatWindow";
                                    }
                                } else {
                                    missingId = "mSlipBtnShake";
                                }
                            } else {
                                missingId = "mPortrait";
                            }
                        } else {
                            missingId = "mLandscape";
                        }
                    } else {
                        missingId = "mImgPortrait";
                    }
                } else {
                    missingId = "mImgLandscape";
                }
            } else {
                missingId = "mImgClose";
            }
        } else {
            missingId = "mBtnStartRecord";
        }

        // Thrown from the constructor, so no partly built popup is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /*** 点击监听 **/

    @Override
    public void onClick(View v) {
        // Closing also dismisses the floating camera window, so no camera preview is left behind
        // after the popup is gone.
        if (v == this.views.closeImage) {
            // 点击关闭按钮关闭悬浮窗和弹窗
            CameraService.dismissFloat(this.context);
            this.dismiss();
        } else {
            if (v == this.views.dividerSecond) {
                // dividerSecond selects orientation 0 and dividerFirst selects 1. updateTabs uses
                // the same mapping, with 1 highlighting the first tab.
                RecordSettings.getInstance().setRecOrientation(0);
            } else {
                // Every view other than the two tabs ends in a return below, so updateTabs runs
                // only after a tab click.
                if (v != this.views.dividerFirst) {
                    // The press is ignored when CommonUtils.isFastClick(1500) reports it or when
                    // callback is null.
                    if (v == this.views.startRecordButton && !CommonUtils.isFastClick(1500) && this.callback != null) {
                        int recOrientation = RecordSettings.getInstance().getRecOrientation();
                        boolean floatWindow = RecordSettings.getInstance().isFloatWindow();
                        boolean isWithAudio = RecordSettings.getInstance().isWithAudio();
                        boolean isShowCamera = RecordSettings.getInstance().isWithCamera();
                        // A callback of any other type throws ClassCastException here.
                        MainPermissionCallback mainCallback = (MainPermissionCallback) this.callback;
                        MainActivity mainActivity = mainCallback.activity;
                        // The current settings are copied onto the activity before any branch, so
                        // the stop, overlay and start paths all see the latest choices.
                        mainActivity.orientation = recOrientation;
                        mainActivity.floatWindow = floatWindow;
                        mainActivity.recordAudio = isWithAudio;
                        mainActivity.showCamera = isShowCamera;
                        // Pressing start during a recording stops it instead of starting another
                        // one.
                        if (ScreenRecorder.getInstance().recording) {
                            MainActivity.stopRecording(mainCallback.activity, false);
                            return;
                        }
                        // If the floating window is wanted but the overlay permission is missing,
                        // a dialog asks for it. Its positive button hands the callback to
                        // OverlayPermissionClickListener, and cancelling does nothing.
                        if (floatWindow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mainCallback.activity)) {
                            new AlertDialog.Builder(mainCallback.activity)
                                    .setMessage("授予悬浮权限并开始录屏")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new OverlayPermissionClickListener(mainCallback)).show();
                            return;
                        }
                        MainActivity activity = mainCallback.activity;
                        ScreenRecorder recorder = ScreenRecorder.getInstance();
                        // The same ScreenRecordCallback becomes the recorder's listener and is
                        // also passed to the result and error handlers below.
                        ScreenRecordCallback recordCallback = new ScreenRecordCallback(activity);
                        recorder.listener = recordCallback;
                        // The assignment stores the activity on the recorder and the test checks
                        // it; a null activity skips to the cancel toast.
                        if ((recorder.context = activity) != null) {
                            // The projection manager is looked up once and reused.
                            // "media_projection" is the name of the media projection system
                            // service.
                            if (recorder.projectionManager == null) {
                                recorder.projectionManager = (MediaProjectionManager) activity.getApplicationContext()
                                        .getSystemService("media_projection");
                            }
                            if (!recorder.recording) {
                                // 合并两路数据源，在主线程回调录屏结果
                                Observable<String> screenObservable = Observable.wrap(new VideoEncoderNameSource(recorder));
                                Observable<String> audioObservable = Observable.wrap(new AudioEncoderNameSource(recorder));
                                EncoderNameZipper zipper = new EncoderNameZipper(recorder);
                                // The labels follow the zip order: the audio source is source1 and
                                // the screen source is source2.
                                Objects.requireNonNull(audioObservable, "source1 is null");
                                Objects.requireNonNull(screenObservable, "source2 is null");
                                Objects.requireNonNull(zipper, "zipper is null");
                                // zip waits for one item from each source and passes the audio
                                // value first and the screen value second to the zipper. The
                                // result is delivered on the main thread; an error from either
                                // source goes to RecordErrorHandler.
                                Disposable disposable = Observable.zip(audioObservable, screenObservable, zipper).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new RecordResultHandler(recorder, activity, recordCallback), new RecordErrorHandler(recorder, recordCallback));
                                // The subscription is added to the recorder's disposables, so it
                                // is disposed along with them.
                                recorder.disposables.add(disposable);
                                return;
                            }
                        }
                        // Reached when the activity is null, or when the recorder already reports
                        // recording at this point.
                        ToastUtils.showToast(recordCallback.activity, "录屏取消");
                        return;
                    }
                    return;
                }
                // The first tab was clicked; execution continues to updateTabs below.
                RecordSettings.getInstance().setRecOrientation(1);
            }

            this.updateTabs();
        }
    }

    /***更新录屏方向选项卡方法**/

    public final void updateTabs() {
        // Highlights the tab for the stored orientation. For 1, it shows checkFirst and colours
        // textFirst and dividerThird with spirit_c1; for 0, it does the same with the second-tab
        // views. The other tab's check is hidden, its text turns grey, and its divider is set to
        // spirit_c8 at the end.
        View unselectedDivider;
        int unselectColor;
        if (RecordSettings.getInstance().getRecOrientation() == 1) {
            this.views.checkFirst.setVisibility(View.VISIBLE);
            this.views.textFirst.setTextColor(ContextCompat.getColor(this.context, R.color.spirit_c1));
            this.views.dividerThird.setBackgroundColor(ContextCompat.getColor(this.context, R.color.spirit_c1));
            this.views.checkSecond.setVisibility(View.GONE);
            this.views.textSecond.setTextColor(ContextCompat.getColor(this.context, R.color.font_gray));
            unselectedDivider = this.views.dividerFourth;
            unselectColor = R.color.spirit_c8;
        } else {
            // Values other than 0 and 1 leave the tabs as they were.
            if (RecordSettings.getInstance().getRecOrientation() != 0) {
                return;
            }

            this.views.checkSecond.setVisibility(View.VISIBLE);
            this.views.textSecond.setTextColor(ContextCompat.getColor(this.context, R.color.spirit_c1));
            this.views.dividerFourth.setBackgroundColor(ContextCompat.getColor(this.context, R.color.spirit_c1));
            this.views.checkFirst.setVisibility(View.GONE);
            this.views.textFirst.setTextColor(ContextCompat.getColor(this.context, R.color.font_gray));
            unselectedDivider = this.views.dividerThird;
            unselectColor = R.color.spirit_c8;
        }

        // Resetting the unselected tab's divider here clears the highlight left by the previous
        // selection.
        unselectedDivider.setBackgroundColor(ContextCompat.getColor(this.context, unselectColor));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
