package com.galrafen.library_circle_indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's page indicator: hands on to me.relex's CircleIndicator (setViewPager and the rest).
 */
public class CircleIndicator extends me.relex.circleindicator.CircleIndicator
{
    public CircleIndicator(Context context)
    {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
