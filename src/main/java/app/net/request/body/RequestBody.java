/*
 * Holds a request body as bytes together with the Content-Type header pairs it needs. ofForm
 * encodes a parameter list with UrlBuilder.encodeParams under a form content type. ofGzip
 * compresses raw bytes under a gzip content type. Both factories reject empty input with an
 * InternalException carrying a localized message. Both constructors leave file null and set
 * encoding to 1.
 */
package app.net.request.body;

import com.dalreria.android.R;
import com.dalreria.android.core.api.exception.InternalException;

import app.net.url.UrlBuilder;
import app.net.HttpHeader;
import app.log.LogUtils;
import app.util.CommonUtils;
import app.core.util.CoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * <p> 封装请求体
 */

public class RequestBody {

    public List<NameValuePair> headers;

    public byte[] bytes;
    public File file;
    public int encoding;


    /**
     * {key1=value1&key2=value2}
     */
    public static RequestBody ofForm(List<HttpHeader> httpHeader) throws InternalException {
        // A null list is rejected the same way as an empty one.
        if (CoreUtils.isEmptyCollection(httpHeader)) {
            throw new InternalException(CommonUtils.getStringRes(R.string.core__http_post_body_error_tips));
        }
        List<NameValuePair> headers = UrlBuilder.buildContentTypeHeaders("application/x-www-form-urlencoded");
        return new RequestBody(httpHeader, headers);
    }


    /**
     * 构建gzip的请求body。
     *
     * @param data 原始字节数组
     * @return gzip的RequestBody
     * @throws InternalException 数据为空时抛出
     */
    public static RequestBody ofGzip(byte[] data) throws InternalException {
        if (data == null || data.length == 0) {
            throw new InternalException(CommonUtils.getStringRes(R.string.core__http_post_body_error_tips));
        }

        byte[] b = null;
        if (data.length != 0) {
            GZIPOutputStream gzipOutputStream = null;
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                gzipOutputStream = new GZIPOutputStream(bos);
                gzipOutputStream.write(data);
                // finish() writes the gzip trailer before the buffer is read; without it
                // toByteArray would return an incomplete stream.
                gzipOutputStream.finish();
                b = bos.toByteArray();
            } catch (OutOfMemoryError | IOException e) {
                LogUtils.debugWithThrowable("默认替换", e);
                throw new InternalException(CommonUtils.getStringRes(R.string.core__http_post_body_error_tips));
            } finally {
                CoreUtils.closeStream(gzipOutputStream);
            }
        }

        List<NameValuePair> headers = UrlBuilder.buildContentTypeHeaders("application/x-gzip");
        return new RequestBody(b, headers);
    }

    public RequestBody(byte[] bytes, List<NameValuePair> headers) {
        this.bytes = bytes;
        this.headers = headers;
        this.file = null;
        this.encoding = 1;
    }

    /**
     * The HttpHeader list is encoded into form bytes once, when the body is built.
     */
    public RequestBody(List<HttpHeader> parameters, List<NameValuePair> headers) {
        this.bytes = UrlBuilder.encodeParams(parameters);
        this.headers = headers;
        this.file = null;
        this.encoding = 1;
    }

}
