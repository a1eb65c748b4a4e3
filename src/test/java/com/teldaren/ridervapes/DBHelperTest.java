/*
 * Robolectric tests of DBHelper. A new database already holds a config row built from the
 * Functions defaults, and updateConfig rewrites that row instead of adding one. A user written by
 * insertUser is read back through getUser.
 */
package com.teldaren.ridervapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Looks the column up by name and throws IllegalArgumentException if the cursor lacks it, so a
     * renamed column fails loudly.
     */
    private static String get(Cursor row, String column) {
        return row.getString(row.getColumnIndexOrThrow(column));
    }

    @Test
    public void newDatabaseHoldsTheDefaultConfigThatUpdateChanges() {
        // Read before any write: the default row must already exist in a freshly created database.
        Cursor row = dbHelper.getConfig();
        assertTrue(row.moveToFirst());
        assertEquals(Functions.appName, get(row, DBHelper.CONFIG_COLUMN_APPNAME));
        assertEquals(Functions.appURL, get(row, DBHelper.CONFIG_COLUMN_URL));
        assertEquals(Functions.appBackUpURL, get(row, DBHelper.CONFIG_COLUMN_BACKUPURL));
        assertEquals(Functions.blockedText, get(row, DBHelper.CONFIG_COLUMN_BLOCKED_TEXT));

        // Updates under the default app name. A count of 1 afterwards shows that the update
        // replaced the row rather than adding a second one.
        dbHelper.updateConfig(dbHelper.getWritableDatabase(), Functions.appName, "https://shop.example/", "https://backup.example/", "http://block.example/");
        row = dbHelper.getConfig();
        assertEquals(1, row.getCount());
        assertTrue(row.moveToFirst());
        assertEquals("https://shop.example/", get(row, DBHelper.CONFIG_COLUMN_URL));
        assertEquals("https://backup.example/", get(row, DBHelper.CONFIG_COLUMN_BACKUPURL));
        assertEquals("http://block.example/", get(row, DBHelper.CONFIG_COLUMN_BLOCKED_TEXT));
    }

    @Test
    public void insertedUserIsReadBack() {
        dbHelper.insertUser(dbHelper.getWritableDatabase(), "rider@example.com", "0501234567", "Rider");
        Cursor row = dbHelper.getUser();
        assertTrue(row.moveToFirst());
        assertEquals("rider@example.com", get(row, DBHelper.USER_COLUMN_EMAIL));
        assertEquals("0501234567", get(row, DBHelper.USER_COLUMN_MOBILE));
        assertEquals("Rider", get(row, DBHelper.USER_COLUMN_NAME));
    }
}
