/*
 * Holds configuration items keyed by integer id, built from a string map by parse and turned back
 * into JSON by toJson. parse reads JSON text from one map entry into a new set, then marks items
 * whose ids appear in a second, delimited map entry as flagged. ConfigItem carries one entry's
 * fields, can cross process boundaries as a Parcelable, and serializes itself to JSON, which the
 * set's toJson nests into its array. The SparseArray is public and shared by every accessor, and
 * its keys stay in ascending order, so positions used by getItemAt and removeItem follow that
 * order.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.util.log.LogHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置集合对象
 */
public final class ConfigSet {

  /**
   * Filled only by parse from the top-level id key and written back by toJson; there is no setter.
   */
  private String appId;
  /**
   * 配置集合（key：配置id，value：配置对象）
   */
  public SparseArray<ConfigItem> items = new SparseArray<>();

  /**
   * 返回指定id对应的ConfigItem配置对象
   *
   * @param id 配置id
   * @return 配置对象，不存在时为null
   */
  public ConfigItem getItem(int id) {
    return items.get(id);
  }

  /**
   * 返回ConfigSet集合中指定位置的ConfigItem配置对象
   *
   * @param position ConfigSet集合中的位置
   * @return config
   */
  public ConfigItem getItemAt(int position) {
    // Turns the position into its key and looks that key up, so with ids 3 and 7 stored, position
    // 1 gives the item with id 7.
    return items.get(items.keyAt(position));
  }

  /**
   * 删除集合中指定位置的配置
   *
   * @param position ConfigSet集合中的位置
   */
  public void removeItem(int position) {
    // Removing shifts every later position down by one, so removing while walking positions upward
    // skips the item after each removed one.
    items.removeAt(position);
  }

  public String toJson() {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(H1e7ab8b2._se_v1("").intern(), appId);
      JSONArray itemsJsonArray = new JSONArray();
      jsonObject.put(H1e7ab8b2._se_v1("").intern(), itemsJsonArray);
      // Each item's JSON text is parsed back into a JSONObject so it nests as an object rather
      // than a quoted string; items are placed by position, not by id.
      for (int i = 0; i < items.size(); i++) {
        ConfigItem item = items.get(items.keyAt(i));
        JSONObject itemJsonObject = new JSONObject(item.toJson());
        itemsJsonArray.put(i, itemJsonObject);
      }
    } catch (Exception e) {
      // A failure is only logged, so the returned text may lack the items array or some of its
      // items.
      LogHelper.error(e);
    }

