/*
 * Stand-in for the app's backend (weather, feedback, update config), which can't be reached here:
 * a small HTTP server on loopback answering the requests of the app's Retrofit service
 * (weather.network.core.ApiService) with its reply envelope {code, message, data}.
 *   POST /api/weather   form field `city`  -> the city's entry in <dataDir>/weather.json
 *   POST /api/feedback  FeedbackRequest    -> appended as one JSON line to the feedback file
 *   POST /api/config    ConfigRequest      -> the configKey's entry in <dataDir>/config.json
 * Start: BackendServer.start(port) (data dir stubs/server/data, feedback file target/feedback.log,
 * both relative to the working directory) or start(port, dataDir, feedbackFile); stop(). main()
 * starts it on the port given as its first argument (default 18089).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final File dataDir;
    private final File feedbackFile;

    private BackendServer(int port, File dataDir, File feedbackFile) throws IOException {
        this.dataDir = dataDir;
        this.feedbackFile = feedbackFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/weather", this::weather);
        server.createContext("/api/feedback", this::feedback);
        server.createContext("/api/config", this::config);
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, new File("stubs/server/data"), new File("target/feedback.log"));
    }

    public static BackendServer start(int port, File dataDir, File feedbackFile) throws IOException {
        BackendServer backend = new BackendServer(port, dataDir, feedbackFile);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ (Ctrl-C stops it)");
    }

    private void weather(HttpExchange exchange) throws IOException {
        String city = null;
        for (String pair : body(exchange).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("city")) {
                city = URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        JsonObject cities = readJson("weather.json");
        if (city == null || !cities.has(city)) {
            reply(exchange, 404, "没有该城市的天气: " + city, null);
            return;
        }
        JsonObject cityName = new JsonObject();
        cityName.addProperty("name", city);
        JsonObject mojiData = new JsonObject();
        mojiData.add("condition", cities.get(city));
        mojiData.add("city", cityName);
        JsonObject data = new JsonObject();
        data.addProperty("weatherProvider", "moji");
        data.add("mojiData", mojiData);
        reply(exchange, 200, "success", data);
    }

    private void feedback(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
        if (isBlank(request, "content") || isBlank(request, "contactInformation")) {
            reply(exchange, 400, "反馈内容或联系方式不能为空", null);
            return;
        }
        File parent = feedbackFile.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        Files.write(feedbackFile.toPath(), (GSON.toJson(request) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        reply(exchange, 200, "success", GSON.toJsonTree("感谢您的反馈，我们会尽快处理"));
    }

    private void config(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
        String key = request.has("configKey") ? request.get("configKey").getAsString() : null;
        JsonObject configs = readJson("config.json");
        if (key == null || !configs.has(key)) {
            reply(exchange, 404, "没有该配置: " + key, null);
            return;
        }
        reply(exchange, 200, "success", configs.get(key));
    }

    private static boolean isBlank(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() || value.getAsString().trim().isEmpty();
    }

    private JsonObject readJson(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String message, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
