/*
 * Decides whether a received push message matches a filter rule given as a JSON string, and pulls
 * a user value out of a message's notification JSON. isMatch has parseFilter turn the rule into a
 * MessageFilter, then checks expiry, title, content, task id and a type-dependent target in that
 * order, logging and stopping at the first failed check. KeyValue separately parses a small
 * key/name/value JSON record. Field defaults make a missing rule entry lenient for the text and
 * task id checks but strict for expiry and type.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilter {

    /**
     * Seconds since the epoch; the default 0 is always in the past, so a rule without an expiry
     * never matches.
     */
    private int expireTime;
    /**
     * The string "-1" is a wildcard that lets isMatch accept any message task id.
     */
    private String taskId = String.valueOf(-1);
    /**
     * Empty title, content and target match everything, because every string contains the empty
     * string.
     */
    private String title = "";
    private String content = "";
    /**
     * -1 means no type was given, which isMatch treats as a non-match.
     */
    private int type = -1;
    private String target = "";

    public static class KeyValue{

        public String key;
        public String name;
        public String value;

        /**
         * A null or empty string, or JSON missing a key, leaves that field null; on a parse error,
         * fields already set are kept and the error is only logged.
         */
        public KeyValue(String string){
            String sValue = H1e7ab8b2._se_v1("").intern();
            String sName = H1e7ab8b2._se_v1("").intern();
            String sKey = H1e7ab8b2._se_v1("").intern();
            if(!TextUtils.isEmpty(string)) {
                try {
                    JSONObject object = new JSONObject(string);
                    if(!object.isNull(sKey)) {
                        setKey(object.getString(sKey));
                    }
                    if(!object.isNull(sName)) {
                        setName(object.getString(sName));
                    }
                    if(!object.isNull(sValue)) {
                        setValue(object.getString(sValue));
                    }
                } catch (JSONException e) {
                    DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
                }
            }
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return H1e7ab8b2._se_v1("").intern()+key+""+H1e7ab8b2._se_v1("").intern()+name+""+H1e7ab8b2._se_v1("").intern()+value+"";
        }
    }

    /**
     * Returns null when the notification string is empty or neither lookup finds a value.
     */
    public static String extractValue(MessageV3 messageV3){
        String sData = H1e7ab8b2._se_v1("").intern();
        String sText = H1e7ab8b2._se_v1("").intern();
        String messageString = messageV3.getNotificationMessage();
        String sTag = H1e7ab8b2._se_v1("").intern();
        String userValue = null;
        if(!TextUtils.isEmpty(messageString)) {
            try {
                // Walks two levels down, an outer object and then the object under sData, before
                // reading sText; a missing outer object throws straight into the catch.
                JSONObject jsonObject = new JSONObject(messageString).getJSONObject(H1e7ab8b2._se_v1("").intern());
                if (!jsonObject.isNull(sData)) {
                    JSONObject dataObject = jsonObject.getJSONObject(sData);
                    if(!dataObject.isNull(sText)) {
                        userValue = dataObject.getString(sText);
                    }
                }
            } catch (JSONException e) {
                DebugLogger.e(sTag, H1e7ab8b2._se_v1("").intern() + e.getMessage());
            } finally {
                // Fall back to the top-level value when the nested one is missing
                if (TextUtils.isEmpty(userValue)) {
                    try {
                        // The finally runs after success too, so this retry also happens when the
                        // nested value exists but is empty; any failure here is swallowed and
                        // userValue keeps its earlier value.
                        JSONObject jsonObject = new JSONObject(messageString);
                        userValue = jsonObject.getString(sText);
                    } catch (Exception e) {}
                }
            }
        }
        DebugLogger.i(sTag, H1e7ab8b2._se_v1("").intern() + userValue);
        return userValue;
    }

   /**
    * Returns true only if every check passes; a rule string that cannot be parsed at all gives a
    * default filter whose expiry of 0 fails the first check.
    */
   public static boolean isMatch(String data, MessageV3 message){
       MessageFilter filter = parseFilter(data);
       String sTag = H1e7ab8b2._se_v1("").intern();
       DebugLogger.e(sTag,H1e7ab8b2._se_v1("").intern()+filter);
       // Example: with an expiry of 100, a message at 100999 ms gives 100 and still passes, since
       // the test is strictly greater; from 101000 ms on it is rejected.
       if(System.currentTimeMillis()/1000 > filter.getExpireTime()){
           DebugLogger.e(sTag,H1e7ab8b2._se_v1("").intern());
           return false;
       }else if(!message.getTitle().contains(filter.getTitle())){
           DebugLogger.e(sTag,H1e7ab8b2._se_v1("").intern());
           return false;
       }else if(!message.getContent().contains(filter.getContent())){
           DebugLogger.e(sTag,H1e7ab8b2._se_v1("").intern());
           return false;
       }else if(!(String.valueOf(-1).equals(filter.getTaskId()) || filter.getTaskId().equals(message.getTaskId()))){
           DebugLogger.e(sTag,H1e7ab8b2._se_v1("").intern());
           return false;
       }else if(filter.getType()==-1){
           DebugLogger.e(sTag,H1e7ab8b2._se_v1("").intern());
           return false;
       }else{
           // Type 1 tests getActivity(), 2 tests getWebUrl() and 3 the self-defined content of the
           // converted MzPushMessage for the target substring; any other type skips the switch and
           // matches.
           switch (filter.getType()) {
               case 1:
                   if(!message.getActivity().contains(filter.getTarget())){
                       DebugLogger.e(sTag,H1e7ab8b2._se_v1("").intern());
                       return false;
                   }
                   break;
               case 2:
                   if(!message.getWebUrl().contains(filter.getTarget())){
                       DebugLogger.e(sTag,H1e7ab8b2._se_v1("").intern());
                       return false;
                   }
                   break;
               case 3:
                   if(!MzPushMessage.fromMessageV3(message).getSelfDefineContentString().contains(filter.getTarget())){
                       DebugLogger.e(sTag,H1e7ab8b2._se_v1("").intern());
                       return false;
                   }
                   break;
           }
       }
       return true;
   }

    /**
     * Never returns null: any exception is logged and the filter comes back with the fields read
     * so far and defaults for the rest.
     */
    private static MessageFilter parseFilter(String string){
        String sTarget = H1e7ab8b2._se_v1("").intern();
        String sType = H1e7ab8b2._se_v1("").intern();
        String sContent = H1e7ab8b2._se_v1("").intern();
        String sTitle = H1e7ab8b2._se_v1("").intern();
        String sTaskId = H1e7ab8b2._se_v1("").intern();
        String sExpireTime = H1e7ab8b2._se_v1("").intern();

        MessageFilter filter = new MessageFilter();
        try {
            JSONObject object = new JSONObject(string);
            if(!object.isNull(sExpireTime)) {
                filter.setExpireTime(object.getInt(sExpireTime));
            }
            if(!object.isNull(sTaskId)) {
                filter.setTaskId(object.getString(sTaskId));
            }
            if(!object.isNull(sTitle)) {
                filter.setTitle(object.getString(sTitle));
            }
            if(!object.isNull(sContent)) {
                filter.setContent(object.getString(sContent));
            }
            if(!object.isNull(sType)) {
                filter.setType(object.getInt(sType));
            }
            if(!object.isNull(sTarget)) {
                filter.setTarget(object.getString(sTarget));
            }
        } catch (Exception e) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
        return filter;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return H1e7ab8b2._se_v1("").intern()+expireTime+H1e7ab8b2._se_v1("").intern()+taskId+""+H1e7ab8b2._se_v1("").intern()+title+""+H1e7ab8b2._se_v1("").intern()+content+""+H1e7ab8b2._se_v1("").intern()+type+H1e7ab8b2._se_v1("").intern()+target+"";
    }
}
