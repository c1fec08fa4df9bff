/*
 * Stand-in for the app's API servers, https://api.example and https://notifications.example, which
 * can't be had here: one small HTTP server on a loopback port.
 * - activate-user checks the multipart "badge" and "code" against users.csv beside this file
 *   (badge,code,id a line) and activates at most three devices a user; activations are kept in
 *   target/activations.txt, so that later runs count them too.
 * - send() is the server's own call that sends a message to a user and returns its new id;
 *   delete-message deletes the message named by "messageid", or all of the user's by "userid".
 */
package example.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ApiServer {

    static final Path USERS = Paths.get("stubs/example/api/users.csv");
    static final Path ACTIVATIONS = Paths.get("target/activations.txt");

    private final HttpServer server;
    // message id -> {user id, body}
    private final Map<String, String[]> messages = new LinkedHashMap<>();
    private int lastMessageId;

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/web/index.php/user/activate-user", exchange -> answer(exchange, activate(form(exchange))));
        server.createContext("/web/index.php/messages/delete-message", exchange -> answer(exchange, delete(form(exchange))));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String send(String userId, String body) {
        String id = String.valueOf(++lastMessageId);
        messages.put(id, new String[] {userId, body});
        return id;
    }

    synchronized String activate(Map<String, String> form) throws IOException {
        List<String> activations = Files.exists(ACTIVATIONS) ? Files.readAllLines(ACTIVATIONS) : Collections.emptyList();
        for (String line : Files.readAllLines(USERS)) {
            String[] user = line.split(",");
            if (user[0].equals(form.get("badge")) && user[1].equals(form.get("code"))) {
                if (Collections.frequency(activations, user[2]) >= 3) {
                    return "{\"d\":{\"responseCode\":\"405\",\"status\":\"false\"}}";
                }
                Files.createDirectories(ACTIVATIONS.getParent());
                Files.write(ACTIVATIONS, (user[2] + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                return "{\"d\":{\"responseCode\":\"200\",\"users\":{\"id\":\"" + user[2] + "\"},\"status\":\"true\"}}";
            }
        }
        return "{\"d\":{\"responseCode\":\"404\",\"status\":\"false\"}}";
    }

    synchronized String delete(Map<String, String> form) {
        String messageId = form.get("messageid");
        String userId = form.get("userid");
        boolean deleted = messageId != null ? messages.remove(messageId) != null
                : messages.values().removeIf(message -> message[0].equals(userId));
        return "{\"d\":{\"status\":\"" + deleted + "\"}}";
    }

    /** The fields of a multipart/form-data request body, by name. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"") + "name=\"".length();
            int value = part.indexOf("\r\n\r\n") + 4;
            if (name >= "name=\"".length() && value >= 4) {
                form.put(part.substring(name, part.indexOf('"', name)), part.substring(value, part.length() - 2));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
