/*
 * Runs one HTTP server whose single context routes by path: /privacy.html returns fixed HTML, and
 * the JSON routes run inside synchronized(this) because the token, registered-ID and passenger
 * maps are shared by every request. /login issues a token that /user/info and /passengers look up
 * from the AccessToken header, and /register/identity records an ID only after its name,
 * duplicate, bank-code and captchaToken checks pass. Passenger ids come from a counter and each
 * one is tied to the user who created it, so GET lists, and POST updates and DELETE reach, only
 * that user's entries.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which is not available here: a small in-memory server on this
 * machine (JDK http server + gson), written from the app's calls. Sign-in is a plain stand-in of
 * a sign-in service: any non-empty user name and password are accepted. Errors are HTTP 4xx whose
 * body is {"code": ..., "message": ...}. Run from the project root (it reads the bank list from
 * src/main/res/raw/bank.json): mvn -B compile exec:java [-Dexec.args=PORT], port 8080 by default.
 */
public class StandInBackend {

    private static final String BANK_FILE = "src/main/res/raw/bank.json";

    private final Gson gson = new Gson();
    private final Set<String> bankCodes;
    private final Map<String, String> userByToken = new HashMap<>();
    private final Set<String> registeredIds = new HashSet<>();
    private final Map<Integer, JsonObject> passengers = new LinkedHashMap<>();
    private final Map<Integer, String> ownerById = new HashMap<>();
    private int nextPassengerId = 1;

    private StandInBackend(Set<String> bankCodes) {
        this.bankCodes = bankCodes;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts the server on 127.0.0.1 at port (0 takes a free one).
     */
    public static HttpServer start(int port) throws IOException {
        String banks = new String(Files.readAllBytes(Paths.get(BANK_FILE)), StandardCharsets.UTF_8);
        final StandInBackend backend = new StandInBackend(new Gson().fromJson(banks, JsonObject.class).keySet());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/privacy.html")) {
            send(exchange, 200, "text/html; charset=utf-8",
                    "<html><body><h1>隐私政策</h1><p>我们仅为提供出行服务使用您提交的身份和乘机人信息。</p></body></html>");
            return;
        }
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Object result;
            synchronized (this) {
                switch (path) {
                    case "/login":
                        result = login(gson.fromJson(body, JsonObject.class));
                        break;
                    case "/user/info":
                        result = Map.of("mobile", user(exchange));
                        break;
                    case "/register/identity":
                        result = registerIdentity(gson.fromJson(body, JsonObject.class));
                        break;
                    case "/passengers":
                        result = passengers(exchange.getRequestMethod(), user(exchange), gson.fromJson(body, JsonObject.class));
                        break;
                    default:
                        throw new Failure(404, "404", "Not found");
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result));
        } catch (Failure f) {
            send(exchange, f.status, "application/json; charset=utf-8",
                    gson.toJson(Map.of("code", f.code, "message", f.getMessage())));
        }
    }

    private Object login(JsonObject request) {
        String userName = text(request, "userName");
        if (userName.isEmpty() || text(request, "password").isEmpty()) {
            throw new Failure(400, "400001", "用户名和密码不能为空");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        userByToken.put(token, userName);
        return Map.of("accessToken", token);
    }

    /**
     * The user that the AccessToken header was issued to.
     */
    private String user(HttpExchange exchange) {
        String user = userByToken.get(exchange.getRequestHeaders().getFirst("AccessToken"));
        if (user == null) {
            throw new Failure(401, "1", "非法访问");
        }
        return user;
    }

    private Object registerIdentity(JsonObject request) {
        String idNumber = text(request, "idNumber");
        if (!text(request, "name").equals(text(request, "confirmName"))) {
            throw new Failure(400, "400008", "两次输入的姓名不一致");
        }
        if (registeredIds.contains(idNumber)) {
            throw new Failure(400, "400010", "该证件号码已注册");
        }
        if (!bankCodes.contains(text(request, "bankCode"))) {
            throw new Failure(400, "400011", "不支持该发卡行");
        }
        if (text(request, "captchaToken").isEmpty()) {
            throw new Failure(400, "400001", "请先完成安全验证");
        }
        registeredIds.add(idNumber);
        return Map.of("identityToken", UUID.randomUUID().toString());
    }

    private Object passengers(String method, String user, JsonObject request) {
        switch (method) {
            case "GET":
                List<JsonObject> own = new ArrayList<>();
                for (Map.Entry<Integer, JsonObject> passenger : passengers.entrySet()) {
                    if (user.equals(ownerById.get(passenger.getKey()))) {
                        own.add(passenger.getValue());
                    }
                }
                return own;
            case "POST":
                int id = request.get("id").getAsInt();
                if (id == 0) {
                    id = nextPassengerId++;
                    ownerById.put(id, user);
                } else {
                    checkOwner(id, user);
                }
                request.addProperty("id", id);
                for (String list : new String[]{"travelerIdCards", "travelerFfps"}) {
                    JsonArray entries = request.getAsJsonArray(list);
                    if (entries == null || entries.size() == 0) {
                        request.remove(list);
                        continue;
                    }
                    for (JsonElement entry : entries) {
                        entry.getAsJsonObject().addProperty("travelerId", id);
                    }
                }
                passengers.put(id, request);
                return request;
            case "DELETE":
                int deleted = request.get("id").getAsInt();
                checkOwner(deleted, user);
                passengers.remove(deleted);
                ownerById.remove(deleted);
                return Map.of("id", deleted);
            default:
                throw new Failure(405, "405", "Method not allowed");
        }
    }

    private void checkOwner(int id, String user) {
        if (!user.equals(ownerById.get(id))) {
            throw new Failure(404, "400040", "乘机人不存在");
        }
    }

    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
