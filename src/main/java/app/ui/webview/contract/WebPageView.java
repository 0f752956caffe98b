/*
 * View contract for the web page screen, bound to a WebPresenter.
 */
package app.ui.webview.contract;

import ui.base.PresenterView;

public interface WebPageView extends PresenterView<WebPresenter> {
}
