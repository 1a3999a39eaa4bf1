package com.meizu.cloud.pushsdk.handler.base.filter;

import com.meizu.cloud.pushsdk.handler.filter.MessageRecord;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The records of the messages shown in this process, by task id; a task without one gets an empty record. */
public class MessageRecordCache {

    private static final MessageRecordCache instance = new MessageRecordCache();
    private final Map<String, MessageRecord> records = Collections.synchronizedMap(new HashMap<String, MessageRecord>());

    public static MessageRecordCache getInstance() {
        return instance;
    }

    public void put(String taskId, MessageRecord record) {
        records.put(taskId, record);
    }

    public MessageRecord get(String taskId) {
        MessageRecord record = records.get(taskId);
        return record != null ? record : new MessageRecord("{}", taskId, "", "", "");
    }
}
