/*
 * Wraps one Bundle with typed put and get calls, so a command writes and reads all its fields
 * through a single object. Each call goes straight to the Bundle, and getBundle returns that same
 * live Bundle.
 */
package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 指令数据的载体: 指令按键把各字段写入其中的 Bundle, 再由 Bundle 读回.
 */
public class PacketBuffer {
    private final Bundle bundle;

    public PacketBuffer(Bundle bundle) {
        // A null bundle becomes a new empty one, so the accessors never meet null. A given bundle
        // is used as it is, so writes here also show in the caller's bundle.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    public final String getString(String key) {
        return this.bundle.getString(key);
    }

    public final void putInt(String key, int value) {
        this.bundle.putInt(key, value);
    }

    /**
     * A missing key gives defaultValue. getBoolean has no default and gives false, and the object
     * getters give null.
     */
    public final int getInt(String key, int defaultValue) {
        return this.bundle.getInt(key, defaultValue);
    }

    public final void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public final long getLong(String key, long defaultValue) {
        return this.bundle.getLong(key, defaultValue);
    }

    public final void putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    public final boolean getBoolean(String key) {
        return this.bundle.getBoolean(key);
    }

    public final void putStringArrayList(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    public final ArrayList<String> getStringArrayList(String key) {
        return this.bundle.getStringArrayList(key);
    }

    public final void putSerializable(String key, Serializable value) {
        this.bundle.putSerializable(key, value);
    }

    public final Serializable getSerializable(String key) {
        return this.bundle.getSerializable(key);
    }

    public final void putByteArray(String key, byte[] value) {
        this.bundle.putByteArray(key, value);
    }

    public final byte[] getByteArray(String key) {
        return this.bundle.getByteArray(key);
    }
}
