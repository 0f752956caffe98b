/*
 * Presenter for the clip list screen; its constructor registers it with the host view, and it
 * keeps no other state.
 */
package app.video.edit.presenter;

import ui.base.BasePresenter;
import ui.base.IPresenter;
import app.video.edit.contract.ClipListHost;

public class ClipListPresenter extends BasePresenter implements IPresenter {
    public ClipListHost view;

    public ClipListPresenter(ClipListHost view) {
        this.view = view;
        this.view.setPresenter(this);
    }


}
