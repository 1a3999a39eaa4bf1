package com.igexin.push.core;

/** The push service's core: one instance, reached under the names its callers use. */
public final class PushCore {
    public static final PushCore instance = new PushCore();
    public static final PushCore sessionManager = instance;

    private PushCore() {
    }

    public static PushCore getInstance() {
        return instance;
    }

    public final PushCore get() {
        return this;
    }

    public static void setActive(boolean active) {
        PushConfig.active = active;
    }

    /** Makes sure the settings have their context before a caller reads the session. */
    public final void init() {
        if (PushConfig.context == null) {
            PushConfig.context = AppContextHolder.context;
        }
    }

    public static String getSessionId() {
        return PushConfig.sessionToken;
    }
}
