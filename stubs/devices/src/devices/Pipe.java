// Part of the Bluetooth device stand-ins (see ShadowLinkSocket): a one-way byte stream between two
// threads that, unlike java.io's piped streams, does not care which threads read and write.
package devices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class Pipe {
    private static final int END = -1;
    private final LinkedBlockingQueue<Integer> bytes = new LinkedBlockingQueue<>();

    public final InputStream in = new InputStream() {
        private boolean ended;

        @Override
        public int read() throws IOException {
            if (ended) return -1;
            try {
                int b = bytes.take();
                if (b == END) ended = true;
                return b;
            } catch (InterruptedException e) {
                throw new IOException("interrupted");
            }
        }

        @Override
        public int read(byte[] buf, int off, int len) throws IOException {
            if (len == 0) return 0;
            int first = read();
            if (first == -1) return -1;
            buf[off] = (byte) first;
            int n = 1;
            while (n < len && !bytes.isEmpty() && bytes.peek() != END) buf[off + n++] = (byte) (int) bytes.poll();
            return n;
        }

        @Override
        public int available() {
            return bytes.size();
        }
    };

    public final OutputStream out = new OutputStream() {
        @Override
        public void write(int b) {
            bytes.add(b & 0xFF);
        }
    };

    /** Ends the stream: the reader sees -1 after what was written. */
    public void close() {
        bytes.add(END);
    }
}
