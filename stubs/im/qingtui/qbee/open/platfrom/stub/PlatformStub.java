/*
 * Serves the token path and the authorization-node paths on a loopback HttpServer, computing every
 * answer from one JSON data file. handle looks up a route by request method plus path and, on
 * every path except the token path, requires a header token that token() issued earlier. It builds
 * parameters from the query string, a form body or a JSON body, putting a JSON array body under
 * items, then wraps the route's result as code, message and data. Failures return code 401 or 400
 * inside an HTTP 200 response. Batch authorizations are kept in memory by node, dimension and
 * role, so dataTree marks data as authorized only after such a post, and the marks are lost when
 * the process ends.
 */
package im.qingtui.qbee.open.platfrom.stub;

import static im.qingtui.qbee.open.platfrom.auth.common.constants.UrlConstants.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import im.qingtui.qbee.open.platfrom.base.common.utils.HttpClientRequestUtils;
import im.qingtui.qbee.open.platfrom.base.common.utils.TokenUtils;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 开放平台服务端的替身（stand-in），只供本机运行与测试：实现 TokenUtils 的令牌接口和 AuthNodeService 的八个路径，
 * 答案都由数据文件算出。用法：PlatformStub <端口，0为任一空闲端口> <数据JSON文件>
 */
public class PlatformStub {
    private final JSONObject data;
    private final Set<String> tokens = new HashSet<>();
    // (authNodeId, dataDimensionId, roleId) -> 已授权的数据ID
    private final Map<List<String>, Set<String>> auths = new HashMap<>();
    private final Map<String, Function<JSONObject, Object>> routes = new HashMap<>();
    private final HttpServer server;

