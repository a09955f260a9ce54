package com.pelvelio.presentation.page.pharmacyfinder.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one item of its adapter at a time. A horizontal swipe (a drag over a third of the width,
 * or a quick fling) moves to the next or previous item, as does setSelection. The view follows the
 * finger while dragging; the indicator hears of every scroll and of every switch.
 */
public class ViewFlow extends FrameLayout {

    /**
     * Told the item view and its position whenever the flow switched to an item.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private FlowIndicator mIndicator;
    private int mCurrentPosition;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Shows the item at the current position again (the last one if the new adapter has fewer),
     * without telling the indicator.
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, adapter.getCount() - 1));
        showItem();
    }

    /**
     * Does not call indicator.setViewFlow; the caller does that.
     */
    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
    }

    /**
     * Shows the item at the position and tells the indicator. A position outside the adapter is
     * ignored.
     */
    public void setSelection(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mCurrentPosition = position;
        View view = showItem();
        if (mIndicator != null) {
            mIndicator.onSwitched(view, position);
        }
    }

    private View showItem() {
        View oldView = getChildCount() > 0 ? getChildAt(0) : null;
        View view = mAdapter.getCount() > 0 ? mAdapter.getView(mCurrentPosition, oldView, this) : null;
        if (view != oldView) {
            removeAllViews();
            if (view != null) {
                addView(view);
            }
        }
        return view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A horizontal drag is taken from the item's own clickable views.
        trackDrag(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    scrollTo((int) (mDownX - ev.getX()), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    float dx = ev.getX() - mDownX;
                    long duration = Math.max(1, ev.getEventTime() - ev.getDownTime());
                    boolean fling = Math.abs(dx) * 1000 / duration > mMinFlingVelocity;
                    scrollTo(0, 0);
                    if (Math.abs(dx) > getWidth() / 3 || fling) {
                        setSelection(dx < 0 ? mCurrentPosition + 1 : mCurrentPosition - 1);
                    }
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                mDragging = false;
                break;
        }
        return true;
    }

    private void trackDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dx = Math.abs(ev.getX() - mDownX);
            mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }
}
