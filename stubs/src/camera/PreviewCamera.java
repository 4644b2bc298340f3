// Stand-in for the device camera (there is none here): its one preview frame is the picture in the
// PGM file (P5, 8-bit grey) that the setting -Dcamera.picture names, handed over as the Y plane of
// a preview frame, as a camera's preview callback gives it.
package camera;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class PreviewCamera {
    /** Receives a preview frame: width * height luminance bytes, row by row. */
    public interface FrameCallback {
        void onPreviewFrame(byte[] luminance, int width, int height);
    }

    /** Takes a frame and hands it over; without a picture it hands over nothing. */
    public static void takeFrame(FrameCallback callback) {
        String file = System.getProperty("camera.picture");
        if (file == null) return;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            String magic = token(in);
            int width = Integer.parseInt(token(in));
            int height = Integer.parseInt(token(in));
            int max = Integer.parseInt(token(in));
            if (!magic.equals("P5") || max > 255) throw new IOException("not an 8-bit P5 PGM: " + file);
            byte[] frame = new byte[width * height];
            in.readFully(frame);
            callback.onPreviewFrame(frame, width, height);
        } catch (IOException | NumberFormatException e) {
            System.err.println("camera stand-in: " + e);
        }
    }

    private static String token(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '#') {
                while ((c = in.read()) != -1 && c != '\n') ;
            } else if (Character.isWhitespace(c)) {
                if (sb.length() > 0) break;
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