    public PlatformStub(int port, String dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        routes.put("POST " + TokenUtils.APP_TOKEN_URL, this::token);
        routes.put("GET " + AUTH_NODE_HASE_PERMISSION_URL, p -> permission(p, node("businessId", p.getString("businessId")).getString("authNodeId")));
        routes.put("GET " + GET_AUTH_NODE_INFO_URL, p -> node("businessId", p.getString("businessId")));
        routes.put("GET " + AUTH_NODE_HASE_PERMISSION_BY_AUTH_ID_URL, p -> permission(p, p.getString("authNodeId")));
        routes.put("GET " + GET_AUTH_NODE_TREE_URL, p -> list(children(null)));
        routes.put("GET " + GET_AUTH_NODE_INFO_BY_AUTH_ID_URL, p -> node("authNodeId", p.getString("authNodeId")));
        routes.put("POST " + CHECK_AUTH_INTERFACE_PERMISSION_URL, this::interfacePermission);
        routes.put("POST " + GET_AUTH_NODE_DATA_TREE, this::dataTree);
        routes.put("POST " + AUTH_NODE_DATA_AUTH, p -> authorize(p.getJSONArray("items")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PlatformStub stub = new PlatformStub(Integer.parseInt(args[0]), args[1]);
        System.out.println("platform stub listening on http://127.0.0.1:" + stub.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject result = new JSONObject();
        try {
            String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            Function<JSONObject, Object> route = routes.get(key);
            if (route == null) {
                throw new IllegalArgumentException("no such path: " + key);
            }
            if (!key.endsWith(TokenUtils.APP_TOKEN_URL) && !tokens.contains(exchange.getRequestHeaders().getFirst(HttpClientRequestUtils.TOKEN_HEADER))) {
                throw new SecurityException("missing or unknown token");
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = Objects.toString(exchange.getRequestHeaders().getFirst("Content-Type"), "");
            // JSON数组请求体（批量授权）放在 items 下
            JSONObject param = "GET".equals(exchange.getRequestMethod()) ? form(exchange.getRequestURI().getRawQuery())
                    : !type.contains("json") ? form(body) : body.startsWith("[") ? new JSONObject().fluentPut("items", JSON.parseArray(body)) : JSON.parseObject(body);
            result.put("code", 0);
            result.put("message", "success");
            result.put("data", route.apply(param));
        } catch (SecurityException e) {
            result.put("code", 401);
            result.put("message", e.getMessage());
        } catch (RuntimeException e) {
            result.put("code", 400);
            result.put("message", e.getMessage());
        }
        byte[] out = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static JSONObject form(String text) {
        JSONObject fields = new JSONObject();
        for (String pair : Objects.toString(text, "").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private Object token(JSONObject app) {
        if (!data.getString("appId").equals(app.getString("appId")) || !data.getString("appSecret").equals(app.getString("appSecret"))) {
            throw new SecurityException("wrong app id or secret");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return new JSONObject().fluentPut("accessToken", token);
    }

    private JSONObject find(String array, String field, String value) {
        return data.getJSONArray(array).stream().map(o -> (JSONObject) o).filter(o -> Objects.equals(value, o.getString(field)))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("unknown " + field + ": " + value));
    }

    private JSONObject node(String field, String value) {
        return find("authNodes", field, value);
    }

    /** 员工的角色授予的权限节点ID */
    private Set<String> heldNodes(String openId) {
        return data.getJSONArray("employees").stream().map(o -> (JSONObject) o).filter(e -> e.getString("openId").equals(openId))
                .flatMap(e -> e.getJSONArray("roleIds").stream())
                .flatMap(roleId -> find("roles", "roleId", (String) roleId).getJSONArray("authNodeIds").stream())
                .map(String.class::cast).collect(Collectors.toSet());
    }

    private Object permission(JSONObject param, String authNodeId) {
        return new JSONObject().fluentPut("hasPermission", heldNodes(param.getString("openId")).contains(authNodeId));
    }

    private Object interfacePermission(JSONObject param) {
        return new JSONObject().fluentPut("hasPermission", heldNodes(param.getString("openId")).stream()
                .anyMatch(id -> node("authNodeId", id).getJSONArray("interfaces").contains(param.getString("interfaceUrl"))));
    }

    private static JSONObject list(List<JSONObject> items) {
        return new JSONObject().fluentPut("list", items);
    }

    /** 按 parentId 嵌套权限节点 */
    private List<JSONObject> children(String parentId) {
        return data.getJSONArray("authNodes").stream().map(o -> (JSONObject) o).filter(n -> Objects.equals(parentId, n.getString("parentId")))
                .map(n -> new JSONObject(new HashMap<>(n)).fluentPut("children", children(n.getString("authNodeId"))))
                .collect(Collectors.toList());
    }

    private static List<String> authKey(JSONObject param) {
        return List.of(param.getString("authNodeId"), param.getString("dataDimensionId"), param.getString("roleId"));
    }

    private Object dataTree(JSONObject param) {
        JSONArray tree = find("dimensions", "dataDimensionId", param.getString("dataDimensionId")).getJSONArray("data");
        return list(mark(tree, auths.getOrDefault(authKey(param), Set.of()), Objects.toString(param.getString("keyword"), "")));
    }

    /** 保留名称含关键字的数据及其父节点，并标出角色是否已被授权 */
    private static List<JSONObject> mark(JSONArray items, Set<String> authorized, String keyword) {
        return items == null ? List.of() : items.stream().map(o -> (JSONObject) o).map(d -> new JSONObject()
                        .fluentPut("dataId", d.getString("dataId")).fluentPut("dataName", d.getString("dataName"))
                        .fluentPut("authorize", authorized.contains(d.getString("dataId")))
                        .fluentPut("children", mark(d.getJSONArray("children"), authorized, keyword)))
                .filter(d -> d.getString("dataName").contains(keyword) || !d.getJSONArray("children").isEmpty())
                .collect(Collectors.toList());
    }

    /** 先校验整批，任一项的节点或维度未知则整批拒绝 */
    private Object authorize(JSONArray items) {
        List<JSONObject> batch = items.stream().map(o -> (JSONObject) o).collect(Collectors.toList());
        batch.forEach(i -> {
            node("authNodeId", i.getString("authNodeId"));
            find("dimensions", "dataDimensionId", i.getString("dataDimensionId"));
        });
        for (JSONObject item : batch) {
            Set<String> ids = auths.computeIfAbsent(authKey(item), k -> new HashSet<>());
            if (!item.getBooleanValue("appendAll")) {
                ids.clear();
            }
            ids.addAll(item.getJSONArray("selectedDataIds").toJavaList(String.class));
        }
        return null;
    }
}
