/*
 * Plants a database at version 168 with an account_info row and a bg_tasks table before the engine
 * starts. Opening the engine's storage then upgrades it, and the checks show that a step failed
 * and the file was rebuilt at the current version.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The engine's database of an older version goes through DbMigration; a failing step rebuilds it. */
@RunWith(RobolectricTestRunner.class)
public class DbMigrationTest {

    @Test
    public void failingStepRebuildsOldDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file the engine's storage is expected to open.
        SQLiteDatabase old = context.openOrCreateDatabase("im_engine_1.db", 0, null);
        old.execSQL("CREATE TABLE key_value(key TEXT PRIMARY KEY, value TEXT)");
        old.execSQL("INSERT INTO key_value VALUES('account_info', 'x')");
        old.execSQL("CREATE TABLE bg_tasks(id INT)");
        // 168 is older than the current 179, so opening the database runs the migration steps.
        old.setVersion(168);
        old.close();
        TestApi.start();
        TestApi.signIn();

        // Getting the writable database is what runs the upgrade.
        SQLiteDatabase db = ImEngineProvider.getInstance().getEnvironment().getStorageManager().getHelper().getWritableDatabase();

        assertEquals(179, db.getVersion());
        // The route 168 to 179 breaks at the step to 172, as the log shows.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Migration failed to version=172")));
        // The rebuild drops old tables and rows: bg_tasks and account_info are gone, and the
        // messages table is created fresh.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'bg_tasks'"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'messages'"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "key_value", "key = 'account_info'"));
    }
}
