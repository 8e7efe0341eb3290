/*
 * Sets up greenDAO storage for three book tables: the master registers the DAO classes and hands
 * its shared config map to each new BookDaoSession. ReaderOpenHelper creates the tables and
 * indexes when the database is first made, and DevOpenHelper is the concrete helper. Callers open
 * a database through a helper, wrap it in a BookDaoMaster, then call newSession to get the DAOs.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalreria.reader.dao.BookChapterBeanDao;
import com.dalreria.reader.dao.BookRecordBeanDao;
import com.dalreria.reader.dao.CollBookBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class BookDaoMaster extends AbstractDaoMaster {

    public BookDaoMaster(SQLiteDatabase db) {
        // Schema version 1 matches the version ReaderOpenHelper gives its parent; both describe
        // the tables built in onCreate.
        super(new StandardDatabase(db), 1);
        // Each registered class gets a DaoConfig in daoConfigMap, and BookDaoSession looks configs
        // up by these classes.
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(BookRecordBeanDao.class);
        registerDaoClass(BookChapterBeanDao.class);
    }

    @Override
    public BookDaoSession newSession() {
        // Session scope caches loaded entities per session, so loading one key twice in a session
        // returns the same object.
        return new BookDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public BookDaoSession newSession(IdentityScopeType type) {
        return new BookDaoSession(db, type, daoConfigMap);
    }

    /**
     * 默认的阅读数据库打开帮助类
     */
    public static class DevOpenHelper extends ReaderOpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    }

    /**
     * 阅读数据库操作抽象类
     */
    public static abstract class ReaderOpenHelper extends DatabaseOpenHelper {

        public ReaderOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Runs only when the database is first created. COLL_BOOK_BEAN and BOOK_CHAPTER_BEAN
            // take _id from the caller, while BOOK_RECORD_BEAN generates it by autoincrement.
            db.execSQL("CREATE TABLE " + "" + "\"COLL_BOOK_BEAN\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"AUTHOR\" TEXT,\"AUTHOR_ID\" INTEGER NOT NULL ,\"BOOK_CATEGORY_ID\" INTEGER NOT NULL ,\"CHAPTER_LENGTH\" INTEGER NOT NULL ,\"COVER_URL\" TEXT,\"FINISH\" TEXT,\"INTRO\" TEXT,\"NAME\" TEXT,\"SCORE\" REAL NOT NULL ,\"ADD_SHELF_SOURCE\" TEXT,\"CONTENT_PROVIDER_CN_NAME\" TEXT,\"SHELF_UPDATE_TIME\" INTEGER NOT NULL ,\"CONTENT_UPDATE_TIME\" INTEGER NOT NULL ,\"RECORD_UPDATE_TIME\" INTEGER NOT NULL ,\"ON_SHELF\" INTEGER NOT NULL ,\"ON_RECORD\" INTEGER NOT NULL ,\"CUR_CHAPTER_ID\" INTEGER NOT NULL ,\"CUR_CHAPTER_OFFSET\" INTEGER NOT NULL ,\"CUR_CHAPTER_SERIAL\" INTEGER NOT NULL ,\"LAST_CHAPTER_TITLE\" TEXT);");
            db.execSQL("CREATE TABLE " + "" + "\"BOOK_RECORD_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,\"BOOK_ID\" INTEGER NOT NULL ,\"TYPE\" TEXT,\"CUR_CHAPTER_ID\" INTEGER NOT NULL ,\"CUR_CHAPTER_OFFSET\" INTEGER NOT NULL ,\"CUR_CHAPTER_SERIAL\" INTEGER NOT NULL ,\"CLIENT_UPDATE_TIME\" INTEGER NOT NULL );");
            // Allows one record per BOOK_ID and TYPE pair; inserting a second row with the same
            // pair fails with a constraint error.
            db.execSQL("CREATE UNIQUE INDEX " + "" + "IDX_BOOK_RECORD_BEAN_BOOK_ID_DESC_TYPE_DESC ON \"BOOK_RECORD_BEAN\" (\"BOOK_ID\" DESC,\"TYPE\" DESC);");
            db.execSQL("CREATE TABLE " + "" + "\"BOOK_CHAPTER_BEAN\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"BOOK_ID\" INTEGER NOT NULL ,\"TITLE\" TEXT,\"SERIAL\" INTEGER NOT NULL ,\"L\" INTEGER NOT NULL );");
            // Non-unique index so chapter lookups by BOOK_ID avoid a full table scan.
            db.execSQL("CREATE INDEX " + "" + "IDX_BOOK_CHAPTER_BEAN_BOOK_ID ON \"BOOK_CHAPTER_BEAN\" (\"BOOK_ID\" ASC);");
        }
    }

}
