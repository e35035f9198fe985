/*
 * Fluent helper over the views of the custom toolbar; every setter changes a view and returns the
 * same builder, so calls can chain. Through these setters, the option area shows either an icon or
 * a text: setting one hides the other. The icon and text views are looked up inside the option
 * area on first use and then cached. ActivityBaseView.buildCustomToolbar creates the builder and
 * wires the option area's click to onToolbarMenuClick.
 */
package mp.sinotrans.application.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import mp.sinotrans.application.R;

public class CustomToolbarBuilder {

    private FrameLayout mNavigationIcon;
    private FrameLayout mOptionMenu;
    private TextView mTitleView;
    /**
     * Both stay null until the first text or icon setter finds them inside the option area.
     */
    private TextView mOptionTextMenu;
    private ImageView mOptionIconMenu;

    public CustomToolbarBuilder(TextView titleView, FrameLayout navigationView,
                                FrameLayout optionMenu) {
        this.mTitleView = titleView;
        this.mNavigationIcon = navigationView;
        this.mOptionMenu = optionMenu;
    }

    public CustomToolbarBuilder setTitle(int titleId) {
        mTitleView.setText(titleId);
        return this;
    }

    public CustomToolbarBuilder setTitle(String titleString) {
        mTitleView.setText(titleString);
        return this;
    }

    public CustomToolbarBuilder setTitleColor(int color) {
        mTitleView.setTextColor(color);
        return this;
    }

    /**
     * setTextSize with a float treats the value as scaled pixels (sp).
     */
    public CustomToolbarBuilder setTitleSize(float size) {
        mTitleView.setTextSize(size);
        return this;
    }

    public CustomToolbarBuilder showNavigationMenu(boolean isTrue) {
        int viewStatus = isTrue ? View.VISIBLE : View.GONE;
        mNavigationIcon.setVisibility(viewStatus);
        return this;
    }

    /**
     * Also makes the navigation area visible, so this undoes showNavigationMenu(false).
     */
    public CustomToolbarBuilder setNavigationIcon(int iconResId) {
        mNavigationIcon.setVisibility(View.VISIBLE);
        ImageView fetchView = mNavigationIcon.findViewById(R.id.iv_toolbar_navigation);
        fetchView.setImageResource(iconResId);
        return this;
    }

    public CustomToolbarBuilder showOptionMenu(boolean isTrue) {
        int viewStatus = isTrue ? View.VISIBLE : View.GONE;
        mOptionMenu.setVisibility(viewStatus);
        return this;
    }

    public CustomToolbarBuilder setOptionIconMenu(int iconResId) {
        mOptionMenu.setVisibility(View.VISIBLE);

        // Hides the text only if it was looked up before; otherwise the text view keeps whatever
        // visibility the layout gave it.
        if (mOptionTextMenu != null) {
            mOptionTextMenu.setVisibility(View.GONE);
        }

        if (mOptionIconMenu == null) {
            mOptionIconMenu = mOptionMenu.findViewById(R.id.iv_toolbar_icon_menu);
        }
        mOptionIconMenu.setImageResource(iconResId);
        mOptionIconMenu.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomToolbarBuilder setOptionIconMenu(Drawable drawable) {
        mOptionMenu.setVisibility(View.VISIBLE);

        if (mOptionTextMenu != null) {
            mOptionTextMenu.setVisibility(View.GONE);
        }

        if (mOptionIconMenu == null) {
            mOptionIconMenu = mOptionMenu.findViewById(R.id.iv_toolbar_icon_menu);
        }
        mOptionIconMenu.setImageDrawable(drawable);
        mOptionIconMenu.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomToolbarBuilder setOptionTextMenu(int textResId) {
        mOptionMenu.setVisibility(View.VISIBLE);

        // Hides the icon only if it was looked up before; otherwise it keeps its layout
        // visibility.
        if (mOptionIconMenu != null) {
            mOptionIconMenu.setVisibility(View.GONE);
        }

        if (mOptionTextMenu == null) {
            mOptionTextMenu = mOptionMenu.findViewById(R.id.tv_toolbar_text_menu);
        }
        mOptionTextMenu.setText(textResId);
        mOptionTextMenu.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomToolbarBuilder setOptionTextMenu(String textString) {
        mOptionMenu.setVisibility(View.VISIBLE);

        if (mOptionIconMenu != null) {
            mOptionIconMenu.setVisibility(View.GONE);
        }

        if (mOptionTextMenu == null) {
            mOptionTextMenu = mOptionMenu.findViewById(R.id.tv_toolbar_text_menu);
        }
        mOptionTextMenu.setText(textString);
        mOptionTextMenu.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces the listener that buildCustomToolbar set on the option area, so onToolbarMenuClick
     * no longer fires for that area.
     */
    public CustomToolbarBuilder setOptionMenuClickListener(View.OnClickListener listener) {
        mOptionMenu.setOnClickListener(listener);
        return this;
    }
}
