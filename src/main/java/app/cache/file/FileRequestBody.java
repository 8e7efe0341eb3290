package app.cache.file;

import java.io.File;
import java.io.FileNotFoundException;

import a0.BufferedSink;
import a0.Okio;
import a0.Source;
import z.MediaType;
import z.RequestBody;
import z.f0.Util;

public class FileRequestBody extends RequestBody {

    public final MediaType mediaType;
    public final File file;

    public FileRequestBody(MediaType type, File file) {
        mediaType = type;
        this.file = file;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws FileNotFoundException {
        Source source = null;
        try {
            source = Okio.a(file);
            bufferedSink.writeAll(source);
        } finally {
            Util.closeQuietly(source);
            bufferedSink.close();
        }
    }
}
