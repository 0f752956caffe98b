/*
 * Opens the matching agreement web page when a span of the login sentence is tapped: index 1 is
 * the user agreement and index 3 the privacy terms, while the plain segments 0 and 2 do nothing.
 * Pages open in WebViewActivity with an empty title, through the fragment's activity.
 */
package app.login;

import app.common.ClickableSpanItem;

import com.obtalio.record.ui.web.WebViewActivity;

public class ProtocolLinkListener implements ClickableSpanItem.SpanClickListener {
    private final CodeLoginFragment fragment;

    public ProtocolLinkListener(CodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpanClick(int index) {
        String url;
        if (index == 1) {
            // 用户协议
            url = "http://www.record-app.example/user-protocol.html";
            fragment.activity.startActivity(WebViewActivity.getStartIntent(fragment.activity, "", url));
        } else if (index == 3) {
            // 隐私协议
            url = "http://www.record-app.example/pri-protocol.html";
            fragment.activity.startActivity(WebViewActivity.getStartIntent(fragment.activity, "", url));
        }
    }
}
