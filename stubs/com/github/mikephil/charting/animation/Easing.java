package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Stand-in for MPAndroidChart's Easing: the named easing curves. */
public class Easing {

    /**
     * Only two of the library's many easing options exist here.
     */
    public enum EasingOption {
        Linear, EaseInOutQuart
    }

    public static TimeInterpolator a(EasingOption option) {
        if (option == EasingOption.EaseInOutQuart) {
            return new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    input *= 2f;
                    if (input < 1f) return 0.5f * input * input * input * input;
                    input -= 2f;
                    return -0.5f * (input * input * input * input - 2f);
                }
            };
        }
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };
    }
}
