// Stand-in for the delivery backend server (pending orders, history, start service, complete with proof, product images).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the orders of a JSON file in memory and answers the app's requests on 127.0.0.1.
 * Product images are served from the "products" folder beside the orders file.
 */
public class DeliveryBackend {
    private static final DateTimeFormatter UPDATED_AT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
    private final HttpServer server;
    private JSONArray orders;
    private File images;

    /** Loads the orders and listens on the given port of 127.0.0.1 (0 picks a free one). */
    public DeliveryBackend(File ordersFile, int port) throws IOException {
        load(ordersFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/delivery/orders/pending", ex -> orders(ex, true));
        server.createContext("/api/delivery/orders/history", ex -> orders(ex, false));
        server.createContext("/api/delivery/orders/start-service", ex -> change(ex, false));
        server.createContext("/api/delivery/orders/complete", ex -> change(ex, true));
        server.createContext("/storage/products/", this::image);
        server.start();
    }

    /** The base URL the app is pointed at, ending in "/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Replaces the orders held in memory with those of the file. */
    public synchronized void load(File ordersFile) throws IOException {
        try {
            orders = new JSONArray(new String(Files.readAllBytes(ordersFile.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad orders file " + ordersFile, e);
        }
        images = new File(ordersFile.getAbsoluteFile().getParentFile(), "products");
    }

    /** Pending list (pending and in_progress) or history (the rest, optionally of one day) of an email. */
    private void orders(HttpExchange ex, boolean pending) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String email = q.getOrDefault("email", "");
        if (email.isEmpty()) {
            send(ex, 422, "text/plain", "The email field is required.");
            return;
        }
        String date = q.getOrDefault("date", "");
        JSONArray found = new JSONArray();
        synchronized (this) {
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.optJSONObject(i);
                String status = o.optString("status");
                boolean open = status.equals("pending") || status.equals("in_progress");
                if (email.equals(o.optString("courier_email")) && open == pending
                        && o.optString("updated_at").startsWith(date)) {
                    found.put(o);
                }
            }
        }
        send(ex, 200, "application/json", found.toString());
    }

    /** start-service: pending becomes in_progress; complete: an open order with an image proof becomes success. */
    private void change(HttpExchange ex, boolean complete) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, "text/plain", "Method not allowed");
            return;
        }
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        int code = 200;
        synchronized (this) {
            JSONObject o = find(f.get("order_id"));
            String status = o == null ? "" : o.optString("status");
            if (o == null) {
                code = 404;
                answer = "Order not found";
            } else if (!complete) {
                answer = status.equals("pending") ? set(o, "in_progress") : "Order is not pending";
            } else if (!status.equals("pending") && !status.equals("in_progress")) {
                answer = "Order is already closed";
            } else if (!isImage(f.get("proof_image"))) {
                code = 422;
                answer = "The proof image must be an image.";
            } else {
                answer = set(o, "success");
            }
        }
        send(ex, code, "text/plain", answer);
    }

    private String set(JSONObject order, String status) {
        try {
            order.put("status", status);
            order.put("updated_at", UPDATED_AT.format(LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return "success";
    }

    private JSONObject find(String id) {
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.optJSONObject(i);
            if (o.optString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static boolean isImage(String base64) {
        try {
            return base64 != null
                    && ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))) != null;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private void image(HttpExchange ex) throws IOException {
        File file = new File(images, new File(ex.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
