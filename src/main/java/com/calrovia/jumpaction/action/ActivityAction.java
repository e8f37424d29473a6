package com.calrovia.jumpaction.action;

import android.content.Context;

import com.calrovia.jumpaction.jumpaction.JumpAction;

/** A jump straight to an activity class. */
public class ActivityAction extends JumpAction {

    public ActivityAction(Class<?> targetClass, Context context) {
        super(targetClass, context);
    }
}
