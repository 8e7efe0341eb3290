/*
 * Exposes one map entry's value as an AppInfo value provider, converting it to a string, or null,
 * on each call.
 */
package app.book;

import app.net.info.AppInfo;

import java.util.Map;

public final class ExtraParamEntry implements AppInfo.ValueProvider {

    public final Map.Entry entry;

    @Override
    public final String getValue() {
        Object v = entry.getValue();
        return v == null ? null : v.toString();
    }

    public ExtraParamEntry(Map.Entry entry) {
        this.entry = entry;
    }
}
