// Stand-in for the company's ERP server, which can't be had here: a small HTTP server on a
// loopback port that answers the app's requests from data loaded out of stubs/erp/data.json and
// kept in memory. Every answer is HTTP 200 with {"status","message","data"}, as the app reads it.
package erp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ErpServer {
    /** One endpoint: answers a request with the envelope to send. */
    public interface Route {
        Object answer(Req req);
    }

    public final ErpData data;
    private final Map<String, Route> routes = new HashMap<>();
    /** Path prefixes answered by their own handler, bytes as they are (no session, no envelope). */
    private final Map<String, com.sun.net.httpserver.HttpHandler> rawRoutes = new HashMap<>();
    private HttpServer http;

    public ErpServer(ErpData data) {
        this.data = data;
        new AccountApi(this).register();
        new InventoryApi(this).register();
        new BillApi(this).register();
        new BatApi(this).register();
        new MirrorApi(this).register();
        new InfoApi(this).register();
        new LiveApi(this).register();
    }

    /** Loads the data file named by -Derp.data, else stubs/erp/data.json under the working folder. */
    public static ErpServer fromDataFile() throws IOException {
        String file = System.getProperty("erp.data", "stubs/erp/data.json");
        return new ErpServer(new ErpData(JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))));
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path prefix whose requests a handler answers itself (LiveApi's object storage). */
    public void rawRoute(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    /** Starts on 127.0.0.1 at the given port (0 = a free one). */
    public ErpServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> raw : rawRoutes.entrySet()) http.createContext(raw.getKey(), raw.getValue());
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The base address to give the app (Net.BASE_URL), with no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        try {
            Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("token"), read(exchange.getRequestBody()));
            Route route = routes.get(req.path);
            Object answer;
            synchronized (data) {
                if (route == null) answer = Req.fail(404, "接口不存在: " + req.path);
                else if (!req.path.startsWith("/user/") && !req.path.contains("/anon/") && data.session(req.token) == null)
                    answer = Req.fail(401, "登录已失效，请重新登录");
                else {
                    req.session = data.session(req.token);
                    answer = route.answer(req);
                }
            }
            out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            out = JSON.toJSONString(Req.fail(500, "服务器异常: " + e), SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Runs the server alone, on the port given by -Derp.port (default 8080). */
    public static void main(String[] args) throws IOException {
        ErpServer server = fromDataFile().start(Integer.getInteger("erp.port", 8080));
        System.out.println("ERP stand-in at " + server.url());
    }

    static JSONObject envelope(int status, String message, Object data) {
        JSONObject out = new JSONObject(true);
        out.put("status", status);
        out.put("message", message);
        out.put("data", data);
        return out;
    }
}
