/*
 * Carries one add result to the app's callback: the result code, the added tags and aliases, and
 * the request id, all fixed when the task is built. The callback is looked up on the handler when
 * the task runs, and a null one skips the call.
 */
package com.vivo.push.command;

import java.util.List;

/**
 * 告诉应用新增的标签与别名.
 */
final class TagAddTask implements Runnable {
    private final TagSyncCommand handler;
    private final int code;
    private final List<String> tags;
    private final List<String> aliases;
    private final String requestId;

    TagAddTask(TagSyncCommand handler, int code, List<String> tags, List<String> aliases, String requestId) {
        this.handler = handler;
        this.code = code;
        this.tags = tags;
        this.aliases = aliases;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        if (this.handler.callback != null) {
            // The lists are passed on as the task received them, not copied.
            this.handler.callback.onTagsAndAliasesAdded(TagSyncCommand.getContext(this.handler), this.code, this.tags, this.aliases, this.requestId);
        }
    }
}
