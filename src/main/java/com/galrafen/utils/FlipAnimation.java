package com.galrafen.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card around its vertical axis. Run it on the layout that holds both faces: at half
 * way the face being left is made gone and the other one visible.
 * forward(face, back) flips from face to back, reverse() flips from back to face.
 */
public class FlipAnimation extends Animation
{
    private Camera camera;

    private View cardFace;
    private View cardBack;
    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    private boolean forward = true;

    public FlipAnimation()
    {
        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void forward(View cardFace, View cardBack)
    {
        this.cardFace = cardFace;
        this.cardBack = cardBack;
        fromView = cardFace;
        toView = cardBack;
        forward = true;
    }

    public void reverse()
    {
        fromView = cardBack;
        toView = cardFace;
        forward = false;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // 0 to 180 degrees over the run; past half way the other face is shown, turned back by 180
        float degrees = 180f * interpolatedTime;

        if (interpolatedTime >= 0.5f)
        {
            degrees -= 180f;
            if (fromView != null && toView != null)
            {
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }
        }

        if (forward)
        {
            degrees = -degrees;
        }

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
