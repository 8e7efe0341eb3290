/*
 * Maps IdEntity subclasses onto SQLite tables by reflection and runs synchronized insert, delete,
 * count and raw-query calls against one database managed by an inner SQLiteOpenHelper. Each entity
 * class gets one EntityTable, built on first use and cached, which derives the table name and the
 * column names from the class and its persisted fields and converts between entities and rows. The
 * schema comes from an asset create script named after the database, and later versions come from
 * numbered upgrade scripts run by SqlUpgrader. Each operation opens the database from the helper,
 * logs and swallows failures, and closes the cursor and database in finally.
 */
package app.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.db.IdEntity;

import app.core.util.CoreUtils;
import app.log.LogUtils;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.text.StringHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityDatabase {

    public String dbName;
    public String createSql;
    public int version;
    public UpgradeListener upgradeListener;

    public SqliteHelper helper;
    /**
     * Cache holding one EntityTable per entity class, filled lazily by getTable and getTableOf so
     * that the reflective field scan runs once per class.
     */
    public Map<Class<? extends IdEntity>, EntityTable> entityTables;

    /**
     * The script argument serves three roles: the database file name, the prefix of the create
     * script and the prefix of the upgrade scripts. For script "notes" the create script is
     * notes_create.sql, and an upgrade from version 1 to 3 runs notes_upgrade_2.sql and then
     * notes_upgrade_3.sql.
     */
    public EntityDatabase(String script, int version) {
        String scriptName = StringHelper.concat(script, "_create.sql");
        SqlUpgrader upgradeListener = new SqlUpgrader(StringHelper.concat(script, "_upgrade_"));
        Application context = AppConfig.getContext();
        dbName = script;
        this.createSql = scriptName;
        this.version = version;
        this.upgradeListener = upgradeListener;
        // The helper's constructor reads dbName and version from this outer instance, so both must
        // be assigned before it is built; AppConfig is asked a second time only when the first
        // context was null.
        this.helper = new SqliteHelper(context != null ? context : AppConfig.getContext());
        entityTables = new HashMap<>();
    }

    /**
     * 用查询的方式来获取总数
     */
    public synchronized <T extends IdEntity> long count2(Class<T> clz) {
        // Returns -1 on any failure, such as a missing table, so a negative result means an error
        // rather than a count.
        EntityTable<T> table = getTable(clz);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery("select count(*) from " + table.tableName, null);
            // count(*) always yields exactly one row, so moving to the first row needs no check.
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
            return -1;
        } finally {
            FileUtils.closeCursor(cursor);
            FileUtils.closeDatabase(db);
        }
    }

    /**
     * Runs in its own transaction; on failure the exception is logged, the transaction ends
     * without being marked successful so nothing is written, and the entity keeps its previous id.
     */
    public synchronized <T extends IdEntity> void insert(T entity) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();

            EntityTable<T> table = getTableOf(entity);
            ContentValues values = table.toContentValues(entity);
            long id = db.insert(table.tableName, null, values);
            // db.insert returns -1 when no row was inserted, so only a real row id is copied back
            // into the entity.
            if (id != -1) {
                entity.setId(id);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        } finally {
            // The transaction must be ended before the database is closed, because ending it needs
            // the database still open.
            endTransactionSafely(db);
            FileUtils.closeDatabase(db);
        }
    }

    /**
     * Resolves the table name from the class and delegates to deleteRows; whereClause and
     * whereArgs follow SQLiteDatabase.delete, where a null clause deletes every row.
     */
    public synchronized <T extends IdEntity> int deleteEntities(Class<T> clz, String whereClause,
        String[] whereArgs) {
        EntityTable<T> table = getTable(clz);
        return deleteRows(table.tableName, whereClause, whereArgs);
    }


    public final <T extends IdEntity> EntityTable<T> getTable(Class<T> clz) {
        EntityTable<T> table = entityTables.get(clz);
        if (table == null) {
            table = new EntityTable<T>(clz);
            entityTables.put(clz, table);
        }
        return table;
    }

    /**
     * Returns the number of rows deleted, or -1 after a logged failure, in which case the
     * transaction is rolled back.
     */
    public synchronized int deleteRows(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            int result = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        } finally {
            endTransactionSafely(db);
            FileUtils.closeDatabase(db);
        }
        return -1;
    }

    /**
     * Runs caller-supplied SQL and maps each row to an entity of clz by the column names derived
     * from its field names, so the SQL only has to expose matching columns. Any failure yields an
     * empty list, so an empty result does not tell no rows apart from an error.
     */
    public synchronized <T extends IdEntity> List<T> query(Class<T> clz, SqlQuery sqlQuery) {
        EntityTable<T> table = getTable(clz);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            // The argument list is converted to an array and bound, in list order, to the ?
            // placeholders in the SQL.
            cursor = db.rawQuery(sqlQuery.sql, sqlQuery.selectionArgs.toArray(new String[sqlQuery.selectionArgs.size()]));
            return table.readEntities(cursor);
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        } finally {
            FileUtils.closeCursor(cursor);
            FileUtils.closeDatabase(db);
        }
        return Collections.emptyList();
    }

    /**
     * Same caching as getTable, keyed by the runtime class of the entity, so a subclass instance
     * gets its own table even when it is passed as its superclass type.
     */
    public final <T extends IdEntity> EntityTable<T> getTableOf(T entity) {
        Class<T> clz = (Class<T>) entity.getClass();
        EntityTable<T> table = entityTables.get(clz);
        if (table == null) {
            table = new EntityTable<T>(clz);
            entityTables.put(clz, table);
        }
        return table;
    }

    /**
     * Splits a script into statements at every semicolon, drops blank pieces and deletes newline
     * characters. For "create table a(x int);\n\ncreate table b(y int);\n" it returns two
     * statements. Lines are joined with no space, so tokens on either side of a line break must be
     * separated by other whitespace.
     */
    public static List<String> splitSql(String sql) {
        List<String> sqlList = new ArrayList<String>();
        String[] sqlArray = sql.split(";");
        if (sqlArray == null) {
            return sqlList;
        }
        for (String s : sqlArray) {
            if (!CommonUtils.isBlank(s)) {
                s = s.replaceAll("\\n", "");
                sqlList.add(s);
            }
        }
        return sqlList;
    }

    /**
     * Ends the transaction only while the database is open, and logs errors rather than rethrowing
     * them, so it can run in a finally block even when opening failed and db is null.
     */
    public final void endTransactionSafely(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        }
    }

    /**
     * A non-static inner class, so it reads dbName, version, createSql and upgradeListener from
     * the enclosing EntityDatabase.
     */
    public class SqliteHelper extends SQLiteOpenHelper {

        public final Context context;

        public SqliteHelper(Context context) {
            super(context, dbName, null, version);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All create statements run in one transaction; if reading the asset or any statement
            // fails, the error is logged and all of the statements are rolled back rather than
            // thrown to the helper.
            db.beginTransaction();
            try {
                String sql = FileUtils.readAssetFile(context, createSql);
                List<String> sqlList = splitSql(sql);
                // An empty script returns here, and the finally block still ends the transaction,
                // which was never marked successful.
                if (CoreUtils.isEmptyCollection(sqlList)) {
                    return;
                }
                for (String item : sqlList) {
                    db.execSQL(item);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.debugWithThrowable("默认替换", e);
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The listener is cast to SqlUpgrader before use, so that is the only listener type
            // this call works with.
            if (upgradeListener != null) {
                ((SqlUpgrader) upgradeListener).upgradeQuietly(db, oldVersion, newVersion);
            } else {
                LogUtils.warn("tag", "需要更数据库，却没有相关的实现...");
            }
        }
    }

    /**
     * A marker interface with no methods; the upgrade work itself lives in SqlUpgrader.
     */
    public interface UpgradeListener {
    }

    /**
     * The reflective mapping for one entity class; its persisted fields and table name are fixed
     * at construction and used by both readEntities and toContentValues.
     */
    public static class EntityTable<T extends IdEntity> implements Table<T> {

        public final Class<T> entityClass;
        public List<Field> fields;
        public String tableName;

        public EntityTable(Class<T> entityClass) {
            this.entityClass = entityClass;
            this.fields = new ArrayList<Field>();

            Class<?> clz = this.entityClass;
            // Walks from the entity class up to, but excluding, Object, so inherited fields are
            // included, with subclass fields first in the list.
            while (true) {
                if (clz == Object.class) {
                    break;
                }
                Field[] fieldArray = clz.getDeclaredFields();
                for (Field field : fieldArray) {
                    // Only non-final, non-static and non-transient fields are mapped, so marking a
                    // field transient keeps it out of the table.
                    if (!Modifier.isFinal(field.getModifiers()) &&
                        !Modifier.isStatic(field.getModifiers()) &&
                        !Modifier.isTransient(field.getModifiers())) {
                        fields.add(field);
                        field.setAccessible(true);
                    }
                }

                clz = clz.getSuperclass();
            }

            String className = this.entityClass.getSimpleName();
            // A trailing "Entity" suffix of six characters is dropped, so UserInfoEntity is
            // converted as UserInfo.
            if (className.endsWith("Entity")) {
                className = className.substring(0, className.length() - 6);
            }

            // The table name is "t" plus the snake-cased class name, and the leading capital adds
            // an underscore: UserInfoEntity gives "t_user_info".
            StringBuilder tableNameBuilder = StringHelper.newBuilder("t");
            String columnName = toColumnName(className);
            tableNameBuilder.append(columnName);
            this.tableName = tableNameBuilder.toString();
        }

        /**
         * Puts an underscore before each upper-case letter and lowers that letter, passing every
         * other character through. "createTime" becomes "create_time", "_id" stays "_id", and each
         * capital in a run gets its own underscore: "userID" becomes "user_i_d".
         */
        public final String toColumnName(String fieldName) {
            StringBuilder columnNameBuilder = new StringBuilder();
            for (int i = 0; i < fieldName.length(); i++) {
                char c = fieldName.charAt(i);
                if (!Character.isUpperCase(c)) {
                    columnNameBuilder.append(c);
                } else {
                    columnNameBuilder.append("_");
                    columnNameBuilder.append(Character.toLowerCase(c));
                }
            }
            return columnNameBuilder.toString();
        }

        /**
         * Creates each entity with its no-argument constructor, then fills each mapped field from
         * the column that has its snake-case name. Column indexes are looked up once per field
         * name and reused for later rows, and fields of unsupported types keep their default
         * values.
         */
        public List<T> readEntities(Cursor cursor) throws IllegalAccessException, InstantiationException {
            Map<String, Integer> fieldCursorIndexes = new HashMap<String, Integer>();
            List<T> entities = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T entity = entityClass.newInstance();

                for (Field f : fields) {
                    String fieldName = f.getName();

                    Integer index = fieldCursorIndexes.get(fieldName);
                    if (index == null) {
                        index = cursor.getColumnIndex(toColumnName(fieldName));
                        fieldCursorIndexes.put(fieldName, index);
                    }

                    Object value = null;
                    Class<?> fieldClz = f.getType();
                    if (fieldClz == String.class) {
                        value = cursor.getString(index);
                    } else if (fieldClz == int.class || fieldClz == Integer.class) {
                        value = cursor.getInt(index);
                    } else if (fieldClz == long.class || fieldClz == Long.class) {
                        value = cursor.getLong(index);
                    } else if (fieldClz == float.class || fieldClz == Float.class) {
                        value = cursor.getFloat(index);
                    } else if (fieldClz == double.class || fieldClz == Double.class) {
                        value = cursor.getDouble(index);
                    } else if (fieldClz == boolean.class || fieldClz == Boolean.class) {
                        // Booleans are stored as integers, and only 1 reads back as true.
                        value = cursor.getInt(index) == 1;
                    } else if (fieldClz == Date.class) {
                        // Dates are stored as epoch milliseconds, so a stored 0 reads back as the
                        // epoch and never as null.
                        long time = cursor.getLong(index);
                        value = new Date(time);
                    }
                    // The value is null only for an unsupported type or a null string; in either
                    // case the field keeps the value set by the constructor.
                    if (value != null) {
                        f.set(entity, value);
                    }
                }

                if (entity != null) {
                    entities.add(entity);
                }
            }
            return entities;
        }

        /**
         * Builds the insert row from each mapped field except one named "_id", which leaves that
         * column to SQLite. A field of any other type throws IllegalArgumentException, which
         * insert catches and logs, so no row is written.
         */
        public ContentValues toContentValues(IdEntity entity) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Field field : fields) {
                String fieldName = field.getName();
                if ("_id".equals(fieldName)) {
                    continue;
                }
                String columnName = toColumnName(fieldName);

                Object v = field.get(entity);
                Class<?> type = field.getType();
                if (type == String.class) {
                    values.put(columnName, (String) v);
                } else if (type == int.class || type == Integer.class) {
                    // A null boxed value is put as SQL NULL, and a primitive field arrives boxed
                    // from Field.get.
                    values.put(columnName, (Integer) v);
                } else if (type == long.class || type == Long.class) {
                    values.put(columnName, (Long) v);
                } else if (type == float.class || type == Float.class) {
                    values.put(columnName, (Float) v);
                } else if (type == double.class || type == Double.class) {
                    values.put(columnName, (Double) v);
                } else if (type == boolean.class || type == Boolean.class) {
                    // Parsing the string form maps true to 1, and both false and null to 0.
                    int boolValue = Boolean.parseBoolean(String.valueOf(v)) ? 1 : 0;
                    values.put(columnName, boolValue);
                } else if (type == Date.class) {
                    Date date = (Date) v;
                    if (date != null) {
                        long time = date.getTime();
                        values.put(columnName, time);
                    } else {
                        // A null Date is stored as 0, so it reads back as the epoch.
                        values.put(columnName, 0L);
                    }
                } else {
                    throw new IllegalArgumentException("非法的实体类型," + "fieldName=" + fieldName + ",type=" +
                            type);
                }
            }
            return values;
        }
    }
}
