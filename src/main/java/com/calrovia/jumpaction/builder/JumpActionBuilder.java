package com.calrovia.jumpaction.builder;

import android.content.Context;

import com.calrovia.jumpaction.jumpaction.JumpAction;

/** Builds a jump to an activity class, extras added with putExtra. */
public class JumpActionBuilder extends JumpAction {

    public JumpActionBuilder(Class<?> targetClass, Context context) {
        super(targetClass, context);
    }

    @Override
    public JumpActionBuilder putExtra(String key, Object value) {
        super.putExtra(key, value);
        return this;
    }
}
