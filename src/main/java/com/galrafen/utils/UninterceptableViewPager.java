package com.galrafen.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipes are not taken over by a scrolling parent (e.g. a SwipeRefreshLayout
 * or ScrollView around the slider).
 */
public class UninterceptableViewPager extends ViewPager
{
    public UninterceptableViewPager(Context context)
    {
        super(context);
    }

    public UninterceptableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (getParent() != null)
        {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
