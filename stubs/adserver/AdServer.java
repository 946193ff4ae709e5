/*
 * Stand-in for the Caramel ad server (an ad service that is not rebuilt here), listening on
 * 127.0.0.1. GET ex answers with a bid built from the request, whose markup names the unit key and
 * the screen size, or with 204 when the unit key is empty; POST event accepts a JSON event.
 */
package adserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AdServer {
    private final HttpServer server;

    private AdServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the given port of 127.0.0.1; 0 picks a free one. */
    public static AdServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ex", AdServer::bid);
        server.createContext("/event", AdServer::event);
        server.start();
        return new AdServer(server);
    }

    /** The base URL to give RequestApi, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void bid(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String unitKey = query.getOrDefault("unitkey", "");
        if (unitKey.isEmpty()) {
            reply(exchange, 204, null);
            return;
        }
        String size = query.get("width") + "x" + query.get("height");
        JsonObject bid = new JsonObject();
        bid.addProperty("id", UUID.randomUUID().toString());
        bid.addProperty("dspid", "stub");
        bid.addProperty("cid", "campaign-" + unitKey);
        bid.addProperty("crid", "creative-" + size);
        bid.addProperty("price", 1.0);
        bid.addProperty("title", "Ad for " + unitKey);
        bid.addProperty("clickurl", "https://example.com/click?unit=" + unitKey);
        bid.addProperty("adm", "<html><body bgcolor=\"#000000\"><a href=\"https://example.com/click?unit="
                + unitKey + "\">Ad " + unitKey + " " + size + "</a></body></html>");
        reply(exchange, 200, bid.toString());
    }

    private static void event(HttpExchange exchange) throws IOException {
        boolean accepted;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            accepted = "POST".equals(exchange.getRequestMethod())
                    && new JsonParser().parse(body).getAsJsonObject().has("id");
        } catch (RuntimeException e) {
            accepted = false;
        }
        reply(exchange, accepted ? 200 : 400, null);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        if (json != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
