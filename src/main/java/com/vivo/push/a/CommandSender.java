/*
 * Delivers a PushCommand as an Intent, either to an app (sendToApp) or to the push service
 * (sendToPushService). sendToApp chooses its action and target class by whether the target package
 * has a push client service, otherwise requires a matching broadcast receiver, and adds an encoded
 * source, a signature of that source and the signer's Base64 public key. sendToPushService first
 * tries a CommandChannel with the command's extras and falls back to an explicit Intent. Both end
 * in startServiceOrBroadcast, which starts a service and retries as a broadcast when that throws.
 */
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.CommandChannel;
import com.vivo.push.crypto.SignerHolder;
import com.vivo.push.PushCommand;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.SourceEncoder;
import com.vivo.push.util.PublicKeyUtil;
import com.vivo.push.util.PushServiceUtil;

import java.util.List;

public final class CommandSender {
   /**
    * A null context is logged and thrown; both callers catch the exception.
    */
   private static void startServiceOrBroadcast(Context context, Intent intent) throws Exception {
      String tag = H1e7ab8b2._se_v1("").intern();
      if (context == null) {
         LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern());
         throw new Exception(H1e7ab8b2._se_v1("").intern());
      } else {
         try {
            context.startService(intent);
         } catch (Exception ex) {
            // fall back to a broadcast when the service cannot be started
            LogUtil.error(tag, H1e7ab8b2._se_v1("").intern(), ex);
            // Clearing the component turns the explicit service intent into a broadcast; the
            // package set earlier still limits it to the target package.
            intent.setComponent(null);
            context.sendBroadcast(intent);
         }

      }
   }

   public static void sendToApp(Context context, PushCommand command, String packageName) {
      String source = H1e7ab8b2._se_v1("").intern();
      String errorMessage = H1e7ab8b2._se_v1("").intern();

      try {
         // This flag decides both the action and the class name below; without a client service
         // the target must have a receiver for the action.
         boolean direct = PushServiceUtil.hasPushClientService(context, packageName);
         String action;
         if (direct) {
            action = H1e7ab8b2._se_v1("").intern();
         } else {
            action = H1e7ab8b2._se_v1("").intern();
         }

         // An empty target package is reported to the app and thrown, landing in the catch below
         // with nothing sent.
         if (TextUtils.isEmpty(packageName)) {
            LogUtil.logErrorToApp(context, errorMessage);
            throw new Exception(errorMessage);
         }

         if (direct || hasReceiver(context, action, packageName)) {
            // A command with no package name is stamped with the sender's own package.
            if (TextUtils.isEmpty(command.getPackageName())) {
               command.setPackageName(context.getPackageName());
            }

            Intent intent = new Intent();
            intent.setFlags(1048576);
            if (!TextUtils.isEmpty(action)) {
               intent.setAction(action);
            }

            intent.setPackage(packageName);
            String className;
            if (direct) {
               className = H1e7ab8b2._se_v1("").intern();
            } else {
               className = H1e7ab8b2._se_v1("").intern();
            }

            // setClassName makes the intent explicit, as startService needs.
            intent.setClassName(packageName, className);
            // The same source string is sent encoded here and signed two extras later, with the
            // signer's public key added after it.
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), SourceEncoder.getInstance(context).encode(source));
            command.toIntent(intent);
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), SignerHolder.getInstance(context).getSigner().sign(source));
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), PublicKeyUtil.toBase64(SignerHolder.getInstance(context).getSigner().getPublicKey()));
            startServiceOrBroadcast(context, intent);
         }
      } catch (Exception ex) {
         // Every failure, including an empty package or null context, is only logged; the caller
         // gets no result.
         LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), ex);
      }
   }

   public static void sendToPushService(Context context, String packageName, PushCommand command) {
      // This flag selects both the channel name and the fallback class name.
      boolean alternate = command.isInternal();
      String channelName;
      if (alternate) {
         channelName = H1e7ab8b2._se_v1("").intern();
      } else {
         channelName = H1e7ab8b2._se_v1("").intern();
      }

      CommandChannel channel = CommandChannel.of(context, channelName, packageName);
      boolean available = channel.isAvailable();
      if (TextUtils.isEmpty(command.getPackageName())) {
         command.setPackageName(context.getPackageName());
      }

      String tag = H1e7ab8b2._se_v1("").intern();
      // The channel is skipped when unavailable or when the current package equals a fixed name;
      // both cases go straight to the Intent path.
      if (available) {
         String currentPackage = context.getPackageName();
         if (!H1e7ab8b2._se_v1("").intern().equals(currentPackage)) {
            Intent message = new Intent();
            command.toIntent(message);
            // A successful channel send ends here; a failed one is logged, reported to the app and
            // falls through to the Intent.
            if (channel.send(message.getExtras())) {
               return;
            }

            String warning = H1e7ab8b2._se_v1("").intern();
            LogUtil.warn(tag, warning);
            LogUtil.logErrorToApp(context, warning);
         }
      }

      // The fallback is an explicit intent to a class in packageName carrying the same command
      // extras.
      Intent intent = new Intent(H1e7ab8b2._se_v1("").intern());
      intent.setPackage(packageName);
      String className;
      if (alternate) {
         className = H1e7ab8b2._se_v1("").intern();
      } else {
         className = H1e7ab8b2._se_v1("").intern();
      }

      intent.setClassName(packageName, className);
      command.toIntent(intent);

      try {
         // The exception for a null context is caught and logged here instead of propagating.
         startServiceOrBroadcast(context, intent);
      } catch (Exception ex) {
         LogUtil.error(tag, H1e7ab8b2._se_v1("").intern(), ex);
      }

   }

   /**
    * Looks for receivers of the action within packageName, disabled ones included; a null or empty
    * result or any query error counts as none found.
    */
   private static boolean hasReceiver(Context context, String action, String packageName) {
      String tag = H1e7ab8b2._se_v1("").intern();
      Intent intent = new Intent(action);
      intent.setPackage(packageName);

      boolean found;
      try {
         List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
         if (receivers != null && receivers.size() > 0) {
            found = true;
         } else {
            LogUtil.warn(tag, (new StringBuilder(H1e7ab8b2._se_v1("").intern())).append(action).append(H1e7ab8b2._se_v1("").intern()).append(packageName).toString());
            found = false;
         }
      } catch (Exception ex) {
         LogUtil.warn(tag, H1e7ab8b2._se_v1("").intern());
         found = false;
      }

      return found;
   }
}
