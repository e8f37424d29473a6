package com.calrovia.jumpaction.action;

import android.content.Context;

import com.calrovia.jumpaction.jumpaction.JumpAction;

/** A jump to an activity class started for a result with requestCode. */
public class ActivityResultAction extends JumpAction {

    public ActivityResultAction(Class<?> targetClass, Context context, int requestCode) {
        super(targetClass, context, requestCode);
    }
}
