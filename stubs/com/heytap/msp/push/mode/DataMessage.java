// Stand-in for Heytap's push SDK (not served by any reachable registry): a data (notification) message.
package com.heytap.msp.push.mode;

public class DataMessage extends BaseMode {
    private String statisticsExtra;
    private int notifyID;
    private String taskID;
    private String eventId;
    private int msgCommand;

    @Override
    public int getType() {
        return 4103;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public void setStatisticsExtra(String statisticsExtra) {
        this.statisticsExtra = statisticsExtra;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(int notifyID) {
        this.notifyID = notifyID;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getMsgCommand() {
        return msgCommand;
    }

    public void setMsgCommand(int msgCommand) {
        this.msgCommand = msgCommand;
    }
}
