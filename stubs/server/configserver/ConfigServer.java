/* Stand-in for the app's config server, on this machine, with the JDK's own HTTP server. To a
 * request with the right key it serves the config JSON (/config) and the list JSON (/list); under
 * /files/ it serves the thumbnails and the update file; all from a folder of sample data. "{base}"
 * in the JSON becomes the address that the request came to. Its address and key are the app's
 * settings (src/main/assets/config.properties).
 * Start from the project's root: java stubs/server/configserver/ConfigServer.java
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class ConfigServer {

    public static HttpServer start(Path settingsFile, Path data) throws IOException {
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(settingsFile)) {
            settings.load(in);
        }
        URI address = URI.create(settings.getProperty("server_url"));
        String key = settings.getProperty("server_key");
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            boolean json = path.equals("/config") || path.equals("/list");
            Path file = json ? data.resolve(path.substring(1) + ".json")
                    : data.resolve("files").resolve(path.substring(path.lastIndexOf('/') + 1));
            int status = 200;
            if (json && !("key=" + key).equals(uri.getQuery())) {
                status = 403;
            } else if (!(json || path.startsWith("/files/")) || !Files.isRegularFile(file)) {
                status = 404;
            }
            byte[] body = status == 200 ? Files.readAllBytes(file) : new byte[0];
            if (json && status == 200) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get("src/main/assets/config.properties"), Paths.get("stubs/server/data"));
        System.out.println("Config server stand-in running; stop it with Ctrl-C");
    }
}
