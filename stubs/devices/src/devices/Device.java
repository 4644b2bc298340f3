// Part of the Bluetooth device stand-ins (see ShadowLinkSocket): a device at the other end of a
// Bluetooth socket, serving one connection on its own thread.
package devices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Device {
    /** Reads the app's bytes from fromApp and answers on toApp until fromApp ends. */
    void serve(InputStream fromApp, OutputStream toApp) throws IOException;
}
