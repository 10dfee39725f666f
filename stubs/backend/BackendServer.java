/*
 * Stand-in for the app's backend, whose servers can't be had here: one small HTTP server on
 * 127.0.0.1 for userRegister.php, userLogin.php and backupProcess.php. The app's host names stay
 * as written; start() points the JVM's http.proxyHost and http.proxyPort at this server, which
 * routes on the path alone.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer implements HttpHandler {

    private static BackendServer running;

    /** email to {password, userId} */
    private final Map<String, String[]> users = new HashMap<>();
    /** userId to the latest payload of each paymentType */
    private final Map<String, Map<String, JSONObject>> backups = new HashMap<>();
    private final int port;

    private BackendServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        port = server.getAddress().getPort();
    }

    /** Starts the server once for this JVM and sends the app's plain HTTP through it. */
    public static synchronized int start() throws IOException {
        if (running == null) {
            running = new BackendServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port));
        return running.port;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = decode(exchange.getRequestURI().getRawQuery());
        params.putAll(decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        JSONObject reply;
        try {
            synchronized (this) {
                if (path.endsWith("/userRegister.php")) {
                    reply = register(params);
                } else if (path.endsWith("/userLogin.php")) {
                    reply = login(params);
                } else if (path.endsWith("/backupProcess.php")) {
                    reply = backup(params);
                } else {
                    reply = answer("Failed", "Unknown page " + path);
                }
            }
        } catch (JSONException e) {
            reply = new JSONObject();
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject register(Map<String, String> params) throws JSONException {
        String email = params.get("userEmail");
        if (email == null || email.isEmpty() || params.get("userPassword") == null) {
            return answer("Failed", "Email and password are required");
        }
        if (users.containsKey(email)) {
            return answer("Failed", "Email already registered");
        }
        users.put(email, new String[]{params.get("userPassword"), String.valueOf(users.size() + 1)});
        return answer("Success", "Registered");
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        String[] user = users.get(params.get("email"));
        if (user == null || !user[0].equals(params.get("password"))) {
            return answer("Failed", "Wrong email or password").put("userId", "");
        }
        return answer("Success", "Logged in").put("userId", user[1]);
    }

    private JSONObject backup(Map<String, String> params) throws JSONException {
        if ("addData".equals(params.get("type"))) {
            JSONObject payload = new JSONObject(params.get("jsonData"));
            String userId = payload.getString("userId");
            if (!backups.containsKey(userId)) {
                backups.put(userId, new LinkedHashMap<String, JSONObject>());
            }
            backups.get(userId).put(payload.optString("paymentType"), payload);
            return answer("Success", "Data saved");
        }
        if ("getPaymentData".equals(params.get("type"))) {
            JSONArray data = new JSONArray();
            if (backups.containsKey(params.get("userId"))) {
                for (JSONObject payload : backups.get(params.get("userId")).values()) {
                    data.put(payload);
                }
            }
            return answer("Success", data.length() + " backups").put("data", data);
        }
        return answer("Failed", "Unknown type");
    }

    private static JSONObject answer(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static Map<String, String> decode(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }
}
