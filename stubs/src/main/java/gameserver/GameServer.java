/* Stand-in for the game's server (not rebuilt): plain, the three calls the plug-in makes, each answered from its request. */
package gameserver;

import com.huawei.hms.iap.Iap;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Answers {"code":..,"msg":..,"data":..}: a login for a signed player, an order for a product, and
 * the check of a purchase's signature against the stand-in IAP's key for an order it issued.
 */
public class GameServer {

    private final HttpServer mServer;
    private final Set<String> mOrders = ConcurrentHashMap.newKeySet();

    public GameServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        mServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        mServer.createContext("/", this::handle);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            switch (exchange.getRequestURI().getPath()) {
                case "/login/hw_login":
                    reply = login(request);
                    break;
                case "/api/pay/huaweiv2":
                    reply = order(request);
                    break;
                case "/api/pay/huaweiv2_sign":
                    reply = checkSign(request);
                    break;
                default:
                    reply = reply(404, "not found", null);
            }
        } catch (Exception e) {
            reply = reply(400, "bad request: " + e.getMessage(), null);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject login(JSONObject request) throws Exception {
        String playerId = request.optString("hw_playerId");
        if (playerId.isEmpty() || request.optString("hw_playerSign").isEmpty()) {
            return reply(1, "no signed player", null);
        }
        return reply(0, "ok", new JSONObject()
                .put("timestamp", System.currentTimeMillis() / 1000)
                .put("token", UUID.randomUUID().toString())
                .put("openId", "hw_" + playerId));
    }

    private JSONObject order(JSONObject request) throws Exception {
        String productId = request.optString("productId");
        if (productId.isEmpty()) {
            return reply(1, "no product", null);
        }
        String orderNum = UUID.randomUUID().toString().replace("-", "");
        mOrders.add(orderNum);
        return reply(0, "ok", new JSONObject()
                .put("orderNum", orderNum)
                .put("huawei", new JSONObject().put("productId", productId).put("priceType", 0)));
    }

    private JSONObject checkSign(JSONObject request) throws Exception {
        String orderNum = request.optString("orderNum");
        String content = request.getString("hw_content");
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(Iap.getPublicKey());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        boolean signResult = mOrders.contains(orderNum)
                && orderNum.equals(new JSONObject(content).optString("developerPayload"))
                && signature.verify(Base64.getDecoder().decode(request.getString("hw_sign")));
        return reply(0, "ok", new JSONObject().put("huawei", new JSONObject().put("signResult", signResult)));
    }

    private static JSONObject reply(int code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
