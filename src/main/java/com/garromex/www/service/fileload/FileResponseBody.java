/*
 * Wraps a response body so that reading it passes through a counting source, which hands (bytes so
 * far, total) to FileCallback.postLoading; the content type and length come straight from the
 * wrapped body.
 */
package com.garromex.www.service.fileload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a download's body and reports (bytes read so far, content length) to the current
 * FileCallback while the body is read.
 */
public class FileResponseBody extends ResponseBody {

    private final ResponseBody mBody;
    private BufferedSource mSource;

    public FileResponseBody(Response originalResponse) {
        mBody = originalResponse.body();
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() {
        return mBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so every reader shares one byte counter instead of starting again
        // at zero.
        if (mSource == null) {
            mSource = Okio.buffer(countingSource(mBody.source()));
        }
        return mSource;
    }

    private Source countingSource(Source source) {
        return new ForwardingSource(source) {
            private long mBytesRead = 0;
            // Starts at -1 so the first read with a known length always reports. E.g. a total of
            // 1000 and reads of 5, 4 and 3 bytes give percents 0, 0 and 1: it reports at 5 and at
            // 12 bytes, not at 9.
            private long mLastPercent = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read > 0) {
                    mBytesRead += read;
                    long total = contentLength();
                    // With a known length, report once per whole percent; otherwise every read.
                    long percent = total > 0 ? mBytesRead * 100 / total : -1;
                    if (total <= 0 || percent != mLastPercent) {
                        mLastPercent = percent;
                        FileCallback.postLoading(mBytesRead, total);
                    }
                }
                return read;
            }
        };
    }
}
