// Stand-in for the A100 handheld UHF reader: speaks the line protocol of the app's
// utils.RRUA100API and reports the tags of the file named by -Drfid.sim.tags (one EPC or code per
// line, '#' comments), each once until the reader is cleared.
package devices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class A100Reader implements Device {
    /** Tags read since the last CLEAR, in reading order. */
    private final Set<String> cache = new LinkedHashSet<>();
    public volatile int power = 27;
    public volatile int buzzer = 3;
    /** The commands received, for tests. */
    public final List<String> commands = new ArrayList<>();

    @Override
    public void serve(InputStream fromApp, OutputStream toApp) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(fromApp, StandardCharsets.US_ASCII));
        String line;
        while ((line = in.readLine()) != null) {
            synchronized (commands) {
                commands.add(line);
            }
            StringBuilder answer = new StringBuilder();
            if (line.equals("START")) {
                for (String tag : tags()) {
                    if (cache.add(tag)) answer.append(">T").append(tag).append('\n');
                }
            } else if (line.equals("CLEAR")) {
                cache.clear();
            } else if (line.equals("COUNT")) {
                answer.append(">C").append(cache.size()).append('\n');
            } else if (line.equals("LIST")) {
                for (String tag : cache) answer.append(">T").append(tag).append('\n');
            } else if (line.startsWith("POWER=")) {
                power = Integer.parseInt(line.substring(6));
                answer.append(">W").append(power).append('\n');
            } else if (line.startsWith("BUZZER=")) {
                buzzer = Integer.parseInt(line.substring(7));
            }
            toApp.write(answer.toString().getBytes(StandardCharsets.US_ASCII));
            toApp.flush();
        }
    }

    /** The tags in range now: the lines of the tag file. */
    static List<String> tags() throws IOException {
        List<String> tags = new ArrayList<>();
        String file = System.getProperty("rfid.sim.tags");
        if (file == null) return tags;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) tags.add(line.split(",")[0].trim());
        }
        return tags;
    }
}
