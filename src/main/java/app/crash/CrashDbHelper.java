/*
 * Creates and opens the local SQLite database that holds recorded exceptions in a single table,
 * one row per crash.
 */
package app.crash;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CrashDbHelper extends SQLiteOpenHelper {

    public CrashDbHelper(Context context) {
        // Version 1; the database file is named "exception.db".
        super(context, "exception.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The create statement runs inside a transaction that is committed only if execSQL returns
        // normally.
        db.beginTransaction();
        try {
            // The time, message and stacktrace columns are filled by inserts; errorcount defaults
            // to 0.
            db.execSQL("create table if not exists t_exception(" +
                    "_id integer primary key autoincrement," +
                    "time varchar(32)," +
                    "message varchar(1024)," +
                    "stacktrace text," +
                    "errorcount integer default 0," +
                    "extra text" +
                    ");");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
