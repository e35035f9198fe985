/*
 * Wraps one TextView and applies text, color and size to it, with each setter returning the
 * builder so calls can be chained.
 */
package mp.sinotrans.application.base;

import android.widget.TextView;

public class TextViewBuilder {

    TextView mTextView;

    public TextViewBuilder(TextView textView) {
        mTextView = textView;
    }

    public TextViewBuilder setText(int resId) {
        mTextView.setText(resId);
        return this;
    }

    public TextViewBuilder setText(String text) {
        mTextView.setText(text);
        return this;
    }

    public TextViewBuilder setTextColor(int color) {
        mTextView.setTextColor(color);
        return this;
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels.
     */
    public TextViewBuilder setTextSize(float size) {
        mTextView.setTextSize(size);
        return this;
    }

}
