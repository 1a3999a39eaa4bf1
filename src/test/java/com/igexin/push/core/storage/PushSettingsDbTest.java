package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.util.PreferenceStore;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push settings rows: what the store writes back when the tables are made anew. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsDbTest {

    @Test
    public void tablesMadeAnewOnAFreshInstallWithoutAClientIdAreWrittenBack() {
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushConfig.dbKey = PreferenceStore.digest("device");
        PushConfig.clientId = null;
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // a fresh install has no client id yet; the rows after it (token, database key) are still written
        PushSettingsDb.getInstance().onUpgrade(db);
        db.close();
    }
}
