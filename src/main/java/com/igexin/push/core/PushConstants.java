package com.igexin.push.core;

import com.igexin.sdk.PushService;

/** Constants shared by the push core. */
public final class PushConstants {
    /** Name of the SDK's own push service; an app that declares no service of its own runs this one. */
    public static final String DEFAULT_NAME = PushService.class.getName();

    /** The component the client reports when it runs the SDK's own service. */
    public static final String DEFAULT_COMPONENT_NAME = DEFAULT_NAME;

    private PushConstants() {
    }
}
