/*
 * SdkServer: a stand-in for the game SDK's backend server (the real one is not available).
 *
 * It speaks the same protocol the Android SDK client uses (HTTP POST, form-encoded body,
 * JSON answers), keeps all state in memory only, and listens on 127.0.0.1 only.
 * Settings come from system properties (sdkserver.port, sdkserver.gameKey, sdkserver.gameUrl,
 * sdkserver.serviceUrl, sdkserver.servicerUrl, sdkserver.accounts="acc:pwd,acc2:pwd2").
 *
 * Start it alone (README):
 *   mvn -q test-compile && java -cp target/test-classes sdkserver.SdkServer
 * or in-process, as the tests and the start run do: SdkServer.shared().
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

public class SdkServer {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final List<String> GAME_PATHS = Arrays.asList(
            "game/check_h5_pay_sign", "game/create_role", "game/role_online",
            "game/role_level", "game/server_login");
    private static final String PASSWORD_CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static SdkServer shared;

    private final int port;
    private final String gameKey;
    private final String gameUrl;
    private final String serviceUrl;
    private final String servicerUrl;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    private final List<String> callPaths = new ArrayList<String>();
    private final List<Map<String, String>> callParams = new ArrayList<Map<String, String>>();
    private long nextOrderId = 1;

    private HttpServer server;
    private ExecutorService executor;

    public SdkServer(Properties settings) {
        port = Integer.parseInt(settings.getProperty("sdkserver.port", "18765").trim());
        gameKey = settings.getProperty("sdkserver.gameKey", "dev-game-key");
        gameUrl = settings.getProperty("sdkserver.gameUrl", "http://127.0.0.1:18765/game/index.html");
        serviceUrl = settings.getProperty("sdkserver.serviceUrl", "http://127.0.0.1:18765/service/index.html");
        servicerUrl = settings.getProperty("sdkserver.servicerUrl", "http://127.0.0.1:18765/service/gm.html");
        for (String pair : settings.getProperty("sdkserver.accounts", "player1:secret1").split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                passwords.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "sdkserver-http");
                t.setDaemon(true);
                return t;
            }
        });
        s.setExecutor(executor);
        s.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        s.start();
        server = s;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The bound port when running (useful with sdkserver.port=0), else the configured one. */
    public synchronized int port() {
        return server != null ? server.getAddress().getPort() : port;
    }

    public static synchronized SdkServer shared() {
        if (shared == null) {
            shared = new SdkServer(System.getProperties());
            try {
                shared.start();
            } catch (BindException e) {
                System.out.println("SDK server stand-in: port " + shared.port
                        + " already in use, assuming one started elsewhere is serving it");
            } catch (IOException e) {
                throw new IllegalStateException("cannot start SDK server stand-in", e);
            }
        }
        return shared;
    }

    public synchronized List<Map<String, String>> calls(String path) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (int i = 0; i < callPaths.size(); i++) {
            if (callPaths.get(i).equals(path)) {
                result.add(new LinkedHashMap<String, String>(callParams.get(i)));
            }
        }
        return result;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String sign(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        sorted.remove("game_sign");
        StringBuilder sb = new StringBuilder(gameKey);
        boolean first = true;
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return md5(sb.toString());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Map<String, String> answer;
            synchronized (this) {
                callPaths.add(path);
                callParams.add(new LinkedHashMap<String, String>(params));
                answer = answer(path, params);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found: /" + path);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", toJson(answer));
            }
        } finally {
            exchange.close();
        }
    }

    /** Computes the answer for one request; null for an unknown path. Called under the lock. */
    private Map<String, String> answer(String path, Map<String, String> p) {
        if (GAME_PATHS.contains(path)) {
            String given = p.get("game_sign");
            boolean ok = given != null && given.equalsIgnoreCase(sign(p));
            // The game endpoints only say whether game_sign matches; besides the call log used by
            // calls(), no role, level or server login is recorded.
            return ok ? map("states", "1", "msg", "ok") : map("states", "0", "msg", "签名错误");
        }
        if (path.equals("sdk/login")) {
            String account = get(p, "account");
            String password = get(p, "password");
            if (account.isEmpty() || password.isEmpty()) {
                return map("state", "0", "msg", "账号或密码不能为空");
            }
            if (!password.equals(passwords.get(account))) {
                return map("state", "0", "msg", "账号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(account, token);
            return map("state", "1", "msg", "登录成功", "user_id", account, "token", token, "game_url", gameUrl);
        }
        if (path.equals("sdk/sms_code")) {
            String phone = get(p, "phone");
            if (!PHONE.matcher(phone).matches()) {
                return map("state", "0", "msg", "手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            // No text message goes out, unlike a real SMS service: the code is only printed to
            // standard output and kept for smsCode() until a phone_register call with the right
            // code removes it.
            System.out.println("SMS code for " + phone + ": " + code);
            return map("state", "1", "msg", "验证码已发送");
        }
        if (path.equals("sdk/phone_register")) {
            String phone = get(p, "phone");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(get(p, "code"))) {
                return map("register_state", "0", "msg", "验证码错误");
            }
            smsCodes.remove(phone);
            boolean exists = passwords.containsKey(phone);
            if ("2".equals(get(p, "login_type"))) {
                if (!exists) {
                    return map("register_state", "0", "msg", "该手机号未注册");
                }
            } else if (exists) {
                return map("register_state", "0", "msg", "该手机号已注册");
            }
            String password = randomPassword();
            passwords.put(phone, password);
            return map("register_state", "1", "msg", "ok", "account", phone, "password", password);
        }
        if (path.equals("sdk/system_info")) {
            return map("state", "1", "service_url", serviceUrl);
        }
        if (path.equals("sdk/servicer_url")) {
            return map("state", "1", "url", servicerUrl);
        }
        if (path.equals("sdk/pay")) {
            // No payment is ever made: each order is only stored and answered as unpaid with state
            // 0, and no endpoint here marks an order as paid.
            String orderId = String.valueOf(nextOrderId++);
            Map<String, String> order = new LinkedHashMap<String, String>(p);
            order.put("order_id", orderId);
            orders.add(order);
            return map("state", "0", "msg", "订单未支付", "order_id", orderId);
        }
        return null;
    }

    private String randomPassword() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        return sb.toString();
    }

    private static String get(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s; // malformed %-escape: keep it as sent
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toJson(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            quote(sb, e.getKey());
            sb.append(':');
            quote(sb, e.getValue());
        }
        return sb.append('}').toString();
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws InterruptedException {
        SdkServer s = shared();
        System.out.println("SDK server stand-in listening on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }
}
