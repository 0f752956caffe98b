/*
 * Holds a fixed URL for a web page view and registers itself on that view when constructed. The
 * view then reads the URL through getUrl when it builds its WebView.
 */
package app.ui.webview.presenter;

import ui.base.BasePresenter;
import app.ui.webview.contract.WebPageView;
import app.ui.webview.contract.WebPresenter;

public class WebPresenterImpl extends BasePresenter implements WebPresenter {

    public WebPageView view;
    public String url;

    public WebPresenterImpl(WebPageView view, String url) {
        this.view = view;
        this.view.setPresenter(this);

        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

}
