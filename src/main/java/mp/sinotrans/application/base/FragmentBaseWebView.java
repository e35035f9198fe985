/*
 * Specialises the base fragment for one WebView. When the content is created, the subclass
 * supplies the WebView, and a URL takes precedence over inline HTML. For a URL, optional hooks
 * control in-page back navigation, whether link clicks are loaded explicitly in the same view, and
 * JavaScript. HTML is loaded as UTF-8 text.
 */
package mp.sinotrans.application.base;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class FragmentBaseWebView extends FragmentBaseView {

    /**
     * Called from onCreateContentView with the base layout; returning null skips all loading.
     */
    protected abstract WebView getChildWebView(View body);

    protected String getUrlString() {
        return null;
    }

    protected String getHtmlContent() {
        return null;
    }

    protected boolean enableWebViewLeave() {
        return false;
    }

    protected boolean enableJavaScript() {
        return false;
    }

    protected boolean enableWebGoBack() {
        return false;
    }

    private final static String ASSET_DIR_PREFIX = "file:///android_asset";

    @Override
    protected void onCreateContentView(View body) {
        WebView webView = this.getChildWebView(body);

        if (webView != null) {
            String urlValue = this.getUrlString();
            String htmlValue = this.getHtmlContent();

            // The HTML branch is reached only when the URL is null or empty. The back-key, client
            // and JavaScript settings apply only to the URL branch.
            if (!TextUtils.isEmpty(urlValue)) {
                webView.loadUrl(urlValue);

                if (this.enableWebGoBack()) {
                    // On a back key press, steps back in the WebView's history while it can.
                    // Otherwise it returns false so the key propagates as usual.
                    webView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && webView.canGoBack()) {
                                    webView.goBack();
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                }

                BaseWebViewClient webViewClient = new BaseWebViewClient(this.enableWebViewLeave());
                webView.setWebViewClient(webViewClient);

                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(this.enableJavaScript());

            } else if (!TextUtils.isEmpty(htmlValue)) {
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                // The charset is passed as the encoding; the data is loaded as plain text, not
                // base64.
                webView.loadDataWithBaseURL(null, htmlValue, "text/html", "UTF-8", null);
            }
        }
    }

    // The class implements from web view client
    private class BaseWebViewClient extends WebViewClient {
        /**
         * When true, every link URL is loaded explicitly in the same view and reported as handled.
         * When false, the method returns false and leaves loading to the WebView.
         */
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
