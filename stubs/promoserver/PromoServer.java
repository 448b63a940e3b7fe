package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Replacement for the publisher's promo server, which cannot be had here. It serves a folder:
 * /apps/promoter/api_v2.php?app=PKG answers the folder's PKG.json, /apps/promoter/icons_v3/NAME
 * answers the folder's file NAME, and anything missing is a 404. While it runs, the JVM's
 * http.proxyHost/http.proxyPort point every http URL at it, so the code's URLs stay as written;
 * it answers by the request's path.
 */
public class PromoServer {
    private final File folder;
    private HttpServer server;

    public PromoServer(File folder) {
        this.folder = folder;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apps/promoter/api_v2.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String app = query != null && query.startsWith("app=") ? query.substring(4) : "";
            send(exchange, new File(folder, app + ".json"), "application/json");
        });
        server.createContext("/apps/promoter/icons_v3/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            send(exchange, new File(folder, path.substring(path.lastIndexOf('/') + 1)), "image/jpeg");
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static void send(HttpExchange exchange, File file, String contentType) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
