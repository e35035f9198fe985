/*
 * Applies the title and navigation icon to a given Toolbar through chained calls. It sends the
 * navigation click either to a supplied listener or to the activity's back action.
 */
package mp.sinotrans.application.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ToolbarBuilder {
    private Activity mActivity;
    private Toolbar mToolbar;

    /**
     * The activity is used only by the default navigation listener.
     */
    public ToolbarBuilder(Activity activity, Toolbar toolbar) {
        mActivity = activity;
        mToolbar = toolbar;
    }

    public ToolbarBuilder setTitle(int resId) {
        mToolbar.setTitle(resId);
        return this;
    }

    public ToolbarBuilder setTitle(String title) {
        mToolbar.setTitle(title);
        return this;
    }

    public ToolbarBuilder setNavigationIcon(int resId) {
        mToolbar.setNavigationIcon(resId);
        return this;
    }

    public ToolbarBuilder setNavigationIcon(Drawable drawable) {
        mToolbar.setNavigationIcon(drawable);
        return this;
    }

    /**
     * Passing null installs a listener that calls onBackPressed on the activity given to the
     * constructor, so the navigation button acts as back.
     */
    public ToolbarBuilder setNavigationClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            mToolbar.setNavigationOnClickListener(onClickListener);
        } else {
            // 如果没有传入监听，那么添加默认返回
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onBackPressed();
                }
            });
        }
        return this;
    }

}
