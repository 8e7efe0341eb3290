/*
 * Runs blocking HTTP GET and POST calls over OkHttp and returns each response body as a string.
 * Every instance takes its settings from a ClientBuilder and derives its own OkHttpClient from one
 * lazily created shared client, so all instances share that client's connection pool and
 * dispatcher. A request flows through newRequestBuilder, addHeaders, executeSafely, execute and
 * readBody, which buffers the body, checks its length and then 3DES-decrypts, gunzips or does both
 * based on the response headers. Non-2xx status codes reach callers as HttpException, and other
 * failures are wrapped as IOException.
 */
package app.net;

import okio.BufferedSource;

import android.webkit.WebSettings;

import app.net.request.body.NameValuePair;
import app.net.request.body.RequestBody;
import app.net.url.UrlBuilder;
import app.log.LogUtils;
import app.cache.file.CacheMarker;
import app.cache.file.FileRequestBody;
import app.util.CommonUtils;
import app.util.DebugConfig;
import app.util.FileUtils;

import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.config.AppConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;


import lombok.SneakyThrows;

import okhttp3.Authenticator;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import app.core.util.CoreUtils;

public class HttpClient {
    /**
     * Built when the class loads, with an all-default ClientBuilder, so it gets 10000 ms timeouts
     * and no proxy; the constructor reads preferences and the app context at that moment, so
     * AppConfig must already hold a context.
     */
    public static HttpClient defaultInstance = new ClientBuilder().build();
    /**
     * Volatile so the double-checked locking in getSharedClient never publishes a partly built
     * client to another thread.
     */
    public volatile static OkHttpClient sharedClient;
    /**
     * Each instance has its own value, so an override on one builder does not change the saved
     * default that other instances use.
     */
    public String userAgent;

    /**
     * Mutable holder of settings read once by the HttpClient constructor; a timeout of zero or
     * less means 10000 ms, and a null proxy or authenticator keeps the shared client's setting.
     */
    public static class ClientBuilder {
        /**
         * Timeouts are in milliseconds, as the constructor passes them with TimeUnit.MILLISECONDS.
         */
        public long connectTimeout;
        public long readTimeout;
        public long writeTimeout;
        public String userAgentOverride; // 如果指定了用于替换默认userAgent的内容, 优先使用该内容
        public Proxy proxy;
        public Authenticator authenticator;
        public Authenticator proxyAuthenticator;
        public boolean retryOnFailure;

        public RequestHook hook;

        /**
         * Static readers that return the matching field of the given builder.
         */
        public static long getConnectTimeout(ClientBuilder b) {
            return b.connectTimeout;
        }

        public static long getReadTimeout(ClientBuilder b) {
            return b.readTimeout;
        }

        public static long getWriteTimeout(ClientBuilder b) {
            return b.writeTimeout;
        }

        public static String getUserAgentOverride(ClientBuilder b) {
            return b.userAgentOverride;
        }

        public static Proxy getProxy(ClientBuilder b) {
            return b.proxy;
        }

        public static Authenticator getAuthenticator(ClientBuilder b) {
            return b.authenticator;
        }

        public static Authenticator getProxyAuthenticator(ClientBuilder b) {
            return b.proxyAuthenticator;
        }

        public static void readHook(ClientBuilder b) {
            RequestHook hook = b.hook;
        }

        /**
         * Passes null for the interceptor argument; the constructor creates its own
         * RedirectInterceptor bound to the new instance.
         */
        public HttpClient build() {
            return new HttpClient(this, null);
        }
    }

    /**
     * Response Headers遍历
     *
     * @param headerName headerName  标识
     * @param headers    headers      列表
     */
    public static List<String> findHeaderValues(String headerName, Map<String, List<String>> headers) {
        // Header names are matched case-insensitively, and the first matching key in the map's
        // iteration order wins, so "content-type" is found for "Content-Type"; returns null for an
        // empty map, a blank name or no match.
        if (CoreUtils.isEmptyMap(headers))
            return null;

        if (CommonUtils.isBlank(headerName))
            return null;

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (headerName.equalsIgnoreCase(entry.getKey()))
                return headers.get(entry.getKey());
        }

