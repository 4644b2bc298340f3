// Stand-in for the Bluetooth link under Robolectric: a socket to a device address reaches the
// simulated device attached to that address (Devices.attach) through thread-agnostic streams.
// Registered for all tests in robolectric.properties.
package devices;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(BluetoothSocket.class)
public class ShadowLinkSocket extends ShadowBluetoothSocket {
    /** The simulated devices by Bluetooth address. */
    public static class Devices {
        private static final Map<String, Device> byAddress = new ConcurrentHashMap<>();

        public static void attach(String address, Device device) {
            byAddress.put(address, device);
        }

        public static void detachAll() {
            byAddress.clear();
        }
    }

    private Pipe toDevice;
    private Pipe toApp;
    private volatile boolean connected;

    @Implementation
    protected void connect() throws IOException {
        link();
    }

    private synchronized void link() throws IOException {
        if (toDevice != null) return;
        final String address = address();
        final Device device = Devices.byAddress.get(address);
        if (device == null) throw new IOException("no device at " + address);
        toDevice = new Pipe();
        toApp = new Pipe();
        connected = true;
        Thread serving = new Thread(() -> {
            try {
                device.serve(toDevice.in, toApp.out);
            } catch (IOException e) {
                System.err.println("device stand-in: " + e);
            } finally {
                toApp.close();
            }
        }, "device-" + address);
        serving.setDaemon(true);
        serving.start();
    }

    /** The address of the device this socket was made for (set by ShadowRfcommDevice). */
    String address;

    private String address() {
        return address;
    }

    @Implementation
    protected InputStream getInputStream() {
        // Unlike Android, where getting either stream leaves the socket unconnected, this stub
        // (here and in getOutputStream) links to the simulated device, so the streams work without
        // connect(); an address with no device gives IllegalStateException rather than
        // IOException.
        try {
            link();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return toApp.in;
    }

    @Implementation
    protected OutputStream getOutputStream() {
        try {
            link();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return toDevice.out;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected synchronized void close() {
        if (!connected) return;
        connected = false;
        toDevice.close();
        toApp.close();
    }
}
