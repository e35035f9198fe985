package mp.sinotrans.application;

import android.webkit.WebView;

import mp.sinotrans.application.base.ActivityBaseWebView;

/**
 * Advert page: title from "key_advert_title"; loads "key_advert_url", or shows the HTML of
 * "key_advert_content" when there is no URL.
 */
public class ActivityBannerAdvert extends ActivityBaseWebView {

    @Override
    protected int getContentLayoutResId() {
        return R.layout.common_single_webview;
    }

    @Override
    protected WebView getChildWebView() {
        buildCustomToolbar()
                .setTitle(getIntent().getStringExtra("key_advert_title"))
                .showNavigationMenu(true);
        return getViewById(R.id.web_view);
    }

    @Override
    protected String getUrlString() {
        return getIntent().getStringExtra("key_advert_url");
    }

    @Override
    protected String getHtmlContent() {
        return getIntent().getStringExtra("key_advert_content");
    }

    @Override
    protected boolean enableJavaScript() {
        return true;
    }
}
