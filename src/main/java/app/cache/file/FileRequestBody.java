/*
 * Streams a file's whole contents as an OkHttp request body, reporting the file's current length
 * and the media type given at construction.
 */
package app.cache.file;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {

    public final MediaType mediaType;
    public final File file;

    public FileRequestBody(MediaType type, File file) {
        mediaType = type;
        this.file = file;
    }

    @Override
    public long contentLength() {
        // The length is read at each call, so it reflects the file's size at that moment;
        // File.length gives 0 for a file that does not exist.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            bufferedSink.writeAll(source);
        } finally {
            Util.closeQuietly(source);
            bufferedSink.close();
        }
    }
}
