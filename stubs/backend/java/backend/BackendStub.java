/*
 * Stand-in for the app's backend (index.php?option=com_check&method=NAME and the youchi_ads launch
 * images), a server that can't be had here. Written from the app's callers: it answers every method the
 * api classes and HttpUserApi send, keeps its state in memory, seeded from stubs/backend/data.json, and
 * listens on the loopback address that the youchi.host setting names.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;

public class BackendStub {

    private static final Color[] LAUNCH_COLORS = {Color.BLUE, Color.GREEN, Color.ORANGE, Color.MAGENTA};

    private static HttpServer server;
    private static JsonObject data;

    /** Sign records (updateWorkingStatus), positions (uploadGPSInfo) and checks (uploadCheckingStatus). */
    public static final List<JsonObject> records = new ArrayList<>();
    public static final List<JsonObject> positions = new ArrayList<>();
    public static final List<JsonObject> checks = new ArrayList<>();

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        String host = System.getProperty("youchi.host", "127.0.0.1:18181");
        try (FileReader reader = new FileReader("stubs/backend/data.json", StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(host.substring(host.indexOf(':') + 1))), 0);
        server.createContext("/youchi/index.php", BackendStub::api);
        server.createContext("/youchi/youchi_ads/", BackendStub::launchImage);
        server.start();
    }

    private static void api(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String method = null;
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                if (pair.startsWith("method=")) {
                    method = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                }
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getOwnerInfo comes as an empty form from the async client; the others as {"root":{"parameters":…}}
            JsonElement parameters = "getOwnerInfo".equals(method) ? null
                    : JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("root").get("parameters");
            answer = answer(method, parameters);
        } catch (RuntimeException e) {
            answer = refusal("400", "请求无法读取");
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized JsonObject answer(String method, JsonElement parameters) {
        if ("uploadGPSInfo".equals(method)) {
            for (JsonElement position : parameters.getAsJsonArray()) {
                positions.add(position.getAsJsonObject());
            }
            return success(null);
        } else if ("getOwnerInfo".equals(method)) {
            return success(data.get("owners"));
        }
        JsonObject p = parameters == null ? null : parameters.getAsJsonObject();
        if ("login".equals(method)) {
            for (JsonElement user : data.getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject();
                if (text(u, "username").equals(text(p, "username")) && text(u, "password").equals(text(p, "password"))) {
                    return success(u);
                }
            }
            return refusal("401", "用户名或密码错误");
        } else if ("getInformations".equals(method)) {
            List<String> kinds = Arrays.asList(text(p, "kind").split(","));
            JsonArray content = new JsonArray();
            for (JsonElement information : data.getAsJsonArray("informations")) {
                if (kinds.contains(text(information.getAsJsonObject(), "kind"))) {
                    content.add(information);
                }
            }
            return success(content);
        } else if ("updateWorkingStatus".equals(method)) {
            return updateWorkingStatus(p);
        } else if ("getLastCheckInTime".equals(method)) {
            String checkTime = "";
            for (JsonObject record : records) {
                if (text(record, "type").equals("1") && text(record, "user_id").equals(text(p, "user_id"))) {
                    checkTime = text(record, "time");
                }
            }
            JsonObject content = new JsonObject();
            content.addProperty("check_time", checkTime);
            return success(content);
        } else if ("getProjectInfo".equals(method)) {
            JsonArray content = new JsonArray();
            for (JsonElement project : data.getAsJsonArray("projects")) {
                if (text(project.getAsJsonObject(), "id").equals(text(p, "project_id"))) {
                    JsonObject copy = project.getAsJsonObject().deepCopy();
                    JsonArray plans = new JsonArray();
                    for (JsonElement plan : copy.getAsJsonArray("plans")) {
                        if (text(plan.getAsJsonObject(), "banci_id").equals(text(p, "banci_id"))) {
                            plans.add(plan);
                        }
                    }
                    copy.add("plans", plans);
                    content.add(copy);
                }
            }
            return success(content);
        } else if ("uploadCheckingStatus".equals(method)) {
            for (JsonElement project : data.getAsJsonArray("projects")) {
                for (JsonElement plan : project.getAsJsonObject().getAsJsonArray("plans")) {
                    JsonObject planObject = plan.getAsJsonObject();
                    if (text(planObject, "plan_id").equals(text(p, "plan_id"))) {
                        String checked = text(planObject, "check_point_ids");
                        planObject.addProperty("check_point_ids", (checked.isEmpty() ? "" : checked + ",") + text(p, "point_id"));
                        checks.add(stamped(p));
                        return success(null);
                    }
                }
            }
            return refusal("404", "没有找到该巡检计划");
        }
        return refusal("404", "未知的方法：" + method);
    }

    /** Type 1 opens a record and answers its id, type 2 closes the open record named by id, type 3 is an on-time record. */
    private static JsonObject updateWorkingStatus(JsonObject p) {
        JsonObject answer;
        String type = text(p, "type");
        if (type.equals("2")) {
            for (JsonObject record : records) {
                if (text(record, "id").equals(text(p, "id")) && text(record, "type").equals("1") && !record.has("sign_off")) {
                    record.add("sign_off", stamped(p));
                    answer = success(null);
                    answer.getAsJsonObject("result").addProperty("id", "0");
                    return answer;
                }
            }
            return refusal("404", "没有找到未签退的上班记录");
        } else if (!type.equals("1") && !type.equals("3")) {
            return refusal("400", "未知的打卡类型");
        }
        JsonObject record = stamped(p);
        record.addProperty("id", String.valueOf(records.size() + 1));
        records.add(record);
        answer = success(null);
        answer.getAsJsonObject("result").addProperty("id", text(record, "id"));
        return answer;
    }

    private static void launchImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/youchi/youchi_ads/".length());
        int density = name.matches("[1-4]\\.jpg") ? name.charAt(0) - '0' : 0;
        if (density == 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(90 * density, 160 * density, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(LAUNCH_COLORS[density - 1]);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(exchange, "image/jpeg", out.toByteArray());
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JsonObject stamped(JsonObject parameters) {
        JsonObject copy = parameters.deepCopy();
        copy.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return copy;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject success(JsonElement content) {
        JsonObject answer = refusal("200", "");
        if (content != null) {
            answer.add("content", content);
        }
        return answer;
    }

    private static JsonObject refusal(String status, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("message", message);
        result.addProperty("detail", "");
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }
}
