// Stand-in for the vendor's serial port library (android_serialport_api; JNI, no registry serves
// it): the members com.comm.ModelControl and the mirror screens call. There are no /dev/tty* nodes
// here: opening a path reaches the simulated device attached to it (attach, e.g. by a test), over
// in-memory lines; with none attached, opening fails as for a missing device (IOException).
package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

public class SerialPort {
    /** A device at the far end of a serial line. */
    public interface Device {
        /** The app opened the line: the device reads fromApp (ends at close) and writes toApp, on its own thread. */
        void open(InputStream fromApp, OutputStream toApp, int baudrate);
    }

    private static final Map<String, Device> devices = new TreeMap<>();

    /** Puts a device at a path (e.g. "/dev/ttyS1"). */
    public static synchronized void attach(String path, Device device) {
        devices.put(path, device);
    }

    public static synchronized void detachAll() {
        devices.clear();
    }

    static synchronized String[] paths() {
        return devices.keySet().toArray(new String[0]);
    }

    private static synchronized Device at(String path) {
        return devices.get(path);
    }

    private final Line toDevice = new Line(true);
    private final Line toApp = new Line(false);

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        Device at = at(device.getPath());
        if (at == null) throw new IOException("no serial device " + device);
        at.open(toDevice.in, toApp.out, baudrate);
    }

    public InputStream getInputStream() {
        return toApp.in;
    }

    public OutputStream getOutputStream() {
        return toDevice.out;
    }

    public void close() {
        toDevice.close();
        toApp.close();
    }

    /**
     * One direction of the line. Reads block until a byte comes. After close, the device's side
     * reads the end (-1); the app's side stays silent like an idle line, blocking until its thread
     * is interrupted (GetTagsConsole's reader would spin on -1 or on a throwing read), and the app's
     * writes fail.
     */
    private static final class Line {
        private static final int END = -1;
        private final LinkedBlockingQueue<Integer> bytes = new LinkedBlockingQueue<>();
        private final boolean endsAtClose;
        private volatile boolean closed;

        Line(boolean endsAtClose) {
            this.endsAtClose = endsAtClose;
        }

        void close() {
            if (closed) return;
            closed = true;
            bytes.add(END);
        }

        final InputStream in = new InputStream() {
            @Override
            public int read() throws IOException {
                try {
                    int b = bytes.take();
                    if (b != END) return b;
                    bytes.add(END);
                    if (endsAtClose) return -1;
                    while (true) Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("serial line read interrupted");
                }
            }

            @Override
            public int read(byte[] buf, int off, int len) throws IOException {
                if (len == 0) return 0;
                int first = read();
                if (first < 0) return -1;
                buf[off] = (byte) first;
                int n = 1;
                Integer next;
                while (n < len && (next = bytes.peek()) != null && next != END) buf[off + n++] = (byte) (int) bytes.poll();
                return n;
            }

            @Override
            public int available() {
                return bytes.size();
            }
        };

        final OutputStream out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                if (closed) throw new IOException("serial port closed");
                bytes.add(b & 0xFF);
            }
        };
    }
}
