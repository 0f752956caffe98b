package app.ui.webview.contract;

import ui.base.Presenter2;

public interface WebPresenter extends Presenter2 {
    String getUrl();
}
