/*
 * Shows the registration protocol page, a bundled HTML asset loaded into a single WebView with
 * JavaScript enabled, under a custom toolbar that has a title and a navigation menu. The base
 * web-view fragment calls these hooks to get its layout, WebView, URL and settings.
 */
package mp.sinotrans.application;

import android.view.View;
import android.webkit.WebView;

import mp.sinotrans.application.base.FragmentBaseWebView;

/**
 * 注册协议
 */
public class FragmentRegProtocol extends FragmentBaseWebView {

    @Override
    protected int getContentLayoutResId() {
        return R.layout.common_single_webview;
    }

    @Override
    protected WebView getChildWebView(View root) {
        buildCustomToolbar()
                .setTitle(R.string.login_reg_protocol_title)
                .showNavigationMenu(true);
        return ((WebView) getViewById(root, R.id.web_view));
    }

    @Override
    protected String getUrlString() {
        return "file:///android_asset/web_dir/driver_protocol.html";
    }

    @Override
    protected boolean enableWebViewLeave() {
        return true;
    }

    @Override
    protected boolean enableJavaScript() {
        return true;
    }

}
