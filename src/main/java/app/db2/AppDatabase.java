/*
 * Holds one process-wide DAO master, DAO session and writable SQLite handle for the database named
 * SWReader, all created on the first getInstance call.
 */
package app.db2;

import android.database.sqlite.SQLiteDatabase;

import com.dalreria.android.core.config.AppConfig;

import app.database.BookDaoMaster;
import app.database.BookDaoSession;

public class AppDatabase {
    public static volatile AppDatabase instance;
    public BookDaoMaster daoMaster;
    public BookDaoSession daoSession;
    public SQLiteDatabase database;

    public AppDatabase() {
        DatabaseOpenHelper2 helper = new DatabaseOpenHelper2(AppConfig.getContext(), "SWReader", null);
        database = helper.getWritableDatabase();
        daoMaster = new BookDaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public static AppDatabase getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from both
        // constructing one.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = new AppDatabase();
                }
            }
        }

        return instance;
    }

}
