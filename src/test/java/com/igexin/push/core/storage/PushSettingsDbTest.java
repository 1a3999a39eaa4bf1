package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.connect.socket.PushConnectionTest;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push settings rows: what the store writes back when the tables are made anew. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsDbTest {

    @Test
    public void tablesMadeAnewOnAFreshInstallWithoutAClientIdAreWrittenBack() throws Exception {
        PushConnectionTest.startFromLauncher();
        // a fresh install has no client id yet; the rows after it (token, database key) are still written
        PushConfig.clientId = null;
        SQLiteDatabase db = SQLiteDatabase.create(null);
        PushSettingsDb.loadSecret(db);
        PushSettingsDb.getInstance().onUpgrade(db);
        db.close();
    }
}
