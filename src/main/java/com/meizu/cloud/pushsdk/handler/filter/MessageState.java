/*
 * Wraps a MessageV3 together with a retry count, a label and a priority so the whole bundle can
 * cross a Parcel. Callers build it from a message and adjust the counters through setters, while
 * the Parcel constructor and writeToParcel rebuild and flatten it in one fixed field order.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageState implements Parcelable {

    private MessageV3 message;
    private int retries;
    private String label;
    private int priority;
    
    /**
     * Only the message is set here: retries and priority start at 0 and label at null until their
     * setters run.
     */
    public MessageState(MessageV3 messageV3) {
        this.message = messageV3;
    }

    public static final Creator<MessageState> CREATOR = new Creator<MessageState>() {
        public MessageState createFromParcel(Parcel source) {
            return new MessageState(source);
        }

        public MessageState[] newArray(int size) {
            return new MessageState[size];
        }
    };

    /**
     * The order is message, label, retries, priority, matching writeToParcel. The MessageV3 class
     * loader is passed so the nested Parcelable can be unmarshalled.
     */
    public MessageState(Parcel in) {
        this.message = in.readParcelable(MessageV3.class.getClassLoader());
        this.label = in.readString();
        this.retries = in.readInt();
        this.priority = in.readInt();
    }

    public MessageV3 getMessage() {
        return message;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRetries() {
        return this.retries;
    }
    
    public void setPriority(int priority) { this.priority = priority; }
    
    public int getPriority() { return priority; }

    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order without also changing the Parcel constructor would swap label and the
     * integers on read.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.label);
        dest.writeInt(this.retries);
        dest.writeInt(this.priority);
    }

    public String toString() {
        return H1e7ab8b2._se_v1("").intern() + this.message + H1e7ab8b2._se_v1("").intern() + this.label + "" + H1e7ab8b2._se_v1("").intern() + this.retries + "" + H1e7ab8b2._se_v1("").intern() + this.priority + "";
    }
}
