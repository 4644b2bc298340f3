// Stand-in for a Bluetooth receipt printer (ESC/POS over the serial-port profile): it prints
// nothing; it keeps every byte it was sent and reads them back as the printed lines (GBK text),
// the print width set (GS W) and the cuts (GS V). Attach it at an address with
// ShadowLinkSocket.Devices.attach.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Printer implements Device {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int jobs;

    @Override
    public void serve(InputStream fromApp, OutputStream toApp) throws IOException {
        byte[] chunk = new byte[1024];
        for (int n; (n = fromApp.read(chunk)) > 0; ) {
            synchronized (this) {
                received.write(chunk, 0, n);
            }
        }
        synchronized (this) {
            jobs++;
            notifyAll();
        }
    }

    /** Every byte sent so far. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** Connections served to their end (one a print). */
    public synchronized int jobs() {
        return jobs;
    }

    /** Waits up to the given time for this many finished connections. */
    public synchronized boolean awaitJobs(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (jobs < count && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
        return jobs >= count;
    }

    /** The printed text lines, commands left out. */
    public List<String> lines() {
        return read().lines;
    }

    /** The last print width set (GS W), in dots; 0 if none. */
    public int width() {
        return read().width;
    }

    /** The paper cuts (GS V). */
    public int cuts() {
        return read().cuts;
    }

    private static class Reading {
        final List<String> lines = new ArrayList<>();
        int width;
        int cuts;
    }

    /** Reads the ESC/POS commands the app uses: ESC @ a E d, GS ! W V, LF; other bytes are text. */
    private Reading read() {
        byte[] b = received();
        Reading out = new Reading();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int c = b[i] & 0xFF;
            if (c == 0x1B && i + 1 < b.length) {
                i += b[i + 1] == '@' ? 2 : 3;
            } else if (c == 0x1D && i + 1 < b.length) {
                int cmd = b[i + 1];
                if (cmd == 'W' && i + 3 < b.length) {
                    out.width = (b[i + 2] & 0xFF) | (b[i + 3] & 0xFF) << 8;
                    i += 4;
                } else if (cmd == 'V') {
                    out.cuts++;
                    int m = i + 2 < b.length ? b[i + 2] & 0xFF : 0;
                    i += m == 65 || m == 66 ? 4 : 3;
                } else {
                    i += 3;
                }
            } else if (c == 0x0A) {
                out.lines.add(new String(text.toByteArray(), Charset.forName("GBK")));
                text.reset();
                i++;
            } else {
                text.write(c);
                i++;
            }
        }
        return out;
    }
}
