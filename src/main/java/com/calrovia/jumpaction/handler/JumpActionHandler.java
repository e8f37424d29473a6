package com.calrovia.jumpaction.handler;

import com.calrovia.jumpaction.jumpaction.JumpAction;

/** Resolves the screen of a JumpAction's viewType, registered with JumpActionManager. */
public interface JumpActionHandler {

    /** The activity class that shows viewType, or null when this handler does not know it. */
    Class<?> resolve(JumpAction action);
}
