/*
 * A single shared router starts the screen of a JumpAction. jump takes the action's own target
 * class, or else asks registered handlers in order and uses the first class one returns. It copies
 * the action's intent, attaches the params as an LsBundle, chooses how to start the activity, then
 * runs the chained next action. execute, dispatch, startAction and launch only delegate to jump.
 */
package com.calrovia.jumpaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calrovia.jumpaction.bean.LsBundle;
import com.calrovia.jumpaction.handler.JumpActionHandler;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The router: starts the screen of a JumpAction, either the activity class it names or the screen
 * a registered handler maps its viewType to (lswearable://jump?viewType=...&data=..., pushes,
 * server cards). Then runs the action's next action, if any.
 */
public class JumpActionManager {

    private static final String TAG = "JumpActionManager";

    private static final JumpActionManager INSTANCE = new JumpActionManager();

    /**
     * Kept in registration order, which is the order jump consults them; register skips null and
     * any handler already present by equals.
     */
    private final List<JumpActionHandler> handlers = new ArrayList<JumpActionHandler>();

    public static JumpActionManager getInstance() {
        return INSTANCE;
    }

    public void register(JumpActionHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(JumpActionHandler handler) {
        handlers.remove(handler);
    }

    /** Starts the action's screen; false when no screen is known for it. */
    public boolean jump(JumpAction action) {
        if (action == null || action.getContext() == null) {
            return false;
        }
        Context context = action.getContext();
        Class<?> target = action.getTargetClass();
        // Stops at the first non-null result; an action with its own target class never reaches
        // the handlers.
        for (int i = 0; target == null && i < handlers.size(); i++) {
            target = handlers.get(i).resolve(action);
        }
        if (target == null) {
            Log.w(TAG, "no screen for viewType " + action.getViewType());
            return false;
        }
        // Works on a copy so setClass and added flags do not change the action's own intent.
        Intent intent = new Intent(action.getIntent());
        intent.setClass(context, target);
        // An empty params object adds no "action_data" extra.
        if (action.getParams().length() > 0) {
            intent.putExtra("action_data", new LsBundle(action.getParams().toString()));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A request code is honoured only from an Activity; otherwise a plain start is used and
        // the code is dropped.
        if (action.getRequestCode() >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, action.getRequestCode());
        } else {
            context.startActivity(intent);
        }
        if (action.getNextAction() != null) {
            // The next action's result is ignored, so true is returned even when it starts
            // nothing; chains run recursively.
            jump(action.getNextAction());
        }
        return true;
    }

    public boolean execute(JumpAction action) {
        return jump(action);
    }

    public boolean dispatch(JumpAction action) {
        return jump(action);
    }

    public boolean startAction(JumpAction action) {
        return jump(action);
    }

    public boolean launch(JumpAction action) {
        return jump(action);
    }
}
