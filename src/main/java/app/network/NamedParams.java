/*
 * Pairs a name with a map of parameters. Both fields are public and mutable, and the map is stored
 * as passed, not copied.
 */
package app.network;

import java.util.Map;

public class NamedParams {

    public String name;
    public Map<String, Object> params;

    public NamedParams(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
