package catalog;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the promoted-apps catalogue server, which can't be had here: on 127.0.0.1, it
 * answers every request with {"apilist":[{"name":..,"icn":..,"path":..},..]} built from a data file,
 * one app a line as name, icon file and link separated by tabs. The icon files lie beside the data
 * file and are served under /icons/, which is the address that icn gives. Point the app's
 * catalog.url at url().
 */
public class CatalogServer {
    private final HttpServer server;

    public CatalogServer(Path appsFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            try {
                body = catalog(appsFile, address() + "/icons/").getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/icons/", exchange -> {
            Path icon = appsFile.resolveSibling(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, Files.size(icon));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(icon, out);
            }
        });
        server.start();
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return address() + "/catalog/list.php";
    }

    public void stop() {
        server.stop(0);
    }

    static String catalog(Path appsFile, String icons) throws IOException, JSONException {
        JSONArray apps = new JSONArray();
        for (String line : Files.readAllLines(appsFile, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length == 3) {
                apps.put(new JSONObject().put("name", fields[0]).put("icn", icons + fields[1]).put("path", fields[2]));
            }
        }
        return new JSONObject().put("apilist", apps).toString();
    }
}
