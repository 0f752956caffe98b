// Stand-in for the app's API server (MainApi: getVersion, sendAuthCode, sso/login) and its APK
// download host. Run: java stubs/server/ApiStandIn.java <port> [version.json]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

    private final File versionFile;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Integer> uids = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10000);
    private final SecureRandom random = new SecureRandom();

    public ApiStandIn(File versionFile) {
        this.versionFile = versionFile;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        File versionFile = args.length > 1 ? new File(args[1]) : new File(sourceDir(), "version.json");
        HttpServer server = new ApiStandIn(versionFile).start(port);
        System.out.println("ApiStandIn on http://localhost:" + server.getAddress().getPort()
                + "/ (version file " + versionFile.getAbsolutePath() + ")");
    }

    // The directory of this source file when run with `java ApiStandIn.java`, else the current one.
    private static File sourceDir() {
        try {
            File source = new File(ApiStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return source.isFile() ? source.getParentFile() : new File(".");
        } catch (Exception e) {
            return new File(".");
        }
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (method.equals("GET") && path.equals("/home/getVersion")) {
            String version = new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim();
            String apkUrl = field(version, "apkUrl");
            if (apkUrl != null && !URI.create(apkUrl).isAbsolute()) {
                version = version.replace(quote(apkUrl), quote(baseUrl(exchange).resolve(apkUrl).toString()));
            }
            json(exchange, "{\"code\":200,\"message\":\"ok\",\"data\":" + version + "}");
        } else if (method.equals("GET") && path.equals("/sso/sendAuthCode")) {
            String telephone = query.get("telephone");
            if (telephone == null || telephone.isEmpty()) {
                json(exchange, "{\"code\":0,\"message\":\"手机号为空\"}");
                return;
            }
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(telephone, code);
            // Where an SMS would go.
            System.out.println("Auth code for " + telephone + ": " + code);
            json(exchange, "{\"code\":200,\"message\":\"ok\"}");
        } else if (method.equals("POST") && path.equals("/sso/login")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String telephone = field(body, "telephone");
            String authCode = field(body, "authCode");
            if (telephone == null || authCode == null || !authCode.equals(codes.get(telephone))) {
                json(exchange, "{\"code\":0,\"message\":\"验证码错误\"}");
                return;
            }
            codes.remove(telephone);
            int uid = uids.computeIfAbsent(telephone, t -> nextUid.incrementAndGet());
            String name = "用户" + telephone.substring(Math.max(0, telephone.length() - 4));
            json(exchange, "{\"code\":200,\"message\":\"ok\",\"data\":{\"uid\":" + uid + ",\"name\":" + quote(name)
                    + ",\"avatar\":\"\",\"sex\":0,\"age\":0,\"birthday\":0,\"isVip\":false,\"vipEndTime\":0,\"token\":"
                    + quote(UUID.randomUUID().toString()) + "}}");
        } else if (method.equals("GET") && isApkPath(exchange, path)) {
            File apk = new File(versionFile.getAbsoluteFile().getParentFile(), new File(path).getName());
            if (apk.isFile()) {
                send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
            } else {
                send(exchange, 404, "text/plain", ("no file " + apk).getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // True when path is the path of the apkUrl in the version file.
    private boolean isApkPath(HttpExchange exchange, String path) throws IOException {
        String apkUrl = field(new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8), "apkUrl");
        return apkUrl != null && !apkUrl.isEmpty() && path.equals(baseUrl(exchange).resolve(apkUrl).getPath());
    }

    private static URI baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return URI.create("http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/");
    }

    // Value of a top-level string field of a flat JSON object.
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
