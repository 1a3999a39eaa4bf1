/*
 * Splits a ListCommand's tag and alias entries into add and delete lists by a marker prefix, then
 * applies and reports each side. Added tags go to PushManager.addTags and deleted tags to
 * removeTags. Each side notifies a result keyed by the command content and posts a TagAddTask or
 * TagDelTask through TaskDispatcher, with the request id, both lists and the content. The two
 * static accessors both return a handler's context.
 */
package com.vivo.push.command;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签与别名变更指令处理
 */
final class TagSyncCommand extends BasePushHandler {
    public TagSyncCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    // 供结果任务读取处理器的 context
    public static Context getContext(TagSyncCommand handler) {
        return handler.context;
    }

    public static Context getHandlerContext(TagSyncCommand handler) {
        return handler.context;
    }

    @Override
    public final void process(PushCommand pushCommand) {
        ListCommand listCommand = (ListCommand) pushCommand;
        List<String> tags = listCommand.getTags();
        List<String> aliases = listCommand.getAliases();
        List<String> addTags = new ArrayList<String>();
        List<String> delTags = new ArrayList<String>();
        List<String> addAlias = new ArrayList<String>();
        List<String> delAlias = new ArrayList<String>();

        // The command's value serves as the request id passed to the tasks and as the result code
        // passed to notifyResult.
        int requestId = listCommand.getValue();
        String content = listCommand.getContent();
        String app_tag_insert = StringDecoder._se_v1("").intern();
        String app_tag_delete = StringDecoder._se_v1("").intern();
        if (tags != null) {
            for (final String s : tags) {
                // The delete prefix is tested first; entries with neither prefix are ignored.
                // replace strips every occurrence of the prefix, not only the leading one, so with
                // prefix P the entry "PaPb" becomes "ab".
                if (s.startsWith(app_tag_delete)) {
                    delTags.add(s.replace(app_tag_delete, ""));
                } else if (s.startsWith(app_tag_insert)) {
                    addTags.add(s.replace(app_tag_insert, ""));
                }
            }
        }
        if (aliases != null) {
            for (final String s : aliases) {
                if (s.startsWith(app_tag_delete)) {
                    delAlias.add(s.replace(app_tag_delete, ""));
                } else if (s.startsWith(app_tag_insert)) {
                    addAlias.add(s.replace(app_tag_insert, ""));
                }
            }
        }

        // Adds and deletes are handled independently, so one command may notify twice and post
        // both tasks.
        if (addTags.size() > 0 || addAlias.size() > 0) {
            if (addTags.size() > 0) {
                PushManager.getInstance().addTags(addTags);
            }
            // 有新增别名时使用固定结果码 10000
            PushManager.getInstance().notifyResult(listCommand.getContent(), addAlias.size() > 0 ? 10000 : requestId);
            // Posted after the notify; the task gets the raw content string along with the split
            // lists.
            TaskDispatcher.post(new TagAddTask(this, requestId, addTags, addAlias, content));
        }

        if (delTags.size() > 0 || delAlias.size() > 0) {
            if (delTags.size() > 0) {
                PushManager.getInstance().removeTags(delTags);
            }
            // Unlike the add side, deletion always notifies with the request id, even when only
            // aliases are removed.
            PushManager.getInstance().notifyResult(listCommand.getContent(), requestId);
            TaskDispatcher.post(new TagDelTask(this, requestId, delTags, delAlias, content));
        }
    }
}
