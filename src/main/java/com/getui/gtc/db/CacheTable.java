/*
 * Keeps an in-memory copy of one table's rows, keyed by an integer id, so the getters never query
 * the database. initCache must run first and loads every returned row into three sparse maps.
 * savePrimaryValue and saveRecord write a row with replace and update the maps only when that call
 * does not return -1. The getters read only from the maps and return 0 for ids that were never
 * loaded or saved.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.util.log.LogHelper;

public class CacheTable extends AbstractTable {

    /**
     * Each of the three maps is filled by initCache and by one save method, and the maps are never
     * cleared.
     */
    private SparseArray<Long> primaryValues;

    private SparseArray<Long> secondaryValues;

    private SparseIntArray flags;

    {
        primaryValues = new SparseArray<>();
        secondaryValues = new SparseArray<>();
        flags = new SparseIntArray();
    }

    @Override
    public void initCache() {
        String colSdk = H1e7ab8b2._se_v1("").intern();
        String colTime = H1e7ab8b2._se_v1("").intern();
        String colLat = H1e7ab8b2._se_v1("").intern();
        String colFlag = H1e7ab8b2._se_v1("").intern();
        Cursor cur = null;
        try {
            // The column array names the four columns read below, and the other two arguments are
            // passed as null.
            cur = query(new String[]{colSdk,colLat,colTime,colFlag},null,null);
            if (cur != null){
                while (cur.moveToNext()){
                    int sdkId = cur.getInt(cur.getColumnIndex(colSdk));
                    // Each text column is parsed in its own try block, so a null or non-numeric
                    // value skips only that map and the other entries for the id are still stored.
                    try {
                        long lat = Long.parseLong(cur.getString(cur.getColumnIndex(colLat)));
                        primaryValues.put(sdkId,lat);
                    }catch (Exception e){
                    }
                    try {
                        long time = Long.parseLong(cur.getString(cur.getColumnIndex(colTime)));
                        secondaryValues.put(sdkId,time);
                    }catch (Exception e){
                    }
                    // This read has no inner guard, so an exception here reaches the outer catch,
                    // which logs it and stops loading the rows that remain.
                    int flag = cur.getInt(cur.getColumnIndex(colFlag));
                    flags.put(sdkId,flag);


                }

            }

        }catch (Exception e){
            LogHelper.logException(e);
        }finally {
            // The cursor is closed in finally, so it is released after both a full loop and a
            // failure part way through.
            if (cur != null){
                cur.close();
            }
        }

    }

    public final long getPrimaryValue(int id){
        Long result = primaryValues.get(id);
        // An id with no entry gives null, which becomes 0: getPrimaryValue(5) returns 0 until id 5
        // is loaded or saved.
        return result == null ? 0 : result;
    }

    public final void savePrimaryValue(int id,long lat){
        ContentValues values = new ContentValues();
        values.put(H1e7ab8b2._se_v1("").intern(),id);
        values.put(H1e7ab8b2._se_v1("").intern(),String.valueOf(lat));
        // The map is changed only after replace reports success, so a failed write leaves the
        // cached value as it was.
        if (replace(null,values) != -1){
            primaryValues.put(id,lat);
        }

    }

    /**
     * Writes the id, the number as text and the flag in one row, then updates the secondary and
     * flag maps together once the write succeeds.
     */
    public final void saveRecord(int sdkId,long numb,int flag){
        ContentValues values = new ContentValues();
        values.put(H1e7ab8b2._se_v1("").intern(),sdkId);
        values.put(H1e7ab8b2._se_v1("").intern(),String.valueOf(numb));
        values.put(H1e7ab8b2._se_v1("").intern(),flag);
        if (replace(null,values) != -1){
            secondaryValues.put(sdkId,numb);
            flags.put(sdkId,flag);
        }

    }

    public final long getSecondaryValue(int id){
        Long result = secondaryValues.get(id);
        return result == null ? 0 : result;
    }

    public final int getFlag(int id){
        // SparseIntArray returns 0 for a key it does not hold, so a missing id and a stored flag
        // of 0 look the same.
        return flags.get(id);
    }

    @Override
    public String createSql() {
        return H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
