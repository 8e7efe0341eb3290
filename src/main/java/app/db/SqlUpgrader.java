/*
 * Applies versioned upgrade scripts from assets, one script per version step, all inside one
 * transaction when the database helper reports an older schema version.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import app.core.util.CoreUtils;
import app.log.LogUtils;
import app.util.CommonUtils;
import app.util.FileUtils;

import java.util.List;

public class SqlUpgrader implements EntityDatabase.UpgradeListener {

    public String scriptPrefix;

    public SqlUpgrader(String scriptPrefix) {
        this.scriptPrefix = scriptPrefix;
    }

    /**
     * Logs instead of rethrowing, so a failed upgrade never reaches the caller, and its
     * transaction has already been rolled back.
     */
    public void upgradeQuietly(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            runUpgradeScripts(db, oldVersion, newVersion);
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
        }
    }

    public void runUpgradeScripts(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // One transaction covers every step, so a failing statement rolls back all of the
            // versions applied in this call.
            db.beginTransaction();
            int effectiveVersion = oldVersion;
            // The pre-increment runs versions oldVersion+1 through newVersion inclusive: going
            // from 2 to 4 reads prefix3.sql and then prefix4.sql, and a blank script is skipped.
            while (++effectiveVersion <= newVersion) {
                String fileName = scriptPrefix + effectiveVersion + ".sql";
                String script = FileUtils.readAssetText(fileName);
                if (CommonUtils.isNotBlank(script)) {
                    List<String> sqlList = EntityDatabase.splitSql(script);
                    if (CoreUtils.isEmptyCollection(sqlList)) {
                        continue;
                    }
                    for (String item : sqlList) {
                        db.execSQL(item);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
