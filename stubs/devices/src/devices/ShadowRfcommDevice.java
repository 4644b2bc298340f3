// Part of the Bluetooth device stand-ins (see ShadowLinkSocket): each RFCOMM socket made for a
// device gets its own link to that device's address (Robolectric's stock shadow shares one socket).
package devices;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ShadowRfcommDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice real;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ((ShadowLinkSocket) Shadow.extract(socket)).address = real.getAddress();
        return socket;
    }
}
