package com.vivo.push;

import android.os.Bundle;

/**
 * The command data carrier under the name the Bundle-saving commands use; the same carrier as {@link PacketBuffer}.
 */
public class BundleWrapper extends PacketBuffer {
    public BundleWrapper(Bundle bundle) {
        super(bundle);
    }
}
