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

/**
 * Stand-in for the promoted-apps catalogue server, which can't be had here: on 127.0.0.1, it
 * answers every request with {"apilist":[{"name":..,"icn":..,"path":..},..]} built from a data file,
 * one app a line as name, icon address and link separated by tabs. Point the app's catalog.url at
 * url().
 */
public class CatalogServer {
    private final HttpServer server;

    public CatalogServer(Path appsFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            try {
                body = catalog(appsFile).getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/catalog/list.php";
    }

    public void stop() {
        server.stop(0);
    }

    static String catalog(Path appsFile) throws IOException, JSONException {
        JSONArray apps = new JSONArray();
        for (String line : Files.readAllLines(appsFile, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length == 3) {
                apps.put(new JSONObject().put("name", fields[0]).put("icn", fields[1]).put("path", fields[2]));
            }
        }
        return new JSONObject().put("apilist", apps).toString();
    }
}
