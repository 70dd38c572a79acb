/*
 * Stand-in for the platform's open API server, which can't be had here. It listens on 127.0.0.1
 * only, checks the appkey, sign and sellerId of each request as the platform would, keeps orders
 * and trades in memory and answers JSON signed with SecurityUtils. Its settings are in
 * stubs/platform.properties.
 */
package platform;

import com.daltedex.touchlife.ApiException;
import com.daltedex.touchlife.util.SecurityUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class PlatformServer {

    public static final String SETTINGS = "stubs/platform.properties";

    private static final String[] ORDER_FIELDS = {"userId", "orderId", "orderService",
        "orderTitle", "orderShortInfo", "orderStatus", "orderCreateTime", "orderFinishTime",
        "orderUrl", "tradeStatus"};

    private final Properties settings;
    private final HttpServer server;
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final Map<String, Long> trades = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public PlatformServer(Properties settings, int port) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Usage: PlatformServer &lt;port&gt; */
    public static void main(String[] args) throws IOException {
        PlatformServer platform = new PlatformServer(loadSettings(), Integer.parseInt(args[0]));
        System.out.println("Stand-in platform server listening at " + platform.getUrl());
    }

    public static Properties loadSettings() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            settings.load(in);
        }
        return settings;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> request = new HashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> answer = new HashMap<>();
        try {
            answer = answer(exchange.getRequestURI().getPath(), request);
        } catch (ApiException e) {
            answer.put("result", "FAIL");
            answer.put("errorCode", e.getErrorCode());
            answer.put("errorMessage", e.getErrorMessage());
        }
        byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String path, Map<String, Object> request)
            throws ApiException {
        if (!settings.getProperty("appkey").equals(request.get("appkey"))) {
            throw new ApiException("INVALID_APPKEY", "unknown appkey");
        }
        SecurityUtils.verifySign(request, settings.getProperty("appsecret"),
                settings.getProperty("merchant.publicKey"));
        if ((path.equals("/pay/create") || path.equals("/refund/apply"))
                && !settings.getProperty("sellerId").equals(request.get("sellerId"))) {
            throw new ApiException("INVALID_SELLER", "unknown sellerId");
        }
        Map<String, Object> answer = new HashMap<>();
        String orderKey = request.get("userId") + "/" + request.get("orderId") + "/"
                + request.get("orderService");
        switch (path) {
            case "/user/profile":
                String user = settings.getProperty("user." + request.get("accessToken"));
                if (user == null) {
                    throw new ApiException("INVALID_TOKEN", "unknown accessToken");
                }
                String[] userIdAndPhone = user.split(",");
                answer.put("userId", userIdAndPhone[0]);
                answer.put("phone", userIdAndPhone[1]);
                break;
            case "/order/push":
                Map<String, Object> order = new HashMap<>();
                for (String field : ORDER_FIELDS) {
                    order.put(field, request.get(field));
                }
                orders.put(orderKey, order);
                break;
            case "/order/query":
                if (!orders.containsKey(orderKey)) {
                    throw new ApiException("ORDER_NOT_FOUND", "no such order");
                }
                answer.putAll(orders.get(orderKey));
                break;
            case "/pay/create":
                String transactionId = "T" + ids.incrementAndGet();
                trades.put(transactionId, Long.valueOf((String) request.get("totalFee")));
                answer.put("transactionId", transactionId);
                answer.put("tradeStatus", "TRADE_CREATE");
                answer.put("payStr", "transactionId=" + transactionId + "&tradeStr="
                        + request.get("tradeStr"));
                break;
            case "/refund/apply":
                Long totalFee = trades.get(request.get("transactionId"));
                if (totalFee == null
                        || totalFee < Long.parseLong((String) request.get("refundFee"))) {
                    throw new ApiException("REFUND_REFUSED", "no such trade or fee too high");
                }
                answer.put("refundId", "R" + ids.incrementAndGet());
                answer.put("refundStatus", "REFUND_PROCESSING");
                break;
            default:
                throw new ApiException("INVALID_PATH", "no api at " + path);
        }
        answer.put("result", "SUCCESS");
        answer.put("signType", request.get("signType"));
        answer.put("sign", SecurityUtils.generateSign(answer, settings.getProperty("appsecret"),
                settings.getProperty("platform.privateKey")));
        return answer;
    }

}
