/*
 * Declares an AbstractTable that adds nothing of its own; its create statement and its table name
 * both come from H1e7ab8b2._se_v1.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.db.AbstractTable;

public class SecondaryTable extends AbstractTable {
    @Override
    public String createSql() {
        return H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
