/*
 * Multipart request body that tells a listener how many bytes have been written so far.
 * writeRequest wraps the output stream in a counting stream, and every write through it adds to a
 * running total and reports that total. A new counter is made for each writeRequest call, so a
 * resend starts counting from 0 again.
 */
package frame.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 报告已写出字节数的multipart请求体
 */
public class ProgressMultipartEntity extends MultipartRequestEntity {

    public interface ProgressListener {
        /**
         * Receives the cumulative byte count, not the size of the last chunk.
         */
        void onProgress(long num);
    }

    private ProgressListener listener;

    public ProgressMultipartEntity(Part[] parts, HttpMethodParams params, ProgressListener listener) {
        super(parts, params);
        this.listener = listener;
    }

    @Override
    public void writeRequest(OutputStream out) throws IOException {
        // The parent class writes every part through the wrapper, so all bytes of the body pass
        // through the counter.
        super.writeRequest(new CountingOutputStream(out, listener));
    }

    static class CountingOutputStream extends FilterOutputStream {

        private ProgressListener listener;
        private long transferred;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Passes the whole block to the wrapped stream at once, where FilterOutputStream's
            // default would write it one byte at a time.
            out.write(b, off, len);
            transferred += len;
            // The listener is called on every write without a null check, so a listener must be
            // given.
            listener.onProgress(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.onProgress(transferred);
        }
    }
}