    return jsonObject.toString();
  }

  /**
   * One configuration entry; flagged is set by parse from the extra id list and travels through
   * Parcel but is neither read from nor written to JSON.
   */
  public static final class ConfigItem implements Parcelable {

    /**
     * 配置id
     */
    public int id;
    /**
     * 配置所属的应用id
     */
    public String appKey;
    /**
     * 配置参数类型
     */
    public String type;
    /**
     * 配置参数值
     */
    public String value;
    /**
     * 配置参数host
     */
    public String host;
    /**
     * 配置参数extra信息
     */
    public String extra;
    /**
     * 配置参数名
     */
    public String name;
    /**
     * 配置有效时间(in milliseconds)
     */
    public long expireTime;
    /**
     * 配置开关
     */
    public boolean enabled;
    /**
     * 是否被额外传入的id列表标记
     */
    public boolean flagged;

    public ConfigItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with extra, name and expireTime
     * before host; changing one order without the other mis-assigns every later field.
     */
    public ConfigItem(Parcel in) {
      id = in.readInt();
      appKey = in.readString();
      type = in.readString();
      value = in.readString();
      extra = in.readString();
      name = in.readString();
      expireTime = in.readLong();
      host = in.readString();
      // Each boolean is stored as one byte, and any non-zero byte reads as true.
      enabled = in.readByte() != 0;
      flagged = in.readByte() != 0;
    }

    public static final Creator<ConfigItem> CREATOR = new Creator<ConfigItem>() {
      @Override
      public ConfigItem createFromParcel(Parcel in) {
        return new ConfigItem(in);
      }

      @Override
      public ConfigItem[] newArray(int size) {
        return new ConfigItem[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(id);
      dest.writeString(appKey);
      dest.writeString(type);
      dest.writeString(value);
      dest.writeString(extra);
      dest.writeString(name);
      dest.writeLong(expireTime);
      dest.writeString(host);
      dest.writeByte((byte) (enabled ? 1 : 0));
      dest.writeByte((byte) (flagged ? 1 : 0));
    }

    /**
     * expireTime is written as a string; a failing put is logged and the fields put before it
     * still appear in the result.
     */
    public String toJson() {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put(H1e7ab8b2._se_v1("").intern(), id);
        jsonObject.put(H1e7ab8b2._se_v1("").intern(), appKey);
        jsonObject.put(H1e7ab8b2._se_v1("").intern(), type);
        jsonObject.put(H1e7ab8b2._se_v1("").intern(), value);
        jsonObject.put(H1e7ab8b2._se_v1("").intern(), host);
        jsonObject.put(H1e7ab8b2._se_v1("").intern(), enabled);
        jsonObject.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(expireTime));
        jsonObject.put(H1e7ab8b2._se_v1("").intern(), name);
        jsonObject.put(H1e7ab8b2._se_v1("").intern(), extra);

      } catch (Exception e) {
        LogHelper.error(e);
      }
      return jsonObject.toString();
    }
  }

  /**
   * 解析配置，解析失败时返回null
   */
  public static ConfigSet parse(Map<String, String> map) {
    // These keys are each used more than once; appIdKey is read both for the set's appId and for
    // every item's appKey.
    final String expireTimeKey = H1e7ab8b2._se_v1("").intern();
    final String enabledKey = H1e7ab8b2._se_v1("").intern();
    final String appIdKey = H1e7ab8b2._se_v1("").intern();

    String configString = map.get(H1e7ab8b2._se_v1("").intern());
    // A missing or empty config entry yields null before any JSON is parsed.
    if (TextUtils.isEmpty(configString)) {
      return null;
    }

    ConfigSet configSet = null;
    try {
      JSONObject jsonObject = new JSONObject(configString);
      ConfigSet parsed = new ConfigSet();

      // getString, getJSONArray, getJSONObject and getInt throw on a missing or mistyped value, so
      // one bad required field in any item drops the whole set and the flagging step is skipped.
      parsed.appId = jsonObject.getString(appIdKey);
      JSONArray itemJsonArray = jsonObject.getJSONArray(H1e7ab8b2._se_v1("").intern());
      if (itemJsonArray != null && itemJsonArray.length() > 0) {
        for (int i = 0, size = itemJsonArray.length(); i < size; i++) {
          JSONObject jsonItem = itemJsonArray.getJSONObject(i);
          ConfigSet.ConfigItem item = new ConfigSet.ConfigItem();
          item.id = jsonItem.getInt(H1e7ab8b2._se_v1("").intern());
          item.appKey = jsonItem.getString(appIdKey);
          item.type = jsonItem.getString(H1e7ab8b2._se_v1("").intern());
          item.value = jsonItem.getString(H1e7ab8b2._se_v1("").intern());
          item.host = jsonItem.getString(H1e7ab8b2._se_v1("").intern());
          item.extra = jsonItem.getString(H1e7ab8b2._se_v1("").intern());
          item.name = jsonItem.getString(H1e7ab8b2._se_v1("").intern());
          // enabled and expireTime are optional; when absent they keep false and 0.
          if (jsonItem.has(enabledKey)) {
            item.enabled = jsonItem.getBoolean(enabledKey);
          }
          if (jsonItem.has(expireTimeKey)) {
            String time = jsonItem.getString(expireTimeKey);
            long expire = 0;
            try {
              // Multiplying by 1000 yields milliseconds, so "30" becomes 30000; a non-numeric
              // value is logged and stored as 0.
              expire = Long.parseLong(time) * 1000;
            } catch (Exception e) {
              LogHelper.debug(e);
            }
            item.expireTime = expire;
          }
          // A later item with an id already present replaces the earlier one.
          parsed.items.put(item.id, item);
        }
      }
      // Assigned only after every item has parsed, so a failure midway returns null rather than a
      // partial set.
      configSet = parsed;
    } catch (Throwable t) {
      LogHelper.debug(t);
    }

    String moduleIds = map.get(H1e7ab8b2._se_v1("").intern());
    if (configSet != null && !TextUtils.isEmpty(moduleIds)) {
      String[] idSplits = moduleIds.split(H1e7ab8b2._se_v1("").intern());
      for (String idString : idSplits) {
        try {
          // Non-numeric parts and ids absent from the set are skipped one at a time; parts "3",
          // "x", "9" with only item 9 present flag just item 9.
          int id = Integer.parseInt(idString);
          ConfigSet.ConfigItem item = configSet.getItem(id);
          if (item != null) {
            item.flagged = true;
          }
        } catch (Exception ignored) {
        }
      }
    }

    return configSet;
  }
}
