/*
 * Runs one-off Animation objects that change a view's layout height on each frame and call
 * requestLayout. Each run lasts one millisecond per dp of height. expand measures the target
 * height itself, while collapse starts from the last measured height. Both leave the height as
 * WRAP_CONTENT when they end.
 */
package com.galrafen.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Height animations: expand shows a view growing from nothing to its full height, collapse
 * shrinks it to nothing and hides it.
 */
public class Animations
{
    public static void expand(final View v)
    {
        // Measures against the parent's real width, so wrapping content gets the height it will
        // really have. With no laid-out parent, the width is left unspecified.
        int parentWidth = v.getParent() instanceof View ? ((View) v.getParent()).getWidth() : 0;
        int widthSpec = parentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The natural height, because the height spec is UNSPECIFIED.
        final int targetHeight = v.getMeasuredHeight();

        // Older versions of Android cancel animations on views with a height of 0
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // Switches to WRAP_CONTENT at the end so later changes to the content can still
                // resize the view.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds()
            {
                // Tells the framework that the view's bounds change during the run, so layout
                // around it follows.
                return true;
            }
        };
        // 1dp per millisecond
        animation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    public static void collapse(final View v)
    {
        // Uses the last layout pass, so a view never laid out collapses from 0 with a zero
        // duration.
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                if (interpolatedTime == 1)
                {
                    // Hides the view first, then resets the height so a later expand starts from
                    // WRAP_CONTENT.
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                else
                {
                    // For example, with an initial height of 200 at a quarter of the way, the
                    // height is 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds()
            {
                return true;
            }
        };
        animation.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }
}
