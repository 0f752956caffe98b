/*
 * Presenter contract whose only job is supplying the URL to load.
 */
package app.ui.webview.contract;

import ui.base.IPresenter;

public interface WebPresenter extends IPresenter {
    String getUrl();
}
