package app.stat.log.storage;

import app.db.EntityDatabase;

/**
 * The Oort event log's database: table t_oort_log (asset script oort_log_create.sql).
 */
public class LogStorage {

    public final EntityDatabase database = new EntityDatabase("oort_log", 1);

    public static class Holder {
        public static final LogStorage INSTANCE = new LogStorage();
    }
}
