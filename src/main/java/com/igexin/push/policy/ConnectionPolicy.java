/*
 * Classifies and builds outgoing URL requests for a packet-handling pipeline through the
 * PacketFactory interface. newPacket turns a URL string and a next chain stage into a Packet only
 * when the URL starts with a fixed prefix and PushConfig.networkAvailable is true;
 * ReconnectDelay.nextDelay refreshes that flag. kindOf sorts requests by the first segment that
 * ByteUtils.splitUrl returns, and matchesPrefix tests a request's URL against two fixed prefixes.
 */
package com.igexin.push.policy;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.base64.ByteUtils;
import com.igexin.base64.ChainLink;
import com.igexin.base64.UrlRequest;
import com.igexin.connect.socket.Packet;
import com.igexin.base.util.scheduler.task.Task;
import com.igexin.base.core.task.handler.PacketFactory;
import com.igexin.push.core.PushConfig;

public final class ConnectionPolicy implements PacketFactory {
    private static final byte TYPE_FIRST = 1;
    private static final byte TYPE_SECOND = 2;
    private static final byte TYPE_THIRD = 3;

    public Context context;

    public ConnectionPolicy(Context context) {
        this.context = context;
    }

    private static UrlRequest newFrame(String url, ChainLink next) {
        if (url.startsWith(StringDecryptor._se_v1("").intern())
                && PushConfig.networkAvailable) {
            return new Packet(url, next);
        }
        return null;
    }

    private static boolean hasKnownPrefix(UrlRequest request) {
        return request.url.startsWith(StringDecryptor._se_v1("").intern())
                || request.url.startsWith(StringDecryptor._se_v1("").intern());
    }

    private static byte typeOf(UrlRequest request) {
        String[] parts = ByteUtils.splitUrl(request.url);
        if (parts[0].equals(StringDecryptor._se_v1("").intern())) return TYPE_THIRD;
        if (parts[0].equals(StringDecryptor._se_v1("").intern())) return TYPE_SECOND;
        return 0;
    }

    @Override
    public final byte kindOf(Task task) {
        // Throws ClassCastException unless the task is a UrlRequest. A first segment equal to the
        // first compared string yields 3, one equal to the second yields 2, and anything else
        // yields 0.
        String[] parts = ByteUtils.splitUrl(((UrlRequest) task).url);
        if (parts[0].equals(StringDecryptor._se_v1("").intern())) return TYPE_THIRD;
        if (parts[0].equals(StringDecryptor._se_v1("").intern())) return TYPE_SECOND;
        return 0;
    }

    @Override
    public final Task newPacket(Object url, Object next) {
        String urlStr = (String) url;
        ChainLink chain = (ChainLink) next;
        // Returns null rather than a Packet when the prefix check fails or the shared network flag
        // is false, so callers must handle a null task.
        if (urlStr.startsWith(StringDecryptor._se_v1("").intern())
                && PushConfig.networkAvailable) {
            return new Packet(urlStr, chain);
        }
        return null;
    }

    @Override
    public final boolean matchesPrefix(Task task) {
        // True if the URL starts with either of two fixed prefixes; hasKnownPrefix applies the
        // same test.
        UrlRequest request = (UrlRequest) task;
        return request.url.startsWith(StringDecryptor._se_v1("").intern())
                || request.url.startsWith(StringDecryptor._se_v1("").intern());
    }
}
