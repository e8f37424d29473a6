package com.github.mikephil.charting_v1_0.animation;

/** Stand-in for MPAndroidChart 1.x (obfuscated build) Easing. */
public class Easing { public enum EasingOption { EaseInOutQuart } }
