/*
 * Presenter that keeps one video path and hands it to its view; the constructor registers it with
 * that view before storing the path.
 */
package app.video.edit.presenter;

import app.video.edit.contract.PathHolder;
import app.video.edit.contract.PathHolderView;
import ui.base.BasePresenter;

public class PathPresenter extends BasePresenter implements PathHolder {
    public PathHolderView view;
    public String path;

    public PathPresenter(PathHolderView view, String path) {
        this.view = view;
        this.view.setPresenter(this);
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }
}
