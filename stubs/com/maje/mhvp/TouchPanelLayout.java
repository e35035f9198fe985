// Stand-in for mhvp (com.maje, not served): child 0 is the header, child 1 the content that slides over it when dragged.
package com.maje.mhvp;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The content's translationY runs from the header height (header shown) down to the action bar height
 * (header covered). Dragging up covers the header; dragging down uncovers it only while the current page
 * is on its top. The listener gets the header alpha (1 shown, 0 covered); on release the content jumps
 * to shown when getViewAlpha() is over 0.5, else to covered.
 */
public class TouchPanelLayout extends RelativeLayout {
    public interface IConfigCurrentPagerScroll {
        IPagerScroll getCurrentPagerScroll();

        float getActionBarHeight();
    }

    public interface OnViewUpdateListener {
        void onAlphaChanged(float alpha);

        void onJumpAlphaChanged(float alpha);

        float getViewAlpha();
    }

    private IConfigCurrentPagerScroll mConfig;
    private OnViewUpdateListener mListener;
    private final int mTouchSlop;
    private float mMaxOffset = -1;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;
    private ValueAnimator mJump;

    public TouchPanelLayout(Context context) {
        this(context, null);
    }

    public TouchPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setConfigCurrentPagerScroll(IConfigCurrentPagerScroll config) {
        mConfig = config;
    }

    public void setOnViewUpdateListener(OnViewUpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        float max = getChildAt(0).getHeight();
        if (max != mMaxOffset) {
            mMaxOffset = max;
            getChildAt(1).setTranslationY(max);
        }
    }

    private float minOffset() {
        return mConfig == null ? 0 : mConfig.getActionBarHeight();
    }

    private float alphaOf(float offset) {
        float range = mMaxOffset - minOffset();
        return range <= 0 ? 1 : (offset - minOffset()) / range;
    }

    // A vertical move past the slop starts a drag: up while the header shows, down while the page is on top.
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
        float offset = getChildAt(1).getTranslationY();
        if (dy < 0) return offset > minOffset();
        IPagerScroll scroll = mConfig == null ? null : mConfig.getCurrentPagerScroll();
        return offset < mMaxOffset && (scroll == null || scroll.isFirstChildOnTop());
    }

    private void down(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = mLastY = ev.getY();
        mDragging = false;
        if (mJump != null) mJump.cancel();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging && startsDrag(ev)) {
            mDragging = true;
            mLastY = ev.getY();
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = startsDrag(ev);
                    mLastY = ev.getY();
                    return true;
                }
                View content = getChildAt(1);
                float offset = Math.max(minOffset(), Math.min(mMaxOffset, content.getTranslationY() + ev.getY() - mLastY));
                mLastY = ev.getY();
                content.setTranslationY(offset);
                mListener.onAlphaChanged(alphaOf(offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) jump(mListener.getViewAlpha() > 0.5f ? mMaxOffset : minOffset());
                mDragging = false;
                return true;
        }
        return true;
    }

    private void jump(float target) {
        final View content = getChildAt(1);
        mJump = ValueAnimator.ofFloat(content.getTranslationY(), target);
        mJump.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (Float) animation.getAnimatedValue();
                content.setTranslationY(offset);
                mListener.onJumpAlphaChanged(alphaOf(offset));
            }
        });
        mJump.start();
    }
}
