package com.melvaro.menetrend.core.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class WeightAnimation extends Animation {

    private float startValue;
    private float endValue;
    private float delta;
    private View view;

    /**
     * Initializes parameters.
     * @param view View whose layout weight is animated.
     * @param startValue Weight at the start.
     * @param endValue Weight at the end.
     */
    public WeightAnimation(View view, float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        delta = this.endValue - startValue;
        this.view = view;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Map [0..1] to proper range.
        params.weight = startValue + delta * interpolatedTime;
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
