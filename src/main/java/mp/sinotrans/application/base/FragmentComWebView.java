/*
 * Ready-made web fragment configured by chaining setters for a title, a URL or inline HTML before
 * its view is created. It inflates a single-WebView layout, sets the shared toolbar title with the
 * navigation menu shown, and enables JavaScript and in-view link loading.
 */
package mp.sinotrans.application.base;

import android.view.View;
import android.webkit.WebView;

import mp.sinotrans.application.R;

public class FragmentComWebView extends FragmentBaseWebView {

    private String mUrlString;
    private String mHtmlContent;
    private String mTitle;


    /**
     * The setters only store values. They must be called before the view is created, because the
     * values are read once during onCreateContentView.
     */
    public FragmentComWebView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public FragmentComWebView setUrl(String url) {
        this.mUrlString = url;
        return this;
    }

    public FragmentComWebView setHtmlContent(String htmlContent) {
        this.mHtmlContent = htmlContent;
        return this;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.common_single_webview;
    }

    @Override
    protected String getUrlString() {
        return this.mUrlString;
    }

    @Override
    protected String getHtmlContent() {
        return this.mHtmlContent;
    }

    @Override
    protected WebView getChildWebView(View body) {
        // Configuring the toolbar here happens as a side effect of supplying the WebView, during
        // the first onCreateView.
        this.buildCustomToolbar()
                .setTitle(this.mTitle)
                .showNavigationMenu(true)
                .showOptionMenu(false);
        return this.getViewById(body, R.id.web_view);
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
