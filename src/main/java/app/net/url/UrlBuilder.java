/*
 * Builds request URLs and form bodies. `buildUrl` adds a random value and the caller's params,
 * appends device info only for allowed hosts, and optionally signs the result. The other methods
 * assemble header or name-value lists and percent-encode form pairs into bytes through
 * `appendEncoded`.
 */
package app.net.url;

import androidx.annotation.NonNull;

import okio.Buffer;

import app.core.util.CoreUtils;
import app.net.HttpHeader;
import app.net.info.AppInfo;
import app.net.info.HostChecker;
import app.net.request.body.NameValuePair;
import app.net.request.body.RequestBody;
import app.util.CommonUtils;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UrlBuilder {


    /**
     * Uppercase, so percent escapes come out as `%C3` rather than `%c3`.
     */
    public final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F'};

    /**
     * 根据请求host, 请求的path, 加密的密码, 参数生成最终的请求url
     */
    public static String buildUrl(String url, String path, String signKey, Map<String, String> params) {
        // Parameters are appended to the path alone; the host is checked here but only prepended
        // after any signing, so the signature covers the path and query only.
        StringBuilder urlBuilder = new StringBuilder(path);
        // 默认插入一个随机字符串
        Map<String, String> common = new HashMap<>();
        common.put("", UUID.randomUUID().toString().replace("", ""));
        // Caller params are put after the random entry, so a caller key equal to it replaces it.
        if (!CoreUtils.isEmptyMap(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                common.put(entry.getKey(), entry.getValue());
            }
        }
        // Device info and the random and caller params are added only when the host passes
        // `HostChecker`, so for other hosts `common` is discarded and only the path is used.
        if (HostChecker.isHostAllowed(url)) {
            AppInfo.appendInfo(urlBuilder, "", common, true, null);
        }
        String query = urlBuilder.toString();
        if (!CommonUtils.isBlank(signKey)) {
            query = CommonUtils.signUrl(query, signKey);
        }
        return new StringBuilder(url).append(query).toString();
    }

    /**
     * 只含 Content-Type 的请求头列表
     */
    public static List<NameValuePair> buildContentTypeHeaders(String contentType) {
        List<NameValuePair> headers = new ArrayList<>();
        headers.add(new NameValuePair("Content-Type", contentType));
        return headers;
    }

    @NonNull
    public static List<NameValuePair> singletonList(String value) {
        // A blank value returns an immutable empty list, so callers must not add to the result.
        if (CommonUtils.isBlank(value)) {
            return Collections.emptyList();
        }
        List<NameValuePair> dataPairs = new ArrayList<>();
        dataPairs.add(new NameValuePair("", value, false));
        return dataPairs;
    }

    public static List<NameValuePair> mergeParams(List<NameValuePair> dataPairs, RequestBody data) {
        // When `dataPairs` is empty, the body's own header list is returned without copying, so
        // later changes to the result also change `data.headers`.
        if (data != null && !CoreUtils.isEmptyCollection(data.headers)) {
            if (CoreUtils.isEmptyCollection(dataPairs)) {
                return data.headers;
            } else {
                for (NameValuePair pair : data.headers) {
                    if (CommonUtils.isBlank(pair.name)) {
                        continue;
                    }
                    // Replaces rather than duplicates: every existing pair with the same name,
                    // compared case-insensitively, is removed before the body's pair is appended,
                    // and `dataPairs` is mutated in place.
                    Iterator<NameValuePair> itr = dataPairs.iterator();
                    while (itr.hasNext()) {
                        NameValuePair param = itr.next();
                        if (pair.name.equalsIgnoreCase(param.name)) {
                            itr.remove();
                        }
                    }
                    dataPairs.add(new NameValuePair(pair.name, pair.value));

                }
            }
        }
        return dataPairs;
    }

    public static byte[] encodeParams(List<HttpHeader> params) {
        // Returns null, not an empty array, for no params.
        if (CoreUtils.isEmptyCollection(params)) {
            return null;
        }
        Buffer buffer = new Buffer();
        try {
            for (HttpHeader param : params) {
                // Null entries, blank names and null values are skipped without adding a
                // separator.
                if (param == null || CommonUtils.isBlank(param.name) || param.value == null) {
                    continue;
                }
                // The `&` goes before every pair except the first one written, so skipped entries
                // never leave stray separators.
                if (buffer.size() > 0) {
                    buffer.writeByte('&');
                }
                // Strict mode percent-encodes non-ASCII: "é" becomes its UTF-8 bytes, "%C3%A9".
                // With an empty encode set, ASCII such as a space is copied as is.
                appendEncoded(buffer, param.name, 0, param.name.length(), "", false, true, true);
                buffer.writeByte('=');
                appendEncoded(buffer, param.value, 0, param.value.length(), "", false, true, true);
            }
        } catch (Exception e) {
            // On failure, whatever pairs were already buffered are still returned.
            e.printStackTrace();
        }
        return buffer.readByteArray();
    }

    /**
     * Walks the string by code point from `pos` to `limit`, so a character outside the Basic
     * Multilingual Plane is encoded as one unit and not as two separate surrogates.
     */
    public static void appendEncoded(Buffer out, String encodedName, int pos, int limit,
                                     String encodeSet, boolean alreadyEncoded, boolean plusIsSpace,
                                     boolean strict) {
        Buffer encodedBuffer = null;
        for (int i = pos; i < limit; ) {
            int codePoint = encodedName.codePointAt(i);
            if (alreadyEncoded && (codePoint == '\t' || codePoint == '\n' || codePoint == '\f' || codePoint == '\r')) {
                // Skip this character.
            } else if (codePoint == '+' && plusIsSpace) {
                out.writeUtf8(alreadyEncoded ? "" : "");
            } else if (codePoint < 0x20
                    || codePoint == 0x7f
                    || codePoint >= 0x80 && strict
                    || encodeSet.indexOf(codePoint) != -1
                    || codePoint == '%' && !alreadyEncoded) {
                // Percent encode this character.
                if (encodedBuffer == null) {
                    encodedBuffer = new Buffer();
                }
                // Encodes the code point to UTF-8 first, then writes each byte as `%` plus two hex
                // digits. For example, `%` (0x25) becomes "%25".
                encodedBuffer.writeUtf8CodePoint(codePoint);
                while (!encodedBuffer.exhausted()) {
                    int b = encodedBuffer.readByte() & 0xff;
                    out.writeByte('%');
                    out.writeByte(hexDigits[((b >> 4) & 0xf)]);
                    out.writeByte(hexDigits[(b & 0xf)]);
                }
            } else {
                // This character doesn't need encoding. Just copy it over.
                out.writeUtf8CodePoint(codePoint);
            }
            // Advances by two chars for a surrogate pair and by one otherwise.
            i += Character.charCount(codePoint);
        }
    }
}
