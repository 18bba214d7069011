/*
 * Stand-in for the app's content server: a small HTTP server on this machine (the JDK's own) that
 * serves the files of a data folder by their path. A filter set of an app lies at
 * apps/{appId}/sets/{setName}.json, its thumbnails where the set's imagePath names them.
 *
 * Run: java stubs/ContentServer.java [port] [data folder]   (defaults: 8765 stubs/content)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/content").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
            String name = file.getFileName() == null ? "" : file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            System.out.println((found ? 200 : 404) + " " + exchange.getRequestURI());
        });
        server.start();
        System.out.println("Content server stand-in on http://127.0.0.1:" + port + "/ serving " + root);
    }
}
