/*
 * Mutable name and value pair for one HTTP header.
 */
package app.net;

public class HttpHeader {

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
    public String name;
    public String value;
}
