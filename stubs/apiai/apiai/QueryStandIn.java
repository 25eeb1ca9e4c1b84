// Stand-in for the api.ai v1 query endpoint, which can't be reached from here: it serves POST
// /v1/query on 127.0.0.1, matches the query's words against a small agent and answers in api.ai's
// v1 shape. Compiled for the tests only.
package apiai;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class QueryStandIn {
    /** The places the agent knows: title, address, rate, price, phone number, cuisine. */
    private static final String[][] PLACES = {
            {"Napoli Pizza", "12 Harbour Street", "4.5", "$$", "555-0101", "pizza"},
            {"Slice House", "3 Market Square", "4.1", "$", "555-0102", "pizza"},
            {"Sakura Sushi", "88 Garden Road", "4.7", "$$$", "555-0103", "sushi"},
            {"Burger Barn", "5 Mill Lane", "3.9", "$", "555-0104", "burger"},
    };

    private final HttpServer server;

    /** Starts the stand-in on the given port, 0 for a free one. */
    public QueryStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/query", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/query?v=20150910";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        int code = 200;
        String body;
        try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            // Any header starting with "Bearer " passes here, whatever the token, whereas the
            // api.ai service rejects a client access token it does not accept.
            if (auth == null || !auth.startsWith("Bearer ")) {
                code = 401;
                body = "{\"status\":{\"code\":401,\"errorType\":\"unauthorized\"}}";
            } else {
                body = answer(new JSONObject(in.useDelimiter("\\A").next())).toString();
            }
        } catch (RuntimeException | JSONException e) {
            code = 400;
            body = "{\"status\":{\"code\":400,\"errorType\":\"bad_request\"}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(JSONObject request) throws JSONException {
        String query = request.getString("query");
        List<String> words = Arrays.asList(query.toLowerCase().split("\\W+"));
        String cuisine = null;
        for (String[] place : PLACES) {
            cuisine = words.contains(place[5]) ? place[5] : cuisine;
        }
        String speech;
        JSONObject extra = null;
        if (cuisine != null || words.contains("eat") || words.contains("food")) {
            JSONArray locations = new JSONArray();
            for (String[] place : PLACES) {
                if (cuisine == null || cuisine.equals(place[5])) {
                    locations.put(new JSONObject().put("title", place[0]).put("address", place[1])
                            .put("rate", place[2]).put("price", place[3])
                            .put("phone_number", place[4]));
                }
            }
            speech = "I found " + locations.length() + " places for "
                    + (cuisine == null ? "food" : cuisine) + " near you.";
            extra = new JSONObject().put("type", 4).put("payload", new JSONObject().put("facebook",
                    new JSONObject().put("foodType", "restaurant").put("cuisine", cuisine)
                            .put("location", locations)));
        } else if (words.contains("hello") || words.contains("hi")) {
            speech = "Hello! What would you like to eat?";
            extra = new JSONObject().put("type", 2)
                    .put("replies", new JSONArray(Arrays.asList("Pizza", "Sushi", "Burger")));
        } else if (words.contains("thanks")) {
            speech = "You're welcome!";
        } else {
            speech = "Sorry, I don't know what \"" + query + "\" means.";
        }
        JSONArray messages = new JSONArray().put(new JSONObject().put("type", 0).put("speech", speech));
        if (extra != null) {
            messages.put(extra);
        }
        return new JSONObject().put("lang", request.optString("lang"))
                .put("sessionId", request.optString("sessionId"))
                .put("status", new JSONObject().put("code", 200).put("errorType", "success"))
                .put("result", new JSONObject().put("resolvedQuery", query).put("fulfillment",
                        new JSONObject().put("speech", speech).put("messages", messages)));
    }
}
