package com.quaberel.sdk.core;

public final class CoreConsts {
    private CoreConsts() {
    }

    /** The device kinds the probe tells apart, each with the code it reports. */
    public enum Device {
        NONE(0),
        SMARTISAN(1),
        HISENSE(2),
        SONY(3);

        public final int code;

        Device(int code) {
            this.code = code;
        }
    }
}
