/*
 * Holds a name and value plus a flag saying whether the value is already encoded; the two-argument
 * constructor sets that flag to false.
 */
package app.net.request.body;

/**
 * <p> 参数名/值
 */

public class NameValuePair {

    public String name;
    public String value; // 值
    public boolean encoded; // 是否被编码

    public NameValuePair(String name, String value) {
        this(name, value, false);
    }

    public NameValuePair(String name, String value, boolean encoded) {
        this.name = name;
        this.value = value;
        this.encoded = encoded;
    }
}
