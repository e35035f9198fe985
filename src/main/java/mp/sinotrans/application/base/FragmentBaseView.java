/*
 * Base fragment that wraps a subclass's content in a shared FrameLayout and forwards lifecycle,
 * result and back events to overridable hooks. The host activity must be an ActivityBaseView:
 * onCreate casts it, registers a back listener with it, and toolbar and toast calls go through it.
 * onCreateView builds the base layout once, adding the content given by a view or a layout id,
 * then calls onCreateContentView. A separate surface view can be stacked over the content and
 * removed later. Helpers cover fragment replacement, view lookup and dp/sp conversion.
 */
package mp.sinotrans.application.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import mp.sinotrans.application.R;

public abstract class FragmentBaseView extends Fragment {

    /**
     * Set in onCreate and refetched lazily by the toolbar helpers, so they also work if called
     * before onCreate.
     */
    protected ActivityBaseView mActivityBaseView;
    protected LayoutInflater mInflater;

    /**
     * Root container returned from onCreateView. It is kept after the view is destroyed, so a
     * recreated view reuses it instead of inflating again.
     */
    private FrameLayout mBaseLayout;
    private View mSurfaceView;
    /**
     * While true, onCreateView skips building content. It only matters if set before the first
     * onCreateView.
     */
    private boolean mCacheEnabled = false;

    // COM event listener
    private ActivityBaseView.ComEventListener mComEventListener = new ActivityBaseView.ComEventListener() {
        @Override
        public boolean onBackEvent() {
            return onBackEventCalled();
        }
    };

    /**
     * Receives the base FrameLayout, not the content view alone, so lookups here can reach any
     * child added so far.
     */
    protected abstract void onCreateContentView(final View body);

    /**
     * Used only when getContentLayoutView() returns null. A value of zero or below means no
     * inflated content.
     */
    protected int getContentLayoutResId() {
        return 0;
    }

    protected View getContentLayoutView() {
        return null;
    }

    protected int getSurfaceLayoutResId() {
        return 0;
    }

    protected View getSurfaceLayoutView() {
        return null;
    }

    protected CustomToolbarBuilder buildCustomToolbar() {
        if (this.mActivityBaseView == null)
            this.mActivityBaseView = (ActivityBaseView) this.getActivity();
        return this.mActivityBaseView.buildCustomToolbar();
    }

    protected View getToolbarView() {
        if (this.mActivityBaseView == null)
            this.mActivityBaseView = (ActivityBaseView) this.getActivity();
        return this.mActivityBaseView.getToolbarView();
    }

    protected View getCustomToolbarView() {
        if (this.mActivityBaseView == null)
            this.mActivityBaseView = (ActivityBaseView) this.getActivity();
        return this.mActivityBaseView.getCustomToolbarView();
    }

    protected void hideCustomToolbar() {
        if (this.mActivityBaseView == null)
            this.mActivityBaseView = (ActivityBaseView) this.getActivity();
        this.mActivityBaseView.hideCustomToolbar();
    }

    protected void onContentResume() {}

    protected void onContentPause() {}

    protected void onContentDestroy() {}

