/*
 * Computes MD5 digests and returns their hex text, turning checked failures into unchecked
 * exceptions.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import app.core.util.CoreUtils;

public class DigestUtil {

    static {
        new SecureRandom();
    }

    /**
     * Hashes the UTF-8 bytes and returns them hex-encoded through encodeHex, not as Base64.
     */
    public static String encryptToBase64(String content) {
        try {
            return Base64Util.encodeHex(md5Digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Runtime exceptions pass through unchanged, and any other exception is wrapped.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    public static byte[] md5Digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (GeneralSecurityException e) {
            // A missing MD5 algorithm surfaces as an unchecked exception from CoreUtils.
            throw CoreUtils.asRuntimeException(e);
        }
    }

}
