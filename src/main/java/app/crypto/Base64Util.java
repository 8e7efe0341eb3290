/*
 * Wraps Android's Base64 with DEFAULT flags, which pad the output and break it into lines, and
 * forwards hex encoding to HexEncoder.
 */
package app.crypto;

import android.util.Base64;

public class Base64Util {

    static {
        "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }


    public static String encodeHex(byte[] data) {
        return HexEncoder.encode(data);
    }

    /**
     * DEFAULT decoding accepts the line breaks that encode inserts.
     */
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

}
