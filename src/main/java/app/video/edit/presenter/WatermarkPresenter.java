/*
 * Supplies the watermark editor with its video path and saved slider defaults. Each getter reads
 * preferences on every call, with 50 when nothing is stored, so values saved elsewhere show up on
 * the next call. The colour key is the one that ColorPickerHolder writes when its slider moves.
 * The constructor registers this presenter with the view.
 */
package app.video.edit.presenter;

import ui.base.BasePresenter;
import app.util.PrefHelper;
import app.video.edit.contract.WaterMarkInfo;
import app.video.edit.contract.WaterMarkEntryView;
import app.helper.AppHolder;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class WatermarkPresenter extends BasePresenter implements WaterMarkInfo {
  public WaterMarkEntryView view;
  public String videoPath;

  public WatermarkPresenter(WaterMarkEntryView view, String videoPath) {
    this.view = view;
    view.setPresenter(this);
    this.videoPath = videoPath;
  }

  @Override public int getColorProgress() {
    // Reads the value ColorPickerHolder stores on each slider move.
    return PrefHelper.getInstance(AppHolder.appContext).getInt(0, "KEY_WaterMark_DefaultColorProgress", 50);
  }

  @Override public String getVideoPath() {
    return videoPath;
  }

  @Override public int getAlphaProgress() {
    return PrefHelper.getInstance(AppHolder.appContext).getInt(0, "KEY_WaterMark_DefaultAlphaProgress", 50);
  }

  @Override public int getRadiusProgress() {
    return PrefHelper.getInstance(AppHolder.appContext).getInt(0, "KEY_WaterMark_DefaultRadiusrProgress", 50);
  }

  /**
   * Hands out the subscriptions container from BasePresenter, so work added by the view is tracked
   * with the presenter's own.
   */
  @Override public CompositeDisposable getDisposables() {
    return subscriptions;
  }
}
