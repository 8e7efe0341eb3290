/*
 * Delegates straight to CoreUtils.bytesToHexString with no added handling.
 */
package app.crypto;

import app.core.util.CoreUtils;

/**
 * 字节转十六进制字符串（小写）
 */
public class HexEncoder {

    public static String encode(byte[] data) {
        return CoreUtils.bytesToHexString(data);
    }
}
