// Stand-in for the mirror's serial UHF reader (path C), for tests under Robolectric: the device at
// /dev/ttyS1 of the android_serialport_api stand-in, powered through the mirror board of the
// com.example.uartdemo stand-in. It speaks the frames of the app's com.comm.ModelControl and
// GetTagsConsole (com.ntzzDecode.MacCmd). Once powered and opened it reads on its own, as the kiosk
// reader does: an inventory round every ROUND_MS, each reporting every tag of the file named by
// -Drfid.sim.tags (one EPC in hex per line, '#' comments; other lines, e.g. 13-character codes, are
// not tags it can read) once, as a tag report (MACCMD 0x28). Commands: inventory 0x20 (data 01, or
// tid + match flags: start; 00: stop; acknowledged) and antenna power 0x0A (set or query; the reply
// reports the power); the others are only recorded.
package devices;

import com.ntzzDecode.MacCmd;
import com.ntzzDecode.StringtoHex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MirrorReader implements android_serialport_api.SerialPort.Device, com.example.uartdemo.SerialPort.Board {
    public static final String PATH = "/dev/ttyS1";
    public static final int BAUDRATE = 115200;
    public static final long ROUND_MS = 200;

    /** Puts a new reader on the mirror board (power) and at /dev/ttyS1. */
    public static MirrorReader install() {
        MirrorReader reader = new MirrorReader();
        android_serialport_api.SerialPort.attach(PATH, reader);
        com.example.uartdemo.SerialPort.board = reader;
        return reader;
    }

    /** Takes the reader and the board away again. */
    public static void uninstall() {
        android_serialport_api.SerialPort.detachAll();
        com.example.uartdemo.SerialPort.board = null;
    }

    public volatile boolean powered;
    public volatile boolean inventory = true;
    /** Antenna power in 0.1 dBm. */
    public volatile int power = 300;
    /** Inventory rounds run so far. */
    public volatile int rounds;
    /** The frames received, as hex, for tests. */
    public final List<String> commands = new ArrayList<>();

    @Override
    public void powerOn(String supply) {
        if (com.example.uartdemo.SerialPort.RFID.equals(supply)) powered = true;
    }

    @Override
    public void open(InputStream fromApp, OutputStream toApp, int baudrate) {
        if (baudrate != BAUDRATE) return; // at another rate the reader only hears noise
        AtomicBoolean linked = new AtomicBoolean(true);
        Thread commandsIn = new Thread(() -> {
            try {
                listen(fromApp, toApp);
            } catch (IOException e) {
                // the port was closed
            } finally {
                linked.set(false);
            }
        }, "mirror-reader-commands");
        Thread reading = new Thread(() -> {
            try {
                while (linked.get()) {
                    if (powered && inventory) {
                        round(toApp);
                    }
                    Thread.sleep(ROUND_MS);
                }
            } catch (IOException | InterruptedException e) {
                // the port was closed
            }
        }, "mirror-reader-rounds");
        commandsIn.setDaemon(true);
        reading.setDaemon(true);
        commandsIn.start();
        reading.start();
    }

    /** One inventory round: each tag in range once. */
    private void round(OutputStream toApp) throws IOException {
        for (String epc : tags()) {
            byte[] id = StringtoHex.toByteArray(epc);
            byte[] data = new byte[id.length + MacCmd.TAG_TRAILER];
            System.arraycopy(id, 0, data, 0, id.length);
            short rssi = -600;
            data[id.length] = (byte) (rssi >> 8);
            data[id.length + 1] = (byte) rssi;
            data[id.length + 2] = 1; // antenna
            data[id.length + 4] = 1; // reads this round, low byte second
            send(toApp, MacCmd.TYPE_GET, MacCmd.CMD_TAG, data);
        }
        rounds++;
    }

    /** Reads the app's frames and answers them. */
    private void listen(InputStream fromApp, OutputStream toApp) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int b;
        while ((b = fromApp.read()) >= 0) {
            frame.write(b);
            byte[] f = frame.toByteArray();
            if (f.length == 1 && f[0] != 0x73 || f.length == 2 && f[1] != 0x00) {
                frame.reset(); // not a frame head (e.g. the "eb …" frames for other boards)
                continue;
            }
            if (f.length < MacCmd.HEADER_LENGTH) continue;
            int length = u16(f, 8);
            if (length > MacCmd.MAX_DATA) {
                frame.reset();
                continue;
            }
            if (f.length < MacCmd.HEADER_LENGTH + length) continue;
            frame.reset();
            byte[] data = new byte[length];
            System.arraycopy(f, MacCmd.HEADER_LENGTH, data, 0, length);
            synchronized (commands) {
                commands.add(StringtoHex.byte2hexno(f, f.length));
            }
            if ((short) u16(f, 10) != StringtoHex.getjiaoyanmaNEW(data, length)) continue; // bad check: ignored
            if (powered) answer(toApp, u16(f, 2), u16(f, 6), data);
        }
    }

    private void answer(OutputStream toApp, int type, int command, byte[] data) throws IOException {
        if (command == MacCmd.CMD_INVENTORY && type == MacCmd.TYPE_SET && data.length >= 1) {
            inventory = !(data.length == 1 && data[0] == 0);
            send(toApp, type, command, new byte[]{0});
        } else if (command == MacCmd.CMD_ANTENNA_POWER && data.length >= 2) {
            // Set or query, the reply reports the port's power (GetTagsConsole reads data bytes 2-3).
            if (type == MacCmd.TYPE_SET && data.length >= 4) power = u16(data, 2);
            send(toApp, type, command, new byte[]{data[0], data[1], (byte) power, (byte) (power >> 8)});
        }
    }

    private static void send(OutputStream toApp, int type, int command, byte[] data) throws IOException {
        short check = (short) StringtoHex.getjiaoyanmaNEW(data, data.length);
        byte[] f = new byte[MacCmd.HEADER_LENGTH + data.length];
        f[0] = 0x73;
        f[1] = 0x00;
        put16(f, 2, type);
        put16(f, 4, 0);
        put16(f, 6, command);
        put16(f, 8, data.length);
        put16(f, 10, check);
        System.arraycopy(data, 0, f, MacCmd.HEADER_LENGTH, data.length);
        synchronized (toApp) {
            toApp.write(f);
            toApp.flush();
        }
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static void put16(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
    }

    /** The tags in range now: the hex EPC lines of the tag file. */
    static List<String> tags() throws IOException {
        List<String> tags = new ArrayList<>();
        String file = System.getProperty("rfid.sim.tags");
        if (file == null) return tags;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String epc = line.split("#")[0].split(",")[0].trim();
            if (epc.matches("([0-9A-Fa-f]{2})+") && epc.length() / 2 <= MacCmd.MAX_DATA - MacCmd.TAG_TRAILER) tags.add(epc);
        }
        return tags;
    }
}
