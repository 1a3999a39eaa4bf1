/*
 * Parses a settings JSON string into a level, an enabled flag and a tag list, keeps the raw string
 * alongside, and attaches a PushEnvelope built from the app id, mc and push type. Instances cross
 * process boundaries as Parcelables, with writeToParcel and the Parcel constructor sharing one
 * field order.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSettings implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return H1e7ab8b2._se_v1("").intern()+level+H1e7ab8b2._se_v1("").intern()+enabled+H1e7ab8b2._se_v1("").intern()+tags+H1e7ab8b2._se_v1("").intern()+info+H1e7ab8b2._se_v1("").intern()+rawJson+"";
	}

	private int level;

	private boolean enabled;

	/**
	 * Stays null unless the JSON carries a tags array, so callers of getTags must allow for null.
	 */
	private List<String> tags;

	private PushEnvelope info;

	private String rawJson;

	/**
	 * rawJson is stored before parsing and info is built after the try block, so both are set even
	 * for malformed JSON; level and enabled then stay 0 and false.
	 */
	public MessageSettings(String string, String appId, String mc, String pushType){
		String sTags = H1e7ab8b2._se_v1("").intern();
		String sEnabled = H1e7ab8b2._se_v1("").intern();
		String sLevel = H1e7ab8b2._se_v1("").intern();
		rawJson = string;

		try {
			JSONObject object = new JSONObject(string);

			if(!object.isNull(sLevel)) {
				level = object.getInt(sLevel);
			}
			if(!object.isNull(sEnabled)) {
				enabled = object.getBoolean(sEnabled);
			}
			if(!object.isNull(sTags)) {
				JSONArray array = object.getJSONArray(sTags);
				tags = new ArrayList<String>();
				// If one element fails to read, tags keeps the elements added before it and the
				// error is logged.
				for (int i = 0; i < array.length(); i++) {
					tags.add(array.getString(i));
				}
			}
		} catch (JSONException e) {
			DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern()+e.getMessage());
		}

		info = new PushEnvelope(appId, mc, pushType);
	}

	public int getLevel() {
		return level;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public List<String> getTags() {
		return tags;
	}

	public PushEnvelope getInfo() {
		return info;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.tags);
        dest.writeParcelable(this.info, flags);
        dest.writeString(this.rawJson);
    }

    /**
     * Must read in writeToParcel's order: level, enabled byte, tag list, envelope, raw JSON.
     */
    public MessageSettings(Parcel in) {
        this.level = in.readInt();
        this.enabled = in.readByte() != 0;
        this.tags = in.createStringArrayList();
        this.info = in.readParcelable(PushEnvelope.class.getClassLoader());
        this.rawJson = in.readString();
    }

    public static final Creator<MessageSettings> CREATOR = new Creator<MessageSettings>() {
        @Override
        public MessageSettings createFromParcel(Parcel source) {
            return new MessageSettings(source);
        }

        @Override
        public MessageSettings[] newArray(int size) {
            return new MessageSettings[size];
        }
    };
}
