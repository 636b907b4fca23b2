// A stand-in for the app's back end, which can't be had here: it serves the calls of
// LottoService and ProductService from the JSON files in stubs/server/data (draws.json,
// lucky.json, news.json), read as class path resources from that folder's top.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; start captures the loaded lists in the request handler.
 */
public final class BackEnd {
    private static final Gson GSON = new Gson();

    private BackEnd() {
    }

    /**
     * The three files are read once, before the server starts, so later edits to them are not seen
     * until a restart. A file that is missing or has a draw without a parsable dateTime makes
     * start throw. Non-GET requests get 405 and unknown paths get 404.
     */
    public static HttpServer start(int port) throws IOException {
        final List<JsonObject> draws = load("/draws.json");
        final List<JsonObject> lucky = load("/lucky.json");
        final List<JsonObject> news = load("/news.json");
        // Binds the loopback address only, so the server answers just on this machine; port 0
        // picks a free port, which main prints.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                if (!"GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, null);
                } else if (path.equals("/lotto/round_time")) {
                    send(exchange, 200, draws);
                } else if (path.equals("/lotto/find_list")) {
                    // With no round, or text that is not a y-M-d date, day is null and every draw
                    // matches.
                    LocalDate day = parseDate(q.get("round"));
                    List<JsonObject> matched = new ArrayList<>();
                    for (JsonObject d : draws) {
                        // Only the date part of each draw's dateTime is compared, so every draw on
                        // that day is returned.
                        if (day == null || day.equals(LocalDateTime.parse(d.get("dateTime").getAsString()).toLocalDate())) {
                            matched.add(d);
                        }
                    }
                    send(exchange, 200, page(matched, q));
                } else if (path.equals("/lotto/luck_number")) {
                    send(exchange, 200, lucky);
                } else if (path.equals("/news/findall")) {
                    send(exchange, 200, page(news, q));
                } else {
                    send(exchange, 404, null);
                }
            } catch (RuntimeException e) {
                // Catches failures such as an undecodable query escape or a dateTime that will not
                // parse, and answers 500 with no body.
                send(exchange, 500, null);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        // A first argument that is not a number throws NumberFormatException before anything is
        // bound.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("Listening on http://" + server.getAddress().getAddress().getHostAddress()
                + ":" + server.getAddress().getPort() + "/");
    }

    /** Reads a JSON array of objects from the class path, sorted newest first by dateTime. */
    private static List<JsonObject> load(String resource) throws IOException {
        InputStream in = BackEnd.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("resource " + resource + " not on the class path (add stubs/server/data)");
        }
        List<JsonObject> items = new ArrayList<>();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (JsonElement e : GSON.fromJson(reader, JsonArray.class)) {
                items.add(e.getAsJsonObject());
            }
        }
        // Reversing the ascending order by parsed dateTime puts the newest item first; an item
        // without dateTime throws here.
        items.sort(Comparator.comparing((JsonObject o) -> LocalDateTime.parse(o.get("dateTime").getAsString())).reversed());
        return items;
    }

    /** The slice [offset, offset + pageSize) of items, each copy carrying totalCount = items.size(). */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> q) {
        // Negative or non-numeric offset and pageSize are clamped or fall back, so a bad query
        // never fails; pageSize defaults to every item.
        int offset = Math.max(0, number(q.get("offset"), 0));
        int pageSize = Math.max(0, number(q.get("pageSize"), items.size()));
        List<JsonObject> out = new ArrayList<>();
        // The long sum keeps offset + pageSize from overflowing when pageSize is near
        // Integer.MAX_VALUE. Example: 25 items with offset 20 and pageSize 10 give items 20 to 24,
        // each with totalCount 25.
        for (int i = offset; i < items.size() && i < offset + (long) pageSize; i++) {
            // The copy keeps totalCount out of the shared loaded list, which every later request
            // reads.
            JsonObject copy = items.get(i).deepCopy();
            copy.addProperty("totalCount", items.size());
            out.add(copy);
        }
        return out;
    }

    /** A date written y-M-d (padding optional), or null when the text is not one. */
    private static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        // The limit of -1 keeps empty fields, so text ending in '-' still has three parts and then
        // fails in parseInt.
        String[] parts = text.trim().split("-", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            // An out-of-range month or day makes LocalDate.of throw a DateTimeException, which is
            // caught like a parse error.
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        // A pair without '=' gets an empty value, and a repeated key keeps its last value.
        // URLDecoder also turns '+' into a space.
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, List<JsonObject> body) throws IOException {
        if (body == null) {
            // A length of -1 tells HttpServer there is no body. Closing then ends the exchange,
            // since no stream is opened.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is the UTF-8 byte count, not the character count. Closing the body stream in
        // the try block ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
