package com.meizu.cloud.pushsdk.handler.base.filter;

import com.meizu.cloud.pushsdk.handler.filter.MessageRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The message records of this process, by task id; a task without one gets an empty record. */
public class MessageRecordCache {

    private static final MessageRecordCache instance = new MessageRecordCache();
    private final Map<String, MessageRecord> records = new ConcurrentHashMap<>();

    public static MessageRecordCache getInstance() {
        return instance;
    }

    public void put(String taskId, MessageRecord record) {
        records.put(taskId, record);
    }

    public MessageRecord get(String taskId) {
        MessageRecord record = taskId == null ? null : records.get(taskId);
        return record != null ? record : new MessageRecord("{}", taskId, "", "", "");
    }
}
