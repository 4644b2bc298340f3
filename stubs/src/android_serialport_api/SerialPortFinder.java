// Stand-in for the vendor's serial port library (android_serialport_api; JNI, no registry serves
// it): the port list com.comm.ModelControl.getSerialList asks for — the paths that have a
// (simulated) device attached to SerialPort.
package android_serialport_api;

public class SerialPortFinder {
    public String[] getAllDevicesPath() {
        return SerialPort.paths();
    }
}
