package com.calrovia.jumpaction.jumpaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * One jump to a screen, run by JumpActionManager: either straight to an activity class, or to the
 * screen a viewType names (the viewType of a lswearable:// link, a push or a server card), which a
 * registered handler resolves. Extras go to the started screen's intent; params are the viewType's
 * arguments (a link's data JSON), handed to the screen as extras as well.
 */
public class JumpAction {

    private final Context context;
    private final String viewType;
    private final Class<?> targetClass;
    private final int requestCode;
    private final Intent intent = new Intent();
    private JSONObject params = new JSONObject();
    private String actionId;
    private JumpAction nextAction;

    public JumpAction(String viewType, Context context) {
        this.viewType = viewType == null ? "" : viewType;
        this.context = context;
        this.targetClass = null;
        this.requestCode = -1;
        this.actionId = this.viewType;
    }

    public JumpAction(Class<?> targetClass, Context context) {
        this(targetClass, context, -1);
    }

    /** requestCode >= 0: started for a result (the context must be an Activity). */
    public JumpAction(Class<?> targetClass, Context context, int requestCode) {
        this.viewType = targetClass.getName();
        this.context = context;
        this.targetClass = targetClass;
        this.requestCode = requestCode;
        this.actionId = viewType;
    }

    public JumpAction putExtra(String key, Object value) {
        if (value == null || value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            intent.putExtra(key, String.valueOf(value));
        }
        return this;
    }

    public JumpAction put(String key, Object value) {
        return putExtra(key, value);
    }

    public JumpAction putLong(String key, long value) {
        return putExtra(key, value);
    }

    /** A viewType argument: kept in the params and given to the screen as an extra. */
    public JumpAction putParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return putExtra(key, value);
    }

    public JumpAction setParams(JSONObject params) {
        this.params = params == null ? new JSONObject() : params;
        Iterator<String> keys = this.params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = this.params.opt(key);
            putExtra(key, value instanceof JSONObject || value == JSONObject.NULL ? String.valueOf(value) : value);
        }
        return this;
    }

    public JSONObject getParams() {
        return params;
    }

    public JumpAction addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    public JumpAction setFlags(int flags) {
        intent.setFlags(flags);
        return this;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionId() {
        return actionId;
    }

    /** The action run once this one has started its screen. */
    public void setNextAction(JumpAction nextAction) {
        this.nextAction = nextAction;
    }

    public JumpAction getNextAction() {
        return nextAction;
    }

    public String getViewType() {
        return viewType;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Context getContext() {
        return context;
    }

    public Intent getIntent() {
        return intent;
    }

    public Bundle getExtras() {
        Bundle extras = intent.getExtras();
        return extras == null ? new Bundle() : extras;
    }
}
