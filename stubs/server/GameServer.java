// Stand-in for the game's server qcf1.php: a plain HTTP server on 127.0.0.1 that answers each
// request only from what clients sent it before (JDK only).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request is GET /qcf1.php?pid=P&mc=M&sid=N... (values URL-encoded UTF-8; mc is the
 * device's machine code, pid the product id). Replies are JSON, non-ASCII written as \\uXXXX.
 * <pre>
 * sid=1 &name=S&skin=R&gun=G          player's profile (after the first role, name edits)  {"ok":1}
 * sid=2 &name=S&skin=R&gun=G&score=K  player's profile and score                          {"ok":1}
 * sid=3                               boot                                                 {"ok":1}
 * sid=4 &cs=[n]                       match, n = 1 or 3: n players other than the asker,
 *                                     known ones repeated when too few, none if none known
 *                                     {"arr":[[name,skin,gun],...]}
 * sid=5                               rank list, best score first, up to 100 rows
 *                                     {"rank":[[name,score,skin,gun],...]}
 * sid=6 &code=S                       exchange code, recorded                              {"ex":1}
 * sid=7 &phone=S                      phone number, recorded                               {"ok":1}
 * anything else                                                                            {}
 * </pre>
 * Nothing is stored on disk: players, codes and phones last as long as the server.
 */
public class GameServer {
    private static class Player {
        String name;
        int skin;
        int gun;
        int score;
    }

    private final HttpServer http;
    // Machine code -> player, in order of first contact.
    private final Map<String, Player> players = new LinkedHashMap<>();
    // "mc code" and "mc phone" lines, in order received.
    private final List<String> codes = new ArrayList<>();
    private final List<String> phones = new ArrayList<>();

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/qcf1.php", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    /** Exchange codes received, as "mc code". */
    public synchronized List<String> codes() {
        return new ArrayList<>(codes);
    }

    /** Phone numbers received, as "mc phone". */
    public synchronized List<String> phones() {
        return new ArrayList<>(phones);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = answer(parse(exchange.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = "{}";
        }
        System.out.println("GameServer: " + exchange.getRequestURI() + " -> " + reply);
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private synchronized String answer(Map<String, String> q) {
        String mc = q.getOrDefault("mc", "");
        switch (q.getOrDefault("sid", "")) {
            case "1":
                update(mc, q, false);
                return "{\"ok\":1}";
            case "2":
                update(mc, q, true);
                return "{\"ok\":1}";
            case "3":
                return "{\"ok\":1}";
            case "4":
                return match(mc, number(q.getOrDefault("cs", "1").replace("[", "").replace("]", ""), 1));
            case "5":
                return rank();
            case "6":
                codes.add(mc + " " + q.getOrDefault("code", ""));
                return "{\"ex\":1}";
            case "7":
                phones.add(mc + " " + q.getOrDefault("phone", ""));
                return "{\"ok\":1}";
            default:
                return "{}";
        }
    }

    // Records the asker's name, role and gun (and score); a player needs a name to be known.
    private void update(String mc, Map<String, String> q, boolean withScore) {
        Player p = players.get(mc);
        if (p == null) {
            String name = q.get("name");
            if (mc.isEmpty() || name == null || name.isEmpty()) {
                return;
            }
            p = new Player();
            players.put(mc, p);
        }
        if (q.get("name") != null && !q.get("name").isEmpty()) {
            p.name = q.get("name");
        }
        p.skin = Math.max(0, Math.min(9, number(q.get("skin"), p.skin)));
        p.gun = Math.max(0, Math.min(19, number(q.get("gun"), p.gun)));
        if (withScore) {
            p.score = number(q.get("score"), p.score);
        }
    }

    private String match(String mc, int n) {
        n = Math.max(1, Math.min(3, n));
        List<Player> others = new ArrayList<>();
        for (Map.Entry<String, Player> e : players.entrySet()) {
            if (!e.getKey().equals(mc)) {
                others.add(e.getValue());
            }
        }
        Collections.shuffle(others);
        StringBuilder sb = new StringBuilder("{\"arr\":[");
        for (int i = 0; i < n && !others.isEmpty(); i++) {
            Player p = others.get(i % others.size());
            if (i > 0) {
                sb.append(',');
            }
            sb.append('[').append(quote(p.name)).append(',').append(p.skin).append(',').append(p.gun).append(']');
        }
        return sb.append("]}").toString();
    }

    private String rank() {
        List<Player> list = new ArrayList<>(players.values());
        list.sort((a, b) -> Integer.compare(b.score, a.score));
        StringBuilder sb = new StringBuilder("{\"rank\":[");
        for (int i = 0; i < list.size() && i < 100; i++) {
            Player p = list.get(i);
            if (i > 0) {
                sb.append(',');
            }
            sb.append('[').append(quote(p.name)).append(',').append(p.score).append(',')
                    .append(p.skin).append(',').append(p.gun).append(']');
        }
        return sb.append("]}").toString();
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // JSON string literal; everything outside printable ASCII as \\uXXXX.
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** Runs the server alone: java server.GameServer [port] (default 8088). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("GameServer: listening on 127.0.0.1:" + port);
    }
}
