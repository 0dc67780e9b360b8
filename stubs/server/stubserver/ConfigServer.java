// Stand-in for the outside ad-config and IP-check server, on 127.0.0.1 at a free port.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenromex.study.CryptoHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

/**
 * GET /is_valid answers {"is_valid": ...}: whether the caller's IPv4 address is in one of the
 * ranges (a.b.c.d/n, one a line) of the ranges file. GET /ads/config?package=P with the headers
 * pc1, tn, avc, avn and s answers the config stored for P in the JSON config file, its string
 * fields Base64-encoded; an unknown package gets 404 and a tn that doesn't decrypt to P_pc1 gets
 * 403. Both files are read on each request.
 */
public class ConfigServer {
    public static final String CONFIG_PATH = "/ads/config";
    private final Path config;
    private final Path ranges;
    private HttpServer server;

    public ConfigServer(Path config, Path ranges) {
        this.config = config;
        this.ranges = ranges;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/is_valid", exchange -> send(exchange, 200, "{\"is_valid\": " + isValid(exchange.getRemoteAddress().getAddress()) + "}"));
        server.createContext(CONFIG_PATH, this::config);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private boolean isValid(InetAddress address) throws IOException {
        int ip = toInt(address.getAddress());
        for (String line : Files.readAllLines(ranges)) {
            String[] range = line.trim().split("/");
            if (range.length != 2 || line.startsWith("#")) continue;
            int bits = Integer.parseInt(range[1]);
            int mask = bits == 0 ? 0 : -1 << (32 - bits);
            if ((ip & mask) == (toInt(InetAddress.getByName(range[0]).getAddress()) & mask)) return true;
        }
        return false;
    }

    private static int toInt(byte[] b) {
        return b.length != 4 ? 0 : (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

    private void config(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String pkg = query == null || !query.startsWith("package=") ? "" : URLDecoder.decode(query.substring(8).split("&")[0], StandardCharsets.UTF_8);
        String pc1 = exchange.getRequestHeaders().getFirst("pc1");
        String tn = exchange.getRequestHeaders().getFirst("tn");
        for (String header : new String[]{"pc1", "tn", "avc", "avn", "s"}) {
            if (exchange.getRequestHeaders().getFirst(header) == null) {
                send(exchange, 400, "{\"error\": \"missing header " + header + "\"}");
                return;
            }
        }
        JsonObject all;
        try (Reader reader = Files.newBufferedReader(config)) {
            all = new Gson().fromJson(reader, JsonObject.class);
        }
        if (!all.has(pkg)) {
            send(exchange, 404, "{\"error\": \"unknown package\"}");
            return;
        }
        String expected = pkg + "_" + pc1;
        try {
            if (!expected.equals(CryptoHandler.getInstance().decrypt(tn, null))) throw new SecurityException();
        } catch (Exception e) {
            send(exchange, 403, "{\"error\": \"bad tn\"}");
            return;
        }
        JsonObject ad = all.getAsJsonObject(pkg).deepCopy();
        for (Map.Entry<String, JsonElement> field : ad.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                field.setValue(new Gson().toJsonTree(Base64.getEncoder().encodeToString(value.getAsString().getBytes(StandardCharsets.UTF_8))));
            }
        }
        send(exchange, 200, ad.toString());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
