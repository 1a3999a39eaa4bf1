/*
 * Converts notification items to and from an eleven-element JSON array and copies items into the
 * message type handed to the app. toJson and fromJson share fixed positions: 0 target type, 1
 * target content, 2 title, 3 content, 4 icon url, 5 cover url, 6 picture url, 7
 * big-picture-on-mobile flag, 8 skip type, 9 skip content, 10 params object. Moving one position
 * means changing both methods.
 */
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 通知内容与 JSON 的互转; 字段按固定顺序放在 JSON 数组里.
 */
public final class MessageUtil {
    private MessageUtil() {
    }

    public static String toJson(InsideNotificationItem item) {
        // A null item gives null, not an empty array.
        if (item == null) {
            return null;
        }
        JSONObject params = new JSONObject();
        if (item.getParams() != null) {
            // If a put throws (a null key, for example), the remaining params are skipped, but the
            // array is still written with the params copied so far.
            try {
                for (Map.Entry<String, String> entry : item.getParams().entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                LogUtil.error(MessageUtil.class.getSimpleName(), String.valueOf(e));
            }
        }
        // The (Object) casts select put(Object), so a null string still takes its slot and later
        // positions do not shift.
        return new JSONArray().put(item.getTargetType()).put((Object) item.getTragetContent())
                .put((Object) item.getTitle()).put((Object) item.getContent()).put((Object) item.getIconUrl())
                .put((Object) item.getCoverUrl()).put((Object) item.getPurePicUrl()).put(item.isShowBigPicOnMobileNet())
                .put(item.getSkipType()).put((Object) item.getSkipContent()).put(params).toString();
    }

    /**
     * Returns null after logging when the text is not a JSON array. Missing trailing elements fall
     * back to 0, false or null.
     */
    public static InsideNotificationItem fromJson(String json) {
        try {
            JSONArray array = new JSONArray(json);
            InsideNotificationItem item = new InsideNotificationItem();
            item.setTargetType(array.optInt(0));
            item.setTragetContent(text(array, 1));
            item.setTitle(text(array, 2));
            item.setContent(text(array, 3));
            item.setIconUrl(text(array, 4));
            item.setCoverUrl(text(array, 5));
            item.setPurePicUrl(text(array, 6));
            item.setShowBigPicOnMobileNet(array.optBoolean(7));
            item.setSkipType(array.optInt(8));
            item.setSkipContent(text(array, 9));
            // optJSONObject is null when position 10 is missing or not an object, and then params
            // stay unset.
            JSONObject params = array.optJSONObject(10);
            if (params != null) {
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString turns each value into text, so a number 5 is stored as "5".
                    map.put(key, params.optString(key));
                }
                item.setParams(map);
            }
            return item;
        } catch (JSONException e) {
            LogUtil.error(MessageUtil.class.getSimpleName(), String.valueOf(json), e);
            return null;
        }
    }

    /**
     * The message id comes from the item, and fromJson reads none, so callers must set it on the
     * item first. A null item throws a NullPointerException.
     */
    public static UPSNotificationMessage toNotificationMessage(InsideNotificationItem item) {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setMsgId(item.getMsgId());
        message.setTargetType(item.getTargetType());
        message.setTragetContent(item.getTragetContent());
        message.setTitle(item.getTitle());
        message.setContent(item.getContent());
        message.setIconUrl(item.getIconUrl());
        message.setCoverUrl(item.getCoverUrl());
        message.setPurePicUrl(item.getPurePicUrl());
        message.setSkipType(item.getSkipType());
        message.setSkipContent(item.getSkipContent());
        message.setParams(item.getParams());
        return message;
    }

    /**
     * isNull is true for a JSON null and for an index past the end, so both give Java null instead
     * of text.
     */
    private static String text(JSONArray array, int index) {
        return array.isNull(index) ? null : array.optString(index);
    }
}