        return null;
    }

    public OkHttpClient httpClient;

    public HttpClient(ClientBuilder builder, RedirectInterceptor unused) {
        // The user agent is cached in preferences, so only the first run queries WebSettings and
        // later instances reuse the saved value.
        String userAgent = CommonUtils.getPref("ShiWen-UA", "userAgent", null);
        if (!CommonUtils.isNotBlank(userAgent)) {
            userAgent = WebSettings.getDefaultUserAgent(AppConfig.getContext());
            if (CommonUtils.isBlank(userAgent)) {
                userAgent = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 3.5.21022;)";
            }
            // Saved even when the fixed fallback string was used, so that fallback then sticks for
            // later runs.
            CommonUtils.savePref("ShiWen-UA", "userAgent", userAgent);
        }
        this.userAgent = userAgent;

        // newBuilder copies the shared client's settings while reusing its connection pool, so
        // per-instance timeouts and proxies never alter the shared client itself.
        OkHttpClient.Builder okBuilder = getSharedClient().newBuilder();
        // Example: connectTimeout 0 gives 10000 ms, while 5000 gives 5000 ms; read and write
        // timeouts below follow the same rule.
        if (builder.connectTimeout > 0) {
            okBuilder.connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS);
        } else {
            okBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        }
        if (builder.readTimeout > 0) {
            okBuilder.readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS);
        } else {
            okBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        }
        if (builder.writeTimeout > 0) {
            okBuilder.writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS);
        } else {
            okBuilder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        }
        // A non-blank override replaces the user agent for this instance only; the preference
        // keeps the default.
        if (CommonUtils.isNotBlank(builder.userAgentOverride))
            this.userAgent = builder.userAgentOverride;
        if (builder.proxy != null)
            okBuilder.proxy(builder.proxy);
        if (builder.authenticator != null) {
            Authenticator authenticator = builder.authenticator;
            if (authenticator == null) {
                throw new NullPointerException("authenticator == null");
            }
            okBuilder.authenticator(authenticator);
        }
        if (builder.proxyAuthenticator != null) {
            Authenticator proxyAuthenticator = builder.proxyAuthenticator;
            if (proxyAuthenticator == null) {
                throw new NullPointerException("proxyAuthenticator == null");
            }
            okBuilder.proxyAuthenticator(proxyAuthenticator);
        }

        ClientBuilder.readHook(builder);

        // Added to every derived client; since the shared client is built with no interceptors,
        // each instance ends up with exactly this one network interceptor.
        RedirectInterceptor interceptor = new RedirectInterceptor(this);
        okBuilder.addNetworkInterceptor(interceptor);

        // When retryOnFailure is false nothing is set here, so the values inherited from the
        // shared client apply.
        if (builder.retryOnFailure) {
            okBuilder.retryOnConnectionFailure(true);
            okBuilder.followSslRedirects(true);
        }
        httpClient = okBuilder.build();
    }

    /**
     * GET 方式
     *
     * @param url    url
     * @param params 请求头
     */
    public String get(String url, List<NameValuePair> params) {
        // The list is sent as request headers, not as query parameters, and the body is decoded as
        // UTF-8.
        Request.Builder builder = newRequestBuilder();
        builder.url(url); // 设置连接
        addHeaders(builder, params);
        return executeSafely(builder.build(), null);
    }

    /**
     * An unknown charset name makes the String constructor in execute throw, which executeSafely
     * then wraps as IOException.
     */
    public String get(String url, List<NameValuePair> headers, String charset) {
        Request.Builder builder = newRequestBuilder();
        builder.url(url);
        addHeaders(builder, headers);
        return executeSafely(builder.build(), charset);
    }

    /**
     * 接口为POST 提交数据
     *
     * @param url     完整的URL
     * @param body    post内容，Body,MultiPart,String等
     * @param headers rwquest Headers include
     */
    public String post(String url, final RequestBody body,
                       List<NameValuePair> headers, CacheMarker marker) {
        Request.Builder builder = newRequestBuilder();
        builder.url(url);
        // Headers sent come from UrlBuilder.mergeParams applied to the caller's list and the body.
        List<NameValuePair> hs = UrlBuilder.mergeParams(headers, body);
        addHeaders(builder, hs);

        if (body != null) {

            // The first Content-Type among the body's own headers, matched case-insensitively,
            // sets the media type; with none, the MediaType is null and OkHttp sends the body
            // without a content type.
            String contentType = null;
            List<NameValuePair> list = body.headers;
            if (!CoreUtils.isEmptyCollection(list)) {
                for (NameValuePair pair : list) {
                    if ("Content-Type".equalsIgnoreCase(pair.name)) {
                        contentType = pair.value;
                        break;
                    }
                }
            }

            MediaType type = contentType != null ? MediaType.parse(contentType) : null;
            // Encoding 2 streams body.file through FileRequestBody; any other value sends the
            // in-memory body.bytes.
            boolean isMultiPart = body.encoding == 2;
            okhttp3.RequestBody reqBody;
            if (isMultiPart) {
                reqBody = new FileRequestBody(type, body.file);
            } else {
                reqBody = okhttp3.RequestBody.create(type, body.bytes);
            }
            builder.method("POST", reqBody);
        } else {
            // OkHttp rejects a POST with no body, so an empty body is sent when none is given.
            builder.method("POST", Util.EMPTY_REQUEST);
        }

        return executeSafely(builder.build(), null);
    }

    @SneakyThrows
    public final String executeSafely(Request request, String charset) {
        try {
            String content = execute(request, charset);
            LogUtils.debug("tag", request.method() + " , url = " + request.url() + " , content = " + content);
            return content;
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换", e);
            throw new IOException("网络连接失败", e);
        }
    }

    /**
     * Synchronous: call.execute blocks the current thread until the whole body is read, so on
     * Android it must run off the main thread. Example: code 204 gives an empty array and returns
     * an empty string, while 404 closes the body and throws HttpException carrying 404.
     */
    public final String execute(Request request, String charset) throws HttpException, IOException {
        Call call = httpClient.newCall(request);
        Response response = call.execute();
        if (response != null) {
            if (response.code() >= 200 && response.code() < 300) {
                byte[] body = null;
                try {
                    body = readBody(response);
                } catch (Exception ex) {
                    throw new IOException(ex);
                } finally {
                    // Closing in finally frees the connection even when reading or decryption
                    // fails.
                    closeResponse(response);
                }
                // readBody yields null when an encrypted content type arrives without an
                // X-Simple-Token header, and that null is returned to the caller.
                if (body == null)
                    return null;

                charset = charset != null ? charset : "UTF-8";
                return new String(body, charset);
            } else {
                // The body is closed before throwing so the unread error body does not hold the
                // connection.
                closeResponse(response);
                throw new HttpException("http code is not 2XX , code is = " + response.code(), response.code());
            }
        } else {
            throw new IOException("response is null");
        }
    }

    public final void closeResponse(Response response) {
        ResponseBody body = response.body();
        if (body != null)
            body.close();
    }

    /**
     * 预处理流数据
     * 针对 gzip 数据进行处理
     * 针对Content-Type为application/enc-stream的数据做3DES解密处理
     *
     * @return byte[]
     */
    public static byte[] readBody(Response response) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ResponseBody body = response.body();
        long contentLength = body.contentLength();
        // contentLength is -1 when unknown; a larger value cannot fit in a Java byte array, so it
        // is rejected before reading.
        if (contentLength > Integer.MAX_VALUE) {
            throw new IOException("Cannot buffer entire body for content length: " + contentLength);
        }

        BufferedSource source = body.source();
        byte[] stream;
        try {
            // Reads the whole body into memory; the source is then closed whether or not the read
            // succeeds.
            stream = source.readByteArray();
        } finally {
            Util.closeQuietly(source);
        }

        // If the Content-Length header is present and disagrees with the number of bytes read,
        // the content length header is invalid. Bail out
        if (contentLength != -1 && contentLength != stream.length) {
            throw new IOException("Content-Length (" + contentLength + ") and stream length (" + stream.length + ") disagree");
        }

        // Because newRequestBuilder sets Accept-Encoding itself, OkHttp does not decompress gzip
        // transparently, so the raw compressed bytes and the Content-Encoding header reach this
        // code.
        Map<String, List<String>> headers = response.headers().toMultimap();
        if (!CoreUtils.isEmptyMap(headers) && stream != null) {
            List<String> contentTypes = findHeaderValues(
                    "Content-Type", headers);
            List<String> contentEncodings = findHeaderValues(
                    "Content-Encoding", headers);
            List<String> ts = findHeaderValues(
                    "X-Simple-Token", headers);

            // Defaults keep the contains checks below free of nulls; "default" matches no branch,
            // so the bytes are returned as read.
            String ct = "text/plain", ce = "default", simpleToken = null;
            if (!CoreUtils.isEmptyCollection(contentTypes))
                ct = contentTypes.get(0);
            if (!CoreUtils.isEmptyCollection(contentEncodings))
                ce = contentEncodings.get(0);
            if (!CoreUtils.isEmptyCollection(ts))
                simpleToken = ts.get(0);

            // 针对 gzip 数据进行处理
            // 针对Content-Type为application/enc-stream的数据做3DES解密处理
            if (ct.contains("application/gzip-enc-stream")) {
                byte[] desed = decrypt(stream, simpleToken);
                stream = gunzip(desed);
            } else if (ct.contains("application/enc-stream")) {
                stream = decrypt(stream, simpleToken);
            } else if (ce.contains("gzip")) {
                stream = gunzip(stream);
            }
        }
        return stream;
    }

    /**
     * Skips a null builder, an empty list and any pair with a blank name or value. Example: a
     * non-encoded User-Agent pair replaces the one set in newRequestBuilder, while two encoded
     * Cookie pairs are both sent.
     */
    public final void addHeaders(Request.Builder url, List<NameValuePair> headers) {
        if ((url != null) && (!CoreUtils.isEmptyCollection(headers))) {
            Iterator<NameValuePair> iterator = headers.iterator();
            while (iterator.hasNext()) {
                NameValuePair header = iterator.next();
                if (!CommonUtils.isBlank(header.name) && !CommonUtils.isBlank(header.value)) {
                    // 未编码的头覆盖同名头, 已编码的头追加
                    if (!header.encoded) {
                        url.header(header.name, header.value);
                    } else {
                        url.addHeader(header.name, header.value);
                    }
                }
            }
        }
    }

    /**
     * 根据需要去设置请求对象
     */
    public Request.Builder newRequestBuilder() {
        // OkHttp throws IllegalArgumentException for header values with characters it rejects;
        // then no User-Agent is set here and OkHttp adds its own.
        Request.Builder builder = new Request.Builder();
        try {
            String userAgent = this.userAgent;
            builder.header("User-Agent", userAgent);
        } catch (IllegalArgumentException ex) {
            // headers contains characters that cannot be expressed by the default charset encoder.
            LogUtils.debugWithThrowable("默认替换", ex);
        }

        // header then addHeader sends both Accept-Encoding values rather than replacing the first.
        builder.header("Accept-Encoding", "gzip");
        builder.addHeader("Accept-Encoding", "tnpn4");
        return builder;
    }

    /**
     * Double-checked locking builds the shared client at most once even when several threads call
     * this together.
     */
    public static OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            synchronized (HttpClient.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient.Builder().build();
                }
            }
        }
        return sharedClient;
    }

    /*********************     工具类方法        ***************************/

    /**
     * 用于gzip 流做解压动作
     *
     * @param bytes 字节数组
     * @return byte[]
     */
    public static byte[] gunzip(byte[] bytes) throws IOException {

        // A non-gzip input makes GZIPInputStream throw an IOException; both streams are closed in
        // finally, and closing the buffered stream also closes the gzip stream under it.
        ByteArrayOutputStream outputStream = null;
        BufferedInputStream bufferedObject = null;

        try {
            GZIPInputStream input = new GZIPInputStream(new ByteArrayInputStream(bytes));
            bufferedObject = new BufferedInputStream(input);
            outputStream = new ByteArrayOutputStream();
            FileUtils.copyStream(bufferedObject, outputStream);

            return outputStream.toByteArray();
        } finally {
            CoreUtils.closeStream(outputStream);
            CoreUtils.closeStream(bufferedObject);
        }
    }

    /**
     * 当 Content-Type 是 application/enc-stream时,需要走3DES进行流处理
     *
     * @param data {@code source}
     * @return byte[]
     */
    public static byte[] decrypt(byte[] data, String key) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The 24-byte 3DES key is built from the UTF-8 token: bytes 0 to 15 are its 16-byte MD5
        // digest and bytes 16 to 23 are the first 8 of its 20-byte SHA-1 digest; a blank token
        // returns null.
        if (CommonUtils.isNotBlank(key)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5out = md.digest(key.getBytes("UTF-8"));

            MessageDigest md2 = MessageDigest.getInstance("SHA-1");
            byte[] sha1out = md2.digest(key.getBytes("UTF-8"));

            byte[] finalBuffer = new byte[24];
            System.arraycopy(md5out, 0, finalBuffer, 0, 16);
            System.arraycopy(sha1out, 0, finalBuffer, 16, 8);

            // Decryption uses ECB with PKCS5 padding, and a bad pad or wrong key raises
            // BadPaddingException, which execute wraps as IOException.
            DESedeKeySpec dks = new DESedeKeySpec(finalBuffer);
            SecretKey desKey = SecretKeyFactory.getInstance("DESede").generateSecret(dks);
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, desKey); // init decrypt
            // need only decrypt when modulo is zero.
            return data.length % 8 == 0 ? c.doFinal(data) : data;
        }
        return null;
    }

    /**
     * HTTP协议的请求和返回HOOK
     */
    public interface RequestHook {

    }
}
