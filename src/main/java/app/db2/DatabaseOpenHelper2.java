/*
 * Opens the app database through the generated DAO helper. The empty onUpgrade never calls the
 * parent's, so a schema version bump leaves existing tables and rows untouched.
 */
package app.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.BookDaoMaster;

import org.greenrobot.greendao.database.Database;

public class DatabaseOpenHelper2 extends BookDaoMaster.DevOpenHelper {
    public DatabaseOpenHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // No migration is performed on upgrade
    }
}
