// Stand-in for the app's backend server (it can't be had): an in-memory HTTP server that keeps users, friend requests, friendships, location consent, location points, a city charge table and VIP plans, and computes each answer from the request.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static class Request {
        long id;
        String from, to;
    }

    private static class Friendship {
        long id, requestId;
        String a, b;

        boolean involves(String user) {
            return a.equals(user) || b.equals(user);
        }

        String other(String user) {
            return a.equals(user) ? b : a;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Set<String> users = new LinkedHashSet<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<Friendship> friendships = new ArrayList<>();
    private final Set<String> consents = new LinkedHashSet<>();
    private final Set<String> viewRequests = new LinkedHashSet<>();
    private final Map<String, List<JsonObject>> points = new HashMap<>();
    private final Map<String, String> cities = new HashMap<>();
    private final JsonArray plans = load("plans.json");
    private long nextId = 1;

    public StubServer(int port) {
        for (JsonElement e : load("cities.json")) {
            JsonObject c = e.getAsJsonObject();
            cities.put(c.get("address").getAsString(), c.get("isCharge").getAsString());
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private static JsonArray load(String name) {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream(name), UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject res;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), UTF_8);
            JsonElement parsed = body.isBlank() ? null : JsonParser.parseString(body);
            JsonObject req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            String user = ex.getRequestHeaders().getFirst("username");
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            synchronized (this) {
                res = dispatch(path, user == null ? "" : user, req);
            }
        } catch (RuntimeException e) {
            res = fail("请求格式错误");
        }
        byte[] out = gson.toJson(res).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(String path, String caller, JsonObject req) {
        switch (path) {
            case "user/login": {
                String name = str(req, "username");
                if (name == null || name.isEmpty()) return fail("请输入手机号");
                users.add(name);
                return ok("登录成功", obj("username", name));
            }
            case "user/delete": {
                users.remove(caller);
                friendships.removeIf(f -> f.involves(caller));
                requests.removeIf(r -> r.from.equals(caller) || r.to.equals(caller));
                consents.removeIf(c -> c.startsWith(caller + "->") || c.endsWith("->" + caller));
                viewRequests.removeIf(c -> c.startsWith(caller + "->") || c.endsWith("->" + caller));
                points.remove(caller);
                return ok("注销成功", null);
            }
            case "user/isShare": {
                String target = str(req, "username");
                return ok("成功", obj("isShare", canSee(caller, target) ? 1 : 0));
            }
            case "config/isCityFree": {
                String address = str(req, "address");
                JsonObject row = obj("address", address, "isCharge", cities.getOrDefault(address, "1"));
                return ok("成功", obj("configAddress", row));
            }
            case "friend/check": {
                String f = str(req, "friendUsername");
                int check = !users.contains(f) ? 0 : friendship(caller, f) != null ? 1 : 2;
                return ok("成功", obj("check", check));
            }
            case "friend/add": {
                String f = str(req, "friendUsername");
                if (!users.contains(f)) return fail("用户不存在");
                if (f.equals(caller)) return fail("不能添加自己为好友");
                if (friendship(caller, f) != null) return fail("对方已经是您的好友");
                if (requests.stream().noneMatch(r -> r.from.equals(caller) && r.to.equals(f))) {
                    Request r = new Request();
                    r.id = nextId++;
                    r.from = caller;
                    r.to = f;
                    requests.add(r);
                }
                return ok("好友请求已发送", null);
            }
            case "friend/requests": {
                JsonArray list = new JsonArray();
                for (Request r : requests) {
                    if (r.to.equals(caller)) {
                        String id = String.valueOf(r.id);
                        list.add(obj("id", id, "friendRequestId", id, "username", r.from, "friendUsername", r.to));
                    }
                }
                return ok("成功", list);
            }
            case "friend/deal": {
                long id = num(req, "friendRequestId", -1);
                Request r = requests.stream().filter(q -> q.id == id && q.to.equals(caller)).findFirst().orElse(null);
                if (r == null) return fail("请求不存在");
                requests.remove(r);
                if (!"0".equals(str(req, "state"))) return ok("已拒绝", null);
                if (friendship(r.from, caller) == null) {
                    Friendship f = new Friendship();
                    f.id = nextId++;
                    f.requestId = r.id;
                    f.a = r.from;
                    f.b = caller;
                    friendships.add(f);
                }
                return ok("已同意", null);
            }
            case "friend/list": {
                JsonArray list = new JsonArray();
                for (Friendship f : friendships) {
                    if (!f.involves(caller)) continue;
                    String other = f.other(caller);
                    JsonObject row = obj("id", String.valueOf(f.id), "friendRequestId", String.valueOf(f.requestId),
                            "username", caller, "friendUsername", other);
                    JsonObject newest = newest(other);
                    if (newest != null && consents.contains(other + "->" + caller)) row.add("locationRecord", newest);
                    list.add(row);
                }
                return ok("成功", obj("pageInfo", obj("list", list)));
            }
            case "friend/delete": {
                long id = num(req, "id", -1);
                Friendship f = friendships.stream().filter(x -> x.id == id && x.involves(caller)).findFirst().orElse(null);
                if (f == null) return fail("好友不存在");
                friendships.remove(f);
                consents.remove(f.a + "->" + f.b);
                consents.remove(f.b + "->" + f.a);
                return ok("删除成功", null);
            }
            case "location/request": {
                String f = str(req, "friendUsername");
                if (friendship(caller, f) == null) return fail("对方不是您的好友");
                viewRequests.add(caller + "->" + f);
                return ok("申请已发送", null);
            }
            case "location/deal": {
                String f = str(req, "friendUsername");
                viewRequests.remove(f + "->" + caller);
                if ("0".equals(str(req, "state"))) {
                    consents.add(caller + "->" + f);
                    return ok("已同意", null);
                }
                consents.remove(caller + "->" + f);
                return ok("已拒绝", null);
            }
            case "location/add": {
                if (!users.contains(caller)) return fail("用户不存在");
                JsonObject p = obj("lat", str(req, "lat"), "lon", str(req, "lon"), "address", str(req, "address"),
                        "createTime", LocalDateTime.now().format(TIME));
                points.computeIfAbsent(caller, k -> new ArrayList<>()).add(p);
                return ok("上传成功", null);
            }
            case "location/list": {
                String target = str(req, "username");
                if (target == null || target.isEmpty()) target = caller;
                if (!canSee(caller, target)) return fail("对方未授权查看轨迹");
                String start = str(req, "startDate"), end = str(req, "endDate");
                List<JsonObject> matched = new ArrayList<>();
                for (JsonObject p : points.getOrDefault(target, List.of())) {
                    String t = p.get("createTime").getAsString();
                    if ((start == null || start.isEmpty() || t.compareTo(start) >= 0)
                            && (end == null || end.isEmpty() || t.compareTo(end) <= 0)) matched.add(p);
                }
                Collections.reverse(matched);
                long pageNum = Math.max(1, num(req, "pageNum", 1));
                long pageSize = num(req, "pageSize", 20);
                if (pageSize < 1) pageSize = 20;
                int total = matched.size();
                int from = (int) Math.min(total, (pageNum - 1) * pageSize);
                int to = (int) Math.min(total, from + pageSize);
                JsonArray list = new JsonArray();
                matched.subList(from, to).forEach(list::add);
                JsonObject data = obj("list", list, "pageNum", pageNum, "pageSize", pageSize, "total", total);
                data.addProperty("hasNextPage", to < total);
                return ok("成功", data);
            }
            case "location/recent": {
                String f = str(req, "friendUsername");
                if (!canSee(caller, f)) return fail("对方未授权查看位置");
                JsonObject newest = newest(f);
                if (newest == null) return fail("暂无位置信息");
                return ok("成功", obj("locationRecord", newest));
            }
            case "vip/plans":
                return ok("成功", plans);
            default:
                return fail("未知接口");
        }
    }

    private boolean canSee(String viewer, String owner) {
        return owner != null && (owner.equals(viewer) || consents.contains(owner + "->" + viewer));
    }

    private Friendship friendship(String x, String y) {
        for (Friendship f : friendships) {
            if (f.involves(x) && f.other(x).equals(y)) return f;
        }
        return null;
    }

    private JsonObject newest(String user) {
        List<JsonObject> list = points.get(user);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key, long fallback) {
        try {
            return Long.parseLong(str(o, key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonObject ok(String message, JsonElement data) {
        return obj("code", 0, "message", message, "data", data);
    }

    private static JsonObject fail(String message) {
        return obj("code", 1, "message", message, "data", null);
    }
}
