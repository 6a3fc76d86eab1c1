// Stand-in for the frames web service: answers service.php and serves stubs/webservice/PhotoFrame/web_services (or -Dstubs.webservice) on 127.0.0.1.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class FrameService {
    private static final String PREFIX = "/PhotoFrame/web_services/";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Frame service at http://127.0.0.1:" + port + "/");
    }

    // Stop the returned server with stop(0).
    public static HttpServer start(int port) throws IOException {
        Path root = Paths.get(System.getProperty("stubs.webservice", "stubs/webservice"), "PhotoFrame", "web_services").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, root);
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(PREFIX)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(PREFIX + "service.php")) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            if ("getData".equals(query.get("op"))) {
                send(exchange, 200, "application/json", frames(root, query.get("category_id")).getBytes(StandardCharsets.UTF_8));
            } else if ("getMoreApp".equals(query.get("op"))) {
                sendFile(exchange, root, root.resolve("more_apps.json"));
            } else {
                send(exchange, 400, "text/plain", "Unknown op".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            sendFile(exchange, root, root.resolve(path.substring(PREFIX.length())).normalize());
        }
    }

    // Each PNG's width and height are the two ints at bytes 16 and 20 of its IHDR header.
    private static String frames(Path root, String category) throws IOException {
        StringBuilder json = new StringBuilder("{\"data\":[{\"frames\":[");
        Path dir = category != null && category.matches("\\d+") ? root.resolve("frames").resolve(category) : null;
        if (dir != null && Files.isDirectory(dir)) {
            List<Path> pngs;
            try (Stream<Path> files = Files.list(dir)) {
                pngs = files.filter(f -> f.toString().endsWith(".png")).sorted().collect(Collectors.toList());
            }
            for (Path png : pngs) {
                ByteBuffer header;
                try (InputStream in = Files.newInputStream(png)) {
                    header = ByteBuffer.wrap(in.readNBytes(24));
                }
                json.append(json.charAt(json.length() - 1) == '}' ? "," : "").append(String.format("{\"image\":\"frames/%s/%s\",\"width\":\"%d\",\"height\":\"%d\"}",
                        category, png.getFileName(), header.getInt(16), header.getInt(20)));
            }
        }
        return json.append("]}]}").toString();
    }

    private static void sendFile(HttpExchange exchange, Path root, Path file) throws IOException {
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.toString();
        send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".json") ? "application/json" : "application/octet-stream", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
