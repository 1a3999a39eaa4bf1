/*
 * Forwards a PushCommand to the push service after some local handling. process stops early when
 * the handler's context or the command is null, then looks up the push package for this context.
 * Types 2009 and 2011 change debug logging, and types 2002–2005 are validated first; a failed
 * check reports an error code through PushManager instead of sending. When a package exists, the
 * command is sent with its package name, but an invalid package gets a PingCommand sent in place
 * of the original.
 */
package com.vivo.push.command;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.model.PushPackageInfo;
import com.vivo.push.util.CommandChecker;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.PrefAdapter;
import com.vivo.push.util.PushPackageUtil;

final class CommandDispatcher extends BaseHandler {

    public CommandDispatcher(PushCommand command) {
        super(command);
    }

    @Override
    public final void process(PushCommand pushCommand) {
        Context context = this.context;
        String logPrefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (context == null) {
            LogUtil.d(tag, logPrefix + pushCommand + StringDecoder._se_v1("").intern());
            return;
        }

        if (pushCommand == null) {
            LogUtil.d(tag, StringDecoder._se_v1("").intern());
            return;
        }
        // Looked up once and used by both the 2002–2005 check and the final send; a null package
        // passes through the switch and stops at the null check below.
        PushPackageInfo pushPackage = PushPackageUtil.getPushPackage(context);
        switch (pushCommand.getType()) {
            case 2009: {
                // Debug mode is refreshed from client config before it is tested, so the state
                // dumps run only when config has debug on.
                LogUtil.setDebugMode(ClientConfigManagerImpl.getInstance(context).isDebug());
                if (LogUtil.isDebugMode()) {
                    PushManager.getInstance().logDebugInfo();
                    PrefAdapter prefAdapter = new PrefAdapter();
                    prefAdapter.init(context, StringDecoder._se_v1("").intern());
                    prefAdapter.dump();

                    prefAdapter = new PrefAdapter();
                    prefAdapter.init(context, StringDecoder._se_v1("").intern());
                    prefAdapter.dump();
                    // While debugging with push disabled, the stored push state in client config
                    // is cleared.
                    if (!PushManager.getInstance().isPushEnabled()) {
                        ClientConfigManagerImpl.getInstance(context).clearPush();
                    }
                }
                break;
            }
            case 2011: {
                // The cast assumes a 2011 command is a StatusCommand, whose status selects the
                // debug flag in client config.
                LogUtil.setDebugMode(ClientConfigManagerImpl.getInstance(this.context).isDebug(((StatusCommand) pushCommand).getStatus()));
                break;
            }
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                // A null or invalid package reports 1005 and breaks instead of returning, so
                // execution still reaches the package checks below.
                if (pushPackage != null && !pushPackage.isInvalid()) {
                    // A nonzero checker result ends processing: the alias receives that code and
                    // nothing is sent.
                    int errorCode = CommandChecker.check((CommandBase) pushCommand);
                    if (errorCode != 0) {
                        PushManager.getInstance().notifyResult((((CommandBase) pushCommand).getAlias()), errorCode);
                        return;
                    }
                    break;
                } else {
                    PushManager.getInstance().notifyResult((((CommandBase) pushCommand).getAlias()), 1005);
                    break;
                }
        }

        if (pushPackage == null) {
            LogUtil.d(tag, logPrefix + pushCommand + StringDecoder._se_v1("").intern());
            return;
        }
        String packageName = pushPackage.getPackageName();
        if (pushPackage.isInvalid()) {
            try {
                // The cast applies to any command type here, so it sits inside the try; if the
                // cast or the notify throws, the ping is still sent.
                PushManager.getInstance().notifyResult((((CommandBase) pushCommand).getAlias()), 1004);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For an invalid package, the original command is dropped and this PingCommand is what
            // gets sent.
            pushCommand = new PingCommand();
            LogUtil.d(tag, logPrefix + pushCommand + StringDecoder._se_v1("").intern());
        }

        com.vivo.push.a.CommandSender.sendToPushService(this.context, packageName, pushCommand);
    }
}
