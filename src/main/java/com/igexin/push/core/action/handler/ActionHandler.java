package com.igexin.push.core.action.handler;

import org.json.JSONObject;

/** Handles one kind of command that the server sends as JSON. */
public abstract class ActionHandler {
    public abstract boolean handle(Object target, JSONObject jsonObject);
}
