/*
 * Splits the tag and alias lists of a t command into subscribe and unsubscribe groups by two
 * string prefixes, stripping the prefix from each kept value; values with neither prefix are
 * dropped. Each non-empty group is passed to e_2: topics through b or c, then a call with the
 * command's g() value and an id. An i or j object carrying the lists, request id and content is
 * then passed to m.b.
 */
package com.vivo.push.d;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.e_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class h extends z {
    public h(com.vivo.push.o command) {
        super(command);
    }

    // Give other classes of this package access to the handler's context.
    public static Context a(h handler) {
        return handler.a_4;
    }

    public static Context b(h handler) {
        return handler.a_4;
    }

    @Override
    public final void a(com.vivo.push.o command) {
        // The cast requires a t, so any other command type throws ClassCastException.
        com.vivo.push.b.t listCommand = (com.vivo.push.b.t) command;
        List tags = listCommand.d();
        List<String> aliases = listCommand.e();
        List<String> subscribeTopics = new ArrayList<>();
        List<String> unsubscribeTopics = new ArrayList<>();
        List subscribeAliases = new ArrayList();
        List unsubscribeAliases = new ArrayList();

        int requestId = listCommand.h();
        String content = listCommand.g();
        String prefix = StringDecoder._se_v1("").intern();
        String removePrefix = StringDecoder._se_v1("").intern();
        String value;
        if (tags != null) {
            Iterator it = tags.iterator();
            while (it.hasNext()) {
                value = (String) it.next();
                // The remove prefix is tested first, so a value starting with both prefixes counts
                // as an unsubscribe; replace strips every occurrence, not only the leading one.
                if (value.startsWith(removePrefix)) {
                    unsubscribeTopics.add(value.replace(removePrefix, ""));
                } else if (value.startsWith(prefix)) {
                    subscribeTopics.add(value.replace(prefix, ""));
                }
            }
        }

        if (aliases != null) {
            Iterator it = aliases.iterator();
            while (it.hasNext()) {
                value = (String) it.next();
                if (value.startsWith(removePrefix)) {
                    unsubscribeAliases.add(value.replace(removePrefix, ""));
                } else if (value.startsWith(prefix)) {
                    subscribeAliases.add(value.replace(prefix, ""));
                }
            }
        }
        if (subscribeTopics.size() > 0 || subscribeAliases.size() > 0) {
            if (subscribeTopics.size() > 0) {
                e_2.a().b(subscribeTopics);
            }
            // When any alias is subscribed, the fixed id 10000 is passed in place of the request
            // id.
            e_2.a().a(listCommand.g(), subscribeAliases.size() > 0 ? 10000 : requestId);
            com.vivo.push.m.b(new i(this, requestId, subscribeTopics, subscribeAliases, content));
        }
        // This branch is independent of the subscribe branch, so one command can run both.
        if (unsubscribeTopics.size() > 0 || unsubscribeAliases.size() > 0) {
            if (unsubscribeTopics.size() > 0) {
                e_2.a().c(unsubscribeTopics);
            }
            e_2.a().a(listCommand.g(), requestId);
            com.vivo.push.m.b(new j(this, requestId, unsubscribeTopics, unsubscribeAliases, content));
        }
    }
}
