/*
 * Base activity that builds a shared screen frame. onCreate loads a root layout and puts the
 * subclass's body view into a content frame, then calls onContentCreate and onCreateContentView in
 * that order. A standard Toolbar or an inflated custom toolbar can be placed at the top of the
 * root layout; building one removes the other, so only one is kept at a time. Lifecycle,
 * back-press and activity-result callbacks are relayed to overridable hooks. Touches outside a
 * focused EditText hide the soft keyboard unless that is turned off, and helpers cover fragment
 * swaps, view lookup, unit conversion, logging and a single reused Toast.
 */
package mp.sinotrans.application.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mp.sinotrans.application.R;

public abstract class ActivityBaseView
        extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the application context rather than the activity; it is set in onCreate and is null
     * before that.
     */
    protected Context mContext;

    /**
     * At most one toolbar pair is non-null at a time: buildToolbar clears the custom pair, and
     * buildCustomToolbar clears the standard pair.
     */
    private ToolbarBuilder mToolbarBuilder;
    private Toolbar mToolbarWidget;

    private CustomToolbarBuilder mCustomToolbarBuilder;
    private FrameLayout mCustomToolbarView;

    /**
     * Toolbars go into mRootLayout at index 0. mContentLayout holds the body view at index 0, with
     * the optional surface view on top of it.
     */
    private LinearLayout mRootLayout;
    private FrameLayout mContentLayout;
    private View mSurfaceView;
    private LayoutInflater mLayoutInflater;
    private Toast mToast;

    /**
     * On by default; dispatchTouchEvent reads it on every ACTION_DOWN.
     */
    private boolean mAutoHideKeyBoard = true;

    protected boolean isAutoHideKeyBoard() {
        return mAutoHideKeyBoard;
    }

    protected void setAutoHideKeyBoard(boolean autoHideKeyBoard) {
        mAutoHideKeyBoard = autoHideKeyBoard;
    }

    /**
     * When this is null, back presses go straight to the default behavior.
     */
    private ComEventListener mComEventListener;

    /**
     * 返回按键事件：onBackEvent返回true时执行返回，
     * 返回false时不返回
     */
    public interface ComEventListener {
        boolean onBackEvent();
    }

    /**
     * Activity退出事件监听器
     *
     * @param comEventListener 返回按键事件监听器
     */
    public void setBackEventListener(ComEventListener comEventListener) {
        mComEventListener = comEventListener;
    }

    /**
     * A positive resource id is inflated only when getContentLayoutView returns null; an id of 0
     * or less means there is no body view.
     */
    protected int getContentLayoutResId() {
        return 0;
    }

    protected View getContentLayoutView() {
        return null;
    }

    /**
     * Runs last in onCreate, after the body view is attached and onContentCreate has run, so views
     * in the body can be found by id here.
     */
    protected abstract void onCreateContentView();

    /**
     * Read by addSurfaceLayoutView only when getSurfaceLayoutView returns null, and inflated only
     * if it is positive.
     */
    protected int getSurfaceLayoutResId() {
        return 0;
    }

    protected View getSurfaceLayoutView() {
        return null;
    }

    protected void onToolbarMenuClick() {
        // 这个是自定义Toolbar的菜单点击事件
    }

    protected void onContentCreate(Bundle savedInstanceState) {

    }

    protected void onContentResume() {

    }

    protected void onContentPause() {

    }

    protected void onContentDestroy() {

    }

    /**
     * Returning false skips super.onActivityResult, so the framework's own handling of the result
     * does not run.
     */
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before the getViewById calls below, because the root and
        // content frames are looked up from it.
        setContentView(R.layout.activity_base_view);
        showLog("onCreate");

        mContext = getApplicationContext();
        mLayoutInflater = getLayoutInflater();

        mRootLayout = getViewById(R.id.layout_base_view_root);

        mContentLayout = getViewById(R.id.layout_base_view_content);
        // The body view is attached before either hook runs, so both onContentCreate and
        // onCreateContentView can find its child views.
        addContentLayoutView();

        onContentCreate(savedInstanceState);

        onCreateContentView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        showLog("onActivityResult: "
                + String.format("requestCode: %s resultCode %s", requestCode, resultCode));
        boolean result = onActivityContentResult(requestCode, resultCode, data);
        if (result) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // The subclass hook runs before the super call here, and the same order is used in onPause
        // and onDestroy.
        onContentResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        onContentPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        onContentDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With a listener set, back proceeds only when onBackEvent returns true; returning false
        // swallows the press.
        if (mComEventListener != null) {
            boolean doBackEvent = mComEventListener.onBackEvent();
            if (doBackEvent) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * If a custom toolbar exists, it is removed first. The standard toolbar is inflated only once:
     * later calls return the existing builder and ignore the new title and navigation flag.
     */
    public ToolbarBuilder buildToolbar(int titleResId, boolean isDefNavigationMenu) {
        if (mCustomToolbarView != null) {
            mRootLayout.removeView(mCustomToolbarView);
            mCustomToolbarView = null;
            mCustomToolbarBuilder = null;
        }

        if (mToolbarBuilder == null) {
            final int toolbarId = R.layout.layout_base_toolbar;
            mToolbarWidget = (Toolbar) mLayoutInflater.inflate(toolbarId, null);
            mToolbarWidget.setTitle(titleResId);

            // Without the default navigation, the icon is cleared and no click listener is set.
            // With it, a navigation click goes through onBackPressed and so through the back
            // listener.
            if (!isDefNavigationMenu) {
                mToolbarWidget.setNavigationIcon(null);
            }
            setSupportActionBar(mToolbarWidget);
            if (isDefNavigationMenu) {
                mToolbarWidget.setNavigationOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            // Index 0 places the toolbar above the content frame in the root layout.
            mRootLayout.addView(mToolbarWidget, 0);

            mToolbarBuilder = new ToolbarBuilder(this, mToolbarWidget);
        }

        return mToolbarBuilder;
    }

    /**
     * Works like the resource-id overload, but takes the title as a string.
     */
    public ToolbarBuilder buildToolbar(String titleString, boolean isDefNavigationMenu) {
        if (mCustomToolbarView != null) {
            mRootLayout.removeView(mCustomToolbarView);
            mCustomToolbarView = null;
            mCustomToolbarBuilder = null;
        }

        if (mToolbarBuilder == null) {
            final int toolbarId = R.layout.layout_base_toolbar;
            mToolbarWidget = (Toolbar) mLayoutInflater.inflate(toolbarId, null);
            mToolbarWidget.setTitle(titleString);

            if (!isDefNavigationMenu) {
                mToolbarWidget.setNavigationIcon(null);
            }
            setSupportActionBar(mToolbarWidget);
            if (isDefNavigationMenu) {
                mToolbarWidget.setNavigationOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            mRootLayout.addView(mToolbarWidget, 0);
            mToolbarBuilder = new ToolbarBuilder(this, mToolbarWidget);
        }

        return mToolbarBuilder;
    }

    /**
     * Detaches any standard toolbar as the support action bar and removes it. The custom toolbar
     * is inflated once; later calls only make it visible again, which undoes hideCustomToolbar,
     * and return the same builder.
     */
    public CustomToolbarBuilder buildCustomToolbar() {
        if (mToolbarWidget != null) {
            setSupportActionBar(null);
            mRootLayout.removeView(mToolbarWidget);
            mToolbarWidget = null;
            mToolbarBuilder = null;
        }
        if (mCustomToolbarBuilder == null) {
            final int toolbarId = R.layout.layout_base_custom_toolbar;
            mCustomToolbarView = (FrameLayout) mLayoutInflater.inflate(toolbarId, null);
            mCustomToolbarView.setVisibility(View.VISIBLE);

            TextView titleView = getViewById(mCustomToolbarView, R.id.tv_toolbar_title);
            FrameLayout navigationMenu = getViewById(mCustomToolbarView, R.id.layout_toolbar_back);
            // Both the back area and the menu area report to this activity's onClick, which routes
            // them by view id.
            navigationMenu.setOnClickListener(this);
            FrameLayout optionMenu = getViewById(mCustomToolbarView, R.id.layout_toolbar_menu);
            optionMenu.setOnClickListener(this);
            mRootLayout.addView(mCustomToolbarView, 0);
            mCustomToolbarBuilder = new CustomToolbarBuilder(titleView, navigationMenu, optionMenu);
        } else {
            mCustomToolbarView.setVisibility(View.VISIBLE);
        }
        return mCustomToolbarBuilder;
    }

    public View getToolbarView() {
        return mToolbarWidget;
    }

    public View getCustomToolbarView() {
        return mCustomToolbarView;
    }

    /**
     * Hides the toolbar without removing it, so a later buildCustomToolbar reuses the same view
     * and builder.
     */
    public void hideCustomToolbar() {
        if (mCustomToolbarView != null) {
            mCustomToolbarView.setVisibility(View.GONE);
        }
    }

    // -----------------------------------------每个Activity添加View----------------------------------

    private void addContentLayoutView() {
        // A view from getContentLayoutView takes priority over a layout id. If neither gives a
        // view, the content frame is left empty.
        View bodyView = getContentLayoutView();

        if (bodyView == null) {
            int layoutId = getContentLayoutResId();
            if (layoutId > 0) {
                bodyView = mLayoutInflater.inflate(layoutId, null);
            }
        }

        if (bodyView != null) {
            mContentLayout.addView(bodyView, 0);
        }
    }

    /**
     * While a surface view is attached, further calls do nothing.
     */
    protected void addSurfaceLayoutView() {
        if (mSurfaceView == null) {
            mSurfaceView = getSurfaceLayoutView();

            if (mSurfaceView == null) {
                int layoutId = getSurfaceLayoutResId();
                if (layoutId > 0) {
                    mSurfaceView = mLayoutInflater.inflate(layoutId, null);
                }
            }

            if (mSurfaceView != null) {
                // Added without an index, so it goes last in the content frame and draws over the
                // body view.
                mContentLayout.addView(mSurfaceView);
            }
        }
    }

    /**
     * Clearing the field lets the next addSurfaceLayoutView ask the hooks again and build a fresh
     * view.
     */
    protected void removeSurfaceLayoutView() {
        if (mSurfaceView != null) {
            mContentLayout.removeView(mSurfaceView);
            mSurfaceView = null;
        }
    }

    // ---------------------------------------事件相关操作---------------------------------------------

    @Override
    public void onClick(View view) {
        // android.R.id.home and the custom back area both lead to onBackPressed, so the back
        // listener applies to them too.
        switch (view.getId()) {
            case android.R.id.home:
            case R.id.layout_toolbar_back:
                onBackPressed();
                break;

            case R.id.layout_toolbar_menu:
                onToolbarMenuClick();
                break;
        }
    }

    /**
     * 触屏事件监听：自动隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the check runs once per gesture. The event is always
        // passed on to super, so hiding the keyboard never consumes the touch.
        if (mAutoHideKeyBoard) {
            // 按下时判断是否需要隐藏键盘
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    IBinder binder = v.getWindowToken();
                    hideKeyboard(binder);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    // 根据当前用户点击的位置，判断是否需要隐藏键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; any other focused view, or no focus at all,
        // returns false.
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            // The field's bounds come from its window location and size. For example, a field at
            // (20, 300) sized 400 by 80 spans x 20 to 420 and y 300 to 380. A touch at (100, 350)
            // keeps the keyboard, while one at (100, 500) hides it. The comparisons are strict, so
            // a touch exactly on an edge counts as outside.
            v.getLocationInWindow(location);

            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 点击的是输入框区域时不隐藏键盘
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    // 关闭软键盘
    private void hideKeyboard(IBinder packet) {
        // Skipped when the focused view has no window token.
        if (packet != null) {
            String fetchString = Context.INPUT_METHOD_SERVICE;
            InputMethodManager inputManager = (InputMethodManager) getSystemService(fetchString);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            int flages = InputMethodManager.HIDE_NOT_ALWAYS;
            inputManager.hideSoftInputFromWindow(packet, flages);
        }
    }

    // -----------------------------常用控件动态设置方法-----------------------------------------------

    public void startFragment(int layoutId, Fragment fragment, boolean addToBack) {
        // Replaces whatever fragment sits in the container layoutId. With addToBack, pressing back
        // reverses the replace. commitAllowingStateLoss lets this run even after state has been
        // saved, but the change can then be lost if the activity is recreated.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(layoutId, fragment);
        if (addToBack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Works like startFragment, but first attaches the bundle as arguments when it is not null;
     * this has to happen before the commit.
     */
    protected void startFragmentWithBundle(int layoutId, Fragment fragment, Bundle bundle,
                                           boolean addToBack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction.replace(layoutId, fragment);
        if (addToBack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    // -----------------------------常用控件获取方法---------------------------------------------------

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int resId) {
        // The cast is unchecked, and T is set by the caller's target type. A wrong type therefore
        // fails with ClassCastException at the caller's assignment, not here.
        T view = (T) findViewById(resId);
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View contentView, int resId) {
        // Searches only under contentView; the custom toolbar setup uses this to find its
        // children.
        return (T) contentView.findViewById(resId);
    }

    /**
     * Converts dp to pixels for the current display and truncates the result. For example, 10 dp
     * at density 2.0 gives 20, and 10.5 dp at density 1.5 gives 15.75, which is cut to 15.
     */
    protected int getDimenByDIP(float value) {
        int fetchValue = TypedValue.COMPLEX_UNIT_DIP;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(fetchValue, value, displayMetrics);
    }

    /**
     * Like getDimenByDIP, but uses the scaled density, so the result also follows the user's
     * font-size setting.
     */
    protected int getDimenBySP(float value) {
        int fetchValue = TypedValue.COMPLEX_UNIT_SP;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(fetchValue, value, displayMetrics);
    }

    public void showLog(String... logStrings) {
        Utility.showLog(this, logStrings);
    }

    public void showToast(String message) {
        // One Toast is reused: a new message replaces the text of the existing toast instead of
        // queueing another one.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