    /**
     * Returning false stops the call to Fragment.onActivityResult; the default true lets it
     * through.
     */
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) { return true; }

    protected boolean onBackEventCalled() { return true; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the host activity is not an ActivityBaseView.
        // Registering here routes the activity's back events to onBackEventCalled.
        this.mActivityBaseView = (ActivityBaseView) this.getActivity();
        this.mActivityBaseView.setBackEventListener(this.mComEventListener);
        this.showLog("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.showLog("onCreateView cached: " + this.mCacheEnabled);
        this.mInflater = inflater;
        // Content is built only on the first call with caching off. Later calls return the stored
        // layout, or null if caching was enabled before anything was built.
        if (this.mBaseLayout == null && !this.mCacheEnabled) {
            this.mBaseLayout = (FrameLayout) inflater.inflate(R.layout.fragment_base_view, container, false);
            View contentView = this.getContentLayoutView();
            if (contentView == null) {
                int res = getContentLayoutResId();
                if (res > 0) {
                    contentView = inflater.inflate(res, null);
                }
            }
            if (contentView != null) {
                this.mBaseLayout.addView(contentView);
            }
            // Runs only when the layout was just built, so subclass setup is not repeated on view
            // recreation.
            this.onCreateContentView(this.mBaseLayout);
        }
        return this.mBaseLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.showLog("onActivityResult: " + String.format("requestCode: %s resultCode %s", requestCode, resultCode));
        boolean result = this.onActivityContentResult(requestCode, resultCode, data);
        // Lets a subclass consume a result without the default Fragment handling.
        if (result)
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Subclass hooks run before the framework call in resume, pause and destroy-view alike.
        this.onContentResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        this.onContentPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        this.onContentDestroy();
        super.onDestroyView();
    }

    protected void addSurfaceLayoutView() {
        // A surface is added at most once until it is removed. It needs mBaseLayout, so call this
        // only after onCreateView.
        if (this.mSurfaceView == null) {
            //添加视图
            this.mSurfaceView = this.getSurfaceLayoutView();
            if (this.mSurfaceView == null) {
                int res = getSurfaceLayoutResId();
                if (res > 0) {
                    LayoutInflater inflater = LayoutInflater.from(this.getContext());
                    this.mSurfaceView = inflater.inflate(res, null);
                }
            }
            if (this.mSurfaceView != null) {
                // Added after the content in a FrameLayout, so the surface is drawn on top of it.
                this.mBaseLayout.addView(this.mSurfaceView);
            }
        }
    }


    protected void removeSurfaceLayoutView() {
        if (this.mSurfaceView != null) {
            //删除视图
            this.mBaseLayout.removeView(this.mSurfaceView);
            this.mSurfaceView = null;
        }
    }

    protected void setSurfaceLayoutLabel(String text) {
        if (this.mSurfaceView != null) {
            // The surface layout must contain R.id.tv_exception_label, or the lookup returns null.
            TextView textView = this.getViewById(this.mSurfaceView, R.id.tv_exception_label);
            textView.setText(text);
        }


    }

    protected void enableCacheView(boolean enabled) {
        this.mCacheEnabled = enabled;
    }

    /**
     * Replaces whatever is in container resId, using the manager this fragment belongs to. With a
     * back-stack entry (unnamed), the back key restores the previous fragment.
     */
    protected void startFragment(int resId, Fragment fragment, boolean addToStackExtra) {
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction1 = fragmentManager.beginTransaction();
        transaction1.replace(resId, fragment);
        if (addToStackExtra)
            transaction1.addToBackStack(null);
        transaction1.commit();
    }

    protected void startFragmentWithBundle(int resId, Fragment fragment, Bundle bundle, boolean addToStack) {
        FragmentManager fragmentManager = this.getFragmentManager();
        final FragmentTransaction transaction1 = fragmentManager.beginTransaction();
        // A null bundle leaves any arguments already set on the fragment in place.
        if (bundle != null)
            fragment.setArguments(bundle);
        transaction1.replace(resId, fragment);
        if (addToStack)
            transaction1.addToBackStack(null);
        transaction1.commit();
    }

    protected <T extends View> T getViewById(View container, int id) {
        return container.findViewById(id);
    }

    protected int getDimenByDIP(float value) {
        // Converts dp to pixels for the current density and truncates the result; 10 dp at density
        // 1.5 gives 15, and 7 dp gives 10.5, cut to 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, this.getResources().getDisplayMetrics());
    }

    protected int getDimenBySP(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, this.getResources().getDisplayMetrics());
    }

    public void showLog(String... message) {
        Utility.showLog(this, message);
    }

    public void showToast(String text) {
        this.mActivityBaseView.showToast(text);
    }
}
