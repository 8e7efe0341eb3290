/*
 * Holds a raw SQL string and its positional arguments for EntityDatabase.query, which binds the
 * arguments in list order.
 */
package app.db;

import app.core.util.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class SqlQuery {

    public String sql;
    public List<String> selectionArgs = new ArrayList<String>();

    public SqlQuery(String sql) {
        this.sql = sql;
    }

    @Override
    public Object clone() {
        // The copy gets its own argument list, so adding arguments to the clone leaves the
        // original unchanged, while the strings themselves are shared.
        SqlQuery cloned = new SqlQuery(this.sql);
        cloned.selectionArgs = new ArrayList<String>(this.selectionArgs);
        return cloned;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(sql);
        if (CoreUtils.isNotEmptyCollection(selectionArgs)) {
            builder.append(" | ");
            builder.append(selectionArgs);
        }
        return builder.toString();
    }
}
