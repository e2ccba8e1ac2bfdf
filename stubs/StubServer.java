/*
 * Serves HTTP on the loopback address from a data folder. Paths under /api// return files inside
 * that folder, and getAlert2.php returns alert.properties as JSON. Every other path is read as a
 * form whose apikey must match a SHA-256 key of its mobile; answer then builds a JSON reply from
 * users.txt and recharges.txt. The constructor starts the server at once, and url gives its
 * address. tokens keeps what updateToken.php receives, and the data files are read again on each
 * request.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small working stand-in for the app's server, which can't be had here. It serves the app's
 * api/v1.0 calls and image files on loopback, computing each answer from a data folder
 * (users.txt, recharges.txt, alert.properties, image files) and the request.
 * Run alone: java stubs/StubServer.java <port> <data folder>
 */
public class StubServer {

    // The app's Util.generateApiKey digests the mobile with the same secret.
    private static final String API_SECRET = "dralavio-recharge";

    private final Path data;
    private final HttpServer server;
    /** The push token that updateToken.php last received, by mobile. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    public StubServer(int port, String dataFolder) throws IOException {
        data = Paths.get(dataFolder).toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stub server at " + new StubServer(Integer.parseInt(args[0]), args[1]).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        if (path.startsWith("/api//")) {
            Path file = data.resolve(path.substring(6)).normalize();
            if (file.startsWith(data) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = "no such file".getBytes();
            }
        } else if (path.equals("/api/v1.0/getAlert2.php")) {
            Properties alert = new Properties();
            try (Reader in = Files.newBufferedReader(data.resolve("alert.properties"))) {
                alert.load(in);
            }
            body = ("{\"image\": " + quote(alert.getProperty("image", "")) + ", \"description\": " + quote(alert.getProperty("description", ""))
                    + ", \"button_text\": " + quote(alert.getProperty("button_text", "")) + ", \"button_link\": " + quote(alert.getProperty("button_link", "")) + "}").getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            String mobile = form.getOrDefault("mobile", "");
            if (!apiKey(mobile).equals(form.get("apikey"))) {
                status = 401;
                body = "{\"return\": false, \"message\": \"Wrong apikey\"}".getBytes();
            } else {
                String reply = answer(path, mobile, form.get("token"));
                status = reply == null ? 404 : 200;
                body = (reply == null ? "no such call" : reply).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(String path, String mobile, String token) throws IOException {
        // users.txt: mobile, blocked (yes or no), wallet amount
        String[] user = null;
        for (String[] row : rows("users.txt")) {
            if (row[0].equals(mobile)) user = row;
        }
        String unknown = "{\"return\": false, \"count\": 0, \"message\": \"No user with this mobile number\"}";
        switch (path) {
            case "/api/v1.0/checkUserBlock.php":
                boolean blocked = user != null && user[1].equals("yes");
                return "{\"return\": " + blocked + ", \"message\": " + quote(blocked ? "You are blocked" : "You are not blocked") + "}";
            case "/api/v1.0/getWalletAmount.php":
                return user == null ? unknown : "{\"return\": true, \"message\": \"Wallet amount\", \"amount\": " + quote(user[2]) + "}";
            case "/api/v1.0/updateToken.php":
                if (user == null || token == null) return unknown;
                tokens.put(mobile, token);
                return "{\"return\": true, \"message\": \"Token updated\"}";
            case "/api/v1.0/getRechargeHistory.php":
                if (user == null) return unknown;
                // recharges.txt: user's mobile, date, amount, recharged mobile, recharge type
                List<String[]> recharges = new ArrayList<>();
                for (String[] row : rows("recharges.txt")) {
                    if (row[0].equals(mobile)) recharges.add(row);
                }
                recharges.sort(Comparator.comparing((String[] row) -> row[1]).reversed());
                StringBuilder list = new StringBuilder();
                for (String[] row : recharges) {
                    list.append(list.length() == 0 ? "" : ", ").append("{\"date\": ").append(quote(row[1])).append(", \"amount\": ").append(quote(row[2]))
                            .append(", \"mobile\": ").append(quote(row[3])).append(", \"recharge_type\": ").append(quote(row[4])).append("}");
                }
                return "{\"return\": true, \"count\": " + recharges.size() + ", \"message\": " + quote(recharges.size() + " recharges") + ", \"data\": [" + list + "]}";
            default:
                return null;
        }
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file))) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split("\\s+"));
        }
        return rows;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String apiKey(String mobile) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((mobile + ":" + API_SECRET).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
