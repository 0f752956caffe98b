package app.video.edit.presenter;

import ui.base.BasePresenter;
import app.util.PrefHelper;
import app.video.edit.contract.WatermarkSettings;
import app.video.edit.contract.WatermarkView;
import c.b.k.k.i_2;

public class WatermarkPresenter extends BasePresenter implements WatermarkSettings {
  public WatermarkView view;
  public String text;

  public WatermarkPresenter(WatermarkView view, String text) {
    this.view = view;
    view.setPresenter(this);
    this.text = text;
  }

  /**
   * All three progress values default to 50 when nothing has been saved yet.
   */
  @Override public int getColorProgress() {
    return PrefHelper.getInstance(i_2.s).getInt(0, "KEY_WaterMark_DefaultColorProgress", 50);
  }

  @Override public String getText() {
    return text;
  }

  @Override public int getAlphaProgress() {
    return PrefHelper.getInstance(i_2.s).getInt(0, "KEY_WaterMark_DefaultAlphaProgress", 50);
  }

  /**
   * The key spelling must match the one used when saving, or the stored value is never found.
   */
  @Override public int getRadiusProgress() {
    return PrefHelper.getInstance(i_2.s).getInt(0, "KEY_WaterMark_DefaultRadiusrProgress", 50);
  }

  @Override public e.a.a.c.a getDisposables() {
    return disposables;
  }
}
