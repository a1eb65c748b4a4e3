/*
 * Keeps the app's settings and one user table in a local SQLite database at schema version 1.
 * onCreate builds a config table keyed by app name and a user table keyed by email, then seeds one
 * config row from the static defaults in Functions; onUpgrade drops both tables and rebuilds them,
 * so every stored row is lost on a version bump. The write methods use the database handle the
 * caller passes in, while getConfig and getUser open a readable one themselves and return a raw
 * cursor. Each of these methods logs its exceptions instead of throwing them.
 */
package com.teldaren.ridervapes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ConfigDetails_CloudShop.db";
    public static final String CONFIG_TABLE_NAME = "config";
    public static final String CONFIG_COLUMN_APPNAME = "appName";
    public static final String CONFIG_COLUMN_URL = "url";
    public static final String CONFIG_COLUMN_BACKUPURL = "backupURL";
    public static final String CONFIG_COLUMN_BLOCKED_TEXT = "blockedText";

    public static final String USER_TABLE_NAME = "user";
    public static final String USER_COLUMN_EMAIL = "email";
    public static final String USER_COLUMN_MOBILE = "mobile";
    public static final String USER_COLUMN_NAME = "name";


    public DBHelper(Context context) {
        // Raising this version number makes the framework call onUpgrade on existing installs,
        // which wipes both tables.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any failure inside is only logged, so the open still completes and later steps in this
        // block are skipped.
        try {
            db.execSQL(
                    "create table IF NOT EXISTS " + CONFIG_TABLE_NAME + " ("+CONFIG_COLUMN_APPNAME+" text primary key, "+CONFIG_COLUMN_URL+" text, "+CONFIG_COLUMN_BACKUPURL+" text, "+CONFIG_COLUMN_BLOCKED_TEXT+" text)"
            );
            db.execSQL(
                    "create table IF NOT EXISTS " + USER_TABLE_NAME + " ("+USER_COLUMN_EMAIL+" text primary key, "+USER_COLUMN_MOBILE+" text, "+USER_COLUMN_NAME+" text)"
            );
            // Seeds through the db handed to onCreate, because the helper is still opening its own
            // database at this point. The row's key is the default app name, so a later
            // updateConfig must use that same name to reach it.
            insertConfig(db, Functions.appName, Functions.appURL, Functions.appBackUpURL, Functions.blockedText);
        }catch(Exception e){
            Log.e("Vape.CloudShop", "Exception onCreate");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
            onCreate(db);
        }catch(Exception e){
            Log.e("Vape.CloudShop", "Exception onUpgrade");
            e.printStackTrace();
        }
    }

    /**
     * The app name is the primary key, so a second insert with an existing name makes db.insert
     * return -1 and this method return false instead of replacing the row.
     */
    public boolean insertConfig(SQLiteDatabase db, String appName, String url, String backupURL, String blockedText) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CONFIG_COLUMN_APPNAME, appName);
            contentValues.put(CONFIG_COLUMN_URL, url);
            contentValues.put(CONFIG_COLUMN_BACKUPURL, backupURL);
            contentValues.put(CONFIG_COLUMN_BLOCKED_TEXT, blockedText);
            return db.insert(CONFIG_TABLE_NAME, null, contentValues) != -1;
        }catch(Exception e){
            Log.e("Vape.CloudShop", "Exception insertConfig");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a cursor over every config row, which the caller owns and must close; it is null if
     * opening or querying throws.
     */
    public Cursor getConfig() {
        Cursor res = null;
        try {
            res =  this.getReadableDatabase().rawQuery( "select * from "+CONFIG_TABLE_NAME, null );
        }catch(Exception e){
            Log.e("Vape.CloudShop", "Exception getConfig");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Finds the row by appName and rewrites only the other three columns; if no row has that name,
     * nothing changes.
     */
    public boolean updateConfig (SQLiteDatabase db, String appName, String url, String backupURL, String blockedText) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CONFIG_COLUMN_URL, url);
            contentValues.put(CONFIG_COLUMN_BACKUPURL, backupURL);
            contentValues.put(CONFIG_COLUMN_BLOCKED_TEXT, blockedText);
            db.update(CONFIG_TABLE_NAME, contentValues, CONFIG_COLUMN_APPNAME + " = ? ", new String[]{appName});
        }catch(Exception e){
            Log.e("Vape.CloudShop", "Exception updateConfig");
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Email is the primary key, so inserting an email already stored yields -1 from db.insert and
     * false here.
     */
    public boolean insertUser(SQLiteDatabase db, String email, String mobile, String name) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(USER_COLUMN_EMAIL, email);
            contentValues.put(USER_COLUMN_MOBILE, mobile);
            contentValues.put(USER_COLUMN_NAME, name);
            return db.insert(USER_TABLE_NAME, null, contentValues) != -1;
        }catch(Exception e){
            Log.e("Vape.CloudShop", "Exception insertUser");
            e.printStackTrace();
        }
        return false;
    }

    public Cursor getUser() {
        Cursor res = null;
        try {
            res =  this.getReadableDatabase().rawQuery( "select * from "+USER_TABLE_NAME, null );
        }catch(Exception e){
            Log.e("Vape.CloudShop", "Exception getUser");
            e.printStackTrace();
        }
        return res;
    }
}
