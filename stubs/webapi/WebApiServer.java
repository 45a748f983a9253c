/*
 * Stand-in for the app's web API (videos.example and app-api.example), which can't be reached here:
 * a small HTTP server on 127.0.0.1 that answers from a data folder.
 *   .../home.php?vrinda_id=N  the JSON array in DATA/home/N.json, or [] for a page it does not have
 *   .../payment.php           {"data": the JSON array in DATA/payments.json}
 *   any other path            the file at that path in DATA (thumbnails, videos), else 404
 * The app reaches it as the JVM's HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=the port),
 * so the app's URLs stay as written. Sample data for the start is in data/ beside this file.
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WebApiServer {

    /** Starts the server on port (0: a free one) and makes this JVM's HTTP traffic go through it. */
    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                String path = uri.getPath();
                byte[] body;
                if (path.endsWith("/home.php")) {
                    String page = query(uri.getRawQuery(), "vrinda_id");
                    body = page.matches("\\d+") ? read(new File(data, "home/" + page + ".json")) : null;
                    body = body != null ? body : "[]".getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith("/payment.php")) {
                    byte[] payments = read(new File(data, "payments.json"));
                    body = ("{\"data\":" + (payments != null ? new String(payments, StandardCharsets.UTF_8) : "[]") + "}")
                            .getBytes(StandardCharsets.UTF_8);
                } else {
                    body = read(new File(data, path));
                }
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static String query(String rawQuery, String name) {
        for (String pair : (rawQuery != null ? rawQuery : "").split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static byte[] read(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }
}
