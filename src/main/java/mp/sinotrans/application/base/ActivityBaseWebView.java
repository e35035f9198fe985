/*
 * Base activity that fills a subclass-supplied WebView in onCreateContentView, either by loading a
 * URL or by rendering an HTML string. A non-empty URL takes priority over the HTML. Only on the
 * URL path do the flag methods take effect, turning on back navigation through page history,
 * JavaScript, and link handling by the client. If the WebView is null or both sources are empty,
 * nothing is loaded.
 */
package mp.sinotrans.application.base;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class ActivityBaseWebView extends ActivityBaseView {

    private static final String ASSET_DIR_PREFIX = "file:///android_asset";

    protected String getUrlString() {
        return null;
    }

    protected String getHtmlContent() {
        return null;
    }

    /**
     * Passed to the client. When true, the client reloads each clicked link with loadUrl and
     * reports it handled; when false, it returns false and the WebView continues with the link on
     * its own.
     */
    protected boolean enableWebViewLeave() {
        return false;
    }

    protected boolean enableJavaScript() {
        return false;
    }

    protected boolean enableWebGoBack() {
        return false;
    }

    protected abstract WebView getChildWebView();

    @Override
    protected void onCreateContentView() {
        WebView webView = getChildWebView();
        if (webView != null) {
            String urlString = getUrlString();
            String htmlString = getHtmlContent();
            if (!TextUtils.isEmpty(urlString)) {
                webView.loadUrl(urlString);

                if (enableWebGoBack()) {
                    // Back presses step through page history while canGoBack is true. On the first
                    // page the key is not consumed, so it reaches the activity.
                    webView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            boolean isHandled = false;
                            if (event.getAction() == KeyEvent.ACTION_DOWN
                                    && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                                webView.goBack();
                                isHandled = true;
                            }
                            return isHandled;
                        }
                    });
                }

                BaseWebViewClient webViewClient = new BaseWebViewClient(enableWebViewLeave());
                webView.setWebViewClient(webViewClient);

                // These settings are applied only on the URL path; the HTML path leaves JavaScript
                // at its default.
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(enableJavaScript());
            } else if (!TextUtils.isEmpty(htmlString)) {
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                // The charset is passed as the encoding; the data is loaded as plain text, not
                // base64.
                webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
            }
        }
    }

    private class BaseWebViewClient extends WebViewClient {

        private boolean mIsLeave = false;

        BaseWebViewClient(boolean isLeave) {
            mIsLeave = isLeave;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mIsLeave) {
                view.loadUrl(url);
            }
            return mIsLeave;
        }
    }
}
