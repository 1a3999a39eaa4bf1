/*
 * Process-wide singleton that holds the application context and the app's subscribed tags. Until
 * init is called the context is null: the signature and push checks answer false, the service
 * version is 0, and sendCommand logs and drops every command. Outgoing commands go through
 * HandlerFactory.createOutgoing, and the handler it returns runs on the caller's thread.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.command.HandlerFactory;
import com.vivo.push.model.PushPackageInfo;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.PushPackageUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 推送客户端: 持有应用 context 与已订阅的标签, 把应用的指令交给指令分发.
 */
public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /**
     * Insertion-ordered and without duplicates: a tag added twice keeps one copy, at its first
     * place.
     */
    private final Set<String> tags = new LinkedHashSet<>();
    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held beyond its life.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return this.context;
    }

    /** Signatures are checked when the app holds the key to check them with. */
    public boolean isSignatureCheckEnabled() {
        return this.context != null && AppUtil.getSignatureKey(this.context) != null;
    }

    public boolean isVerifyEnabled() {
        return isSignatureCheckEnabled();
    }

    /** Push is on while a push service package is installed and valid. */
    public boolean isPushEnabled() {
        PushPackageInfo info = this.context == null ? null : PushPackageUtil.getPushPackage(this.context);
        return info != null && !info.isInvalid();
    }

    /** The version of the installed push service, 0 when there is none. */
    public long getServiceVersion() {
        PushPackageInfo info = this.context == null ? null : PushPackageUtil.getPushPackage(this.context);
        return info == null ? 0L : info.getVersionCode();
    }

    public void logDebugInfo() {
        LogUtil.debug(PushManager.class.getSimpleName(), this.context + " " + getServiceVersion() + " " + getTags());
    }

    public void notifyResult(String requestId, int code) {
        LogUtil.debug(PushManager.class.getSimpleName(), requestId + " " + code);
    }

    public void sendCommand(PushCommand command) {
        BaseHandler handler = HandlerFactory.createOutgoing(command);
        // A null handler means the command is null or its type is 100 or lower. Either case, or a
        // call before init, is logged and the command is dropped.
        if (handler == null || this.context == null) {
            LogUtil.error(PushManager.class.getSimpleName(), String.valueOf(command));
            return;
        }
        handler.setContext(this.context);
        // run is called directly, so the dispatch finishes before sendCommand returns.
        handler.run();
    }

    public synchronized void addTags(List<String> added) {
        this.tags.addAll(added);
    }

    public synchronized void removeTags(List<String> removed) {
        this.tags.removeAll(removed);
    }

    public synchronized List<String> getTags() {
        // Returns a copy, so callers can change or iterate it without holding the lock.
        return new ArrayList<>(this.tags);
    }
}
