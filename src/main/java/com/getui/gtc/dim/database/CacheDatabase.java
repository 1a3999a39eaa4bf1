/*
 * Names the SQLite database AbstractDb opens and fixes its schema version at 1.
 */
package com.getui.gtc.dim.database;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.db.AbstractDb;

public class CacheDatabase extends AbstractDb {

    @Override
    public String getDbName() {
        return H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
