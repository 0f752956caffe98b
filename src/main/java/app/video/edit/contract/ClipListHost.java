/*
 * View contract for the clip list screen, bound to ClipListPresenter.
 */
package app.video.edit.contract;

import ui.base.PresenterView;
import app.video.edit.presenter.ClipListPresenter;

public interface ClipListHost extends PresenterView<ClipListPresenter> {
}
