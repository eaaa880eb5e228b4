/*
 * Stands in for the app's backend (app.example, app.lawservice.example, files.example, ...) in
 * tests: the JSON API under /zbmanage/api/, the upgrade XML and APK under /download/chs/, and
 * images, documents and pages under /zbmanage/<relative path>, all worked from seed.json. A
 * "Range: bytes=N-" request gets 206 with Content-Range and ETag, as from a static file server.
 *
 * Host names reach it through the JVM's hosts file (-Djdk.net.hosts.file=<basedir>/stubs/server/hosts);
 * it listens on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS). The HTTPS key and certificate for
 * files.example, also the JVM's trust store (-Djavax.net.ssl.trustStore=<basedir>/stubs/server/stub.p12
 * -Djavax.net.ssl.trustStorePassword=zbstub2020 -Djavax.net.ssl.trustStoreType=PKCS12), were made with:
 *
 *   keytool -genkeypair -alias files.example -keyalg RSA -keysize 2048 -validity 36500 \
 *       -dname "CN=files.example" -ext "SAN=dns:files.example" \
 *       -keystore stubs/server/stub.p12 -storetype PKCS12 -storepass zbstub2020
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class BackendStub {
    /** Password of stub.p12 (key store of the server and trust store of the JVM). */
    public static final String KEYSTORE_PASSWORD = "zbstub2020";
    /** Servers of a copy of this class loaded by another class loader are found here and replaced. */
    private static final String RUNNING_KEY = "backend.BackendStub.servers";
    private static final Color[] COLOURS = {new Color(0x4A90D9), new Color(0x50B86C), new Color(0xE8A33D),
            new Color(0xD9534F), new Color(0x8E6CC9), new Color(0x3BB3B0)};

    private static final Object LOCK = new Object();
    private static Api api;
    private static HttpServer http;
    private static HttpsServer https;
    /** Both servers; also held in the system properties under RUNNING_KEY while they run. */
    private static List<HttpServer> running;
    private static ExecutorService executor;
    private static int failingDownloads;
    /** Relative paths of files whose next download answers HTTP 500. */
    private static final Set<String> failingFiles = new HashSet<>();
    /** Milliseconds each api/ answer waits before it is worked out (a slow network). */
    private static volatile long latency;
    private static final Map<String, byte[]> images = new HashMap<>();
    private static byte[] apk;

    private BackendStub() {
    }

    /** Binds 127.0.0.1:80 and :443 once (daemon threads) and loads the seed data. */
    public static void start() {
        synchronized (LOCK) {
            if (running != null && System.getProperties().get(RUNNING_KEY) == running) {
                return;
            }
            stop();
            api();
            stopForeignCopies();
            Thread starter = new Thread(BackendStub::bind, "backend-start");
            starter.setDaemon(true); // the servers' dispatcher threads inherit this
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (http == null || https == null) {
                stop();
                throw new IllegalStateException("backend stub could not bind 127.0.0.1:80/443");
            }
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            if (http != null) {
                http.stop(0);
            }
            if (https != null) {
                https.stop(0);
            }
            if (executor != null) {
                executor.shutdownNow();
            }
            if (running != null) {
                System.getProperties().remove(RUNNING_KEY, running);
            }
            http = null;
            https = null;
            running = null;
            executor = null;
        }
    }

    /** Back to the seed data: no users logged in, nothing recorded, no pending failures. */
    public static void reset() {
        synchronized (LOCK) {
            api = new Api(readSeed());
            failingDownloads = 0;
            failingFiles.clear();
            latency = 0;
        }
    }

    /** Every api/ call waits this long before it is answered, until the next reset. */
    public static void setLatency(long millis) {
        latency = millis;
    }

    /**
     * Newest version offered by the upgrade XML. The app (1.0) sees: versionName "1.0" → no newer
     * version; versionName "1.1", lowest "1.0" → suggested; lowest "1.1" → forced. updateFile
     * becomes "zbmanage_<versionName>.apk".
     */
    public static void setUpgrade(String versionName, String lowestAvailableVersion) {
        synchronized (LOCK) {
            JsonObject upgrade = api().upgrade();
            upgrade.addProperty("versionName", versionName);
            upgrade.addProperty("lowestAvailableVersion", lowestAvailableVersion);
            upgrade.addProperty("updateFile", "zbmanage_" + versionName + ".apk");
        }
    }

    /** The next n APK downloads answer HTTP 500 (the app tries 4 times before it reports a failure). */
    public static void failNextDownloads(int n) {
        synchronized (LOCK) {
            failingDownloads = n;
        }
    }

    /** The next download of the file at the relative path (e.g. "upload/hetong/caigou.docx") answers HTTP 500. */
    public static void failNextDownloadOf(String path) {
        synchronized (LOCK) {
            failingFiles.add(path);
        }
    }

    /**
     * The next call of the endpoint (e.g. "mine/myProfile" or "api/mine/myProfile.do") answers
     * {code,msg} (HTTP 200) instead of its real work; 401 gives msg "未登录".
     */
    public static void answerNext(String endpoint, int code) {
        answerNext(endpoint, code, code == 401 ? "未登录" : code == 400 ? "token无效" : "服务器错误");
    }

    public static void answerNext(String endpoint, int code, String msg) {
        synchronized (LOCK) {
            api().answerNext(endpoint, code, msg);
        }
    }

    /**
     * Rows the app has written, one map per row (field → value as text): "feedbacks", "statistics"
     * (statisticsCheck), "downloadChecks" (statisticsDownloadCheck), "diskClouds", "comments",
     * "commentReplys", "bookConsultations"; any seed table name works too (e.g. "users", "fanbens").
     * Written rows hold the fields as sent plus id, ownerId (logged-in user) and createTime.
     */
    public static List<Map<String, String>> records(String kind) {
        synchronized (LOCK) {
            return api().records(kind);
        }
    }

    /** The code sendPhoneCode last made for the phone, or null. */
    public static String phoneCode(String phone) {
        synchronized (LOCK) {
            return api().phoneCode(phone);
        }
    }

    /** Logs the phone's user in (created if new) and returns its token, as login.do would. */
    public static String tokenFor(String phone) {
        synchronized (LOCK) {
            return api().tokenFor(phone);
        }
    }

    // ---------------------------------------------------------------- server

    private static Api api() {
        if (api == null) {
            api = new Api(readSeed());
        }
        return api;
    }

    private static void bind() {
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stub");
            thread.setDaemon(true);
            return thread;
        });
        List<HttpServer> servers = new ArrayList<>();
        try {
            // the address the hosts file gives the app's host (127.0.0.1 as shipped)
            String address = java.net.InetAddress.getByName("app.example").getHostAddress();
            HttpServer plain = HttpServer.create(new InetSocketAddress(address, 80), 0);
            servers.add(plain);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            servers.add(secure);
            secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : servers) {
                server.createContext("/", BackendStub::handle);
                server.setExecutor(executor);
                server.start();
            }
            http = plain;
            https = secure;
            running = servers;
            System.getProperties().put(RUNNING_KEY, servers);
        } catch (Exception e) {
            e.printStackTrace();
            for (HttpServer server : servers) {
                server.stop(0);
            }
        }
    }

    /** Robolectric may load this class again in another sandbox: its servers give way to this one. */
    private static void stopForeignCopies() {
        Object running = System.getProperties().get(RUNNING_KEY);
        if (running instanceof List) {
            for (Object server : (List<?>) running) {
                if (server instanceof HttpServer) {
                    ((HttpServer) server).stop(0);
                }
            }
            System.getProperties().remove(RUNNING_KEY);
        }
    }

    /**
     * TLS for files.example. Robolectric puts Conscrypt first among the providers for each test (or
     * removes it); JSSE fails once Conscrypt is first, so each connection takes the first provider's
     * TLS at that moment.
     */
    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir(), "stub.p12"))) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        KeyManager[] keyManagers = keys.getKeyManagers();
        Map<Provider, SSLContext> contexts = new ConcurrentHashMap<>();
        SSLContextSpi spi = new SSLContextSpi() {
            private SSLContext current() {
                try {
                    SSLContext first = SSLContext.getInstance("TLS");
                    SSLContext context = contexts.get(first.getProvider());
                    if (context == null) {
                        first.init(keyManagers, null, null);
                        contexts.put(first.getProvider(), first);
                        context = first;
                    }
                    return context;
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) {
            }

            @Override
            protected SSLSocketFactory engineGetSocketFactory() {
                return current().getSocketFactory();
            }

            @Override
            protected SSLServerSocketFactory engineGetServerSocketFactory() {
                return current().getServerSocketFactory();
            }

            @Override
            protected SSLEngine engineCreateSSLEngine() {
                return current().createSSLEngine();
            }

            @Override
            protected SSLEngine engineCreateSSLEngine(String host, int port) {
                return current().createSSLEngine(host, port);
            }

            @Override
            protected SSLSessionContext engineGetServerSessionContext() {
                return current().getServerSessionContext();
            }

            @Override
            protected SSLSessionContext engineGetClientSessionContext() {
                return current().getClientSessionContext();
            }

            @Override
            protected SSLParameters engineGetDefaultSSLParameters() {
                return current().getDefaultSSLParameters();
            }

            @Override
            protected SSLParameters engineGetSupportedSSLParameters() {
                return current().getSupportedSSLParameters();
            }
        };
        return new SSLContext(spi, SSLContext.getInstance("TLS").getProvider(), "TLS") {
        };
    }

    /** stubs/server: -Dbackend.dir, else the folder of the hosts file, else relative to the working dir. */
    private static File dir() {
        String dir = System.getProperty("backend.dir");
        if (dir != null) {
            return new File(dir);
        }
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null && new File(hosts).getParentFile() != null) {
            return new File(hosts).getParentFile();
        }
        return new File("stubs/server");
    }

    private static JsonObject readSeed() {
        try {
            byte[] bytes = Files.readAllBytes(new File(dir(), "seed.json").toPath());
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.startsWith("/zbmanage/api/")) {
                sleep(latency);
                Form form = Form.parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                JsonObject answer;
                synchronized (LOCK) {
                    answer = api().call(path.substring("/zbmanage/api/".length()), form,
                            exchange.getRequestHeaders().getFirst("token"));
                }
                if (answer == null) {
                    send(exchange, 404, "application/json; charset=utf-8", Api.resp(404, "接口不存在").toString());
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString());
                }
            } else if (path.equals("/download/chs/AppAndroidAllVersion.xml") || path.equals("/zbmanage/upload/AppAndroidAllVersion.xml")) {
                send(exchange, 200, "application/xml; charset=utf-8", upgradeXml());
            } else if (path.startsWith("/download/chs/")) {
                sendApk(exchange, path.substring("/download/chs/".length()));
            } else if (path.startsWith("/zbmanage/")) {
                sendFile(exchange, path.substring("/zbmanage/".length()));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", Api.resp(500, "服务器错误").toString());
        } finally {
            exchange.close();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String upgradeXml() {
        synchronized (LOCK) {
            JsonObject upgrade = api().upgrade();
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<UpgradeList>\n  <versions>\n    <version>\n");
            for (String key : new String[]{"versionName", "lowestAvailableVersion", "updateFile", "updateInfo"}) {
                xml.append("      <").append(key).append('>').append(Api.str(upgrade, key).replace("&", "&amp;")
                        .replace("<", "&lt;").replace(">", "&gt;")).append("</").append(key).append(">\n");
            }
            return xml.append("    </version>\n  </versions>\n</UpgradeList>\n").toString();
        }
    }

    private static void sendApk(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (LOCK) {
            if (!name.equals(Api.str(api().upgrade(), "updateFile"))) {
                bytes = null;
            } else if (failingDownloads > 0) {
                failingDownloads--;
                bytes = new byte[0];
            } else {
                bytes = apk();
            }
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
        } else if (bytes.length == 0) {
            send(exchange, 500, "text/plain; charset=utf-8", "下载失败，请稍后重试");
        } else {
            send(exchange, 200, "application/vnd.android.package-archive", bytes);
        }
    }

    /** Some bytes standing for the APK: a zip signature and 64 KiB of filler. */
    private static byte[] apk() {
        if (apk == null) {
            apk = new byte[64 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 31 + 7);
            }
            System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
        }
        return apk;
    }

    private static void sendFile(HttpExchange exchange, String path) throws IOException {
        byte[] uploaded;
        String page;
        String title;
        boolean known;
        boolean failing;
        synchronized (LOCK) {
            failing = failingFiles.remove(path);
            known = api().knows(path);
            uploaded = api().uploads.get(path);
            page = api().pages().has(path) ? api().pages().get(path).getAsString() : null;
            title = api().titleOf(path);
        }
        String lower = path.toLowerCase();
        if (!known) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
        } else if (failing) {
            send(exchange, 500, "text/plain; charset=utf-8", "下载失败，请稍后重试");
        } else if (uploaded != null) {
            send(exchange, 200, contentType(lower), uploaded);
        } else if (page != null) {
            send(exchange, 200, "text/html; charset=utf-8", page);
        } else if (lower.matches(".*\\.(png|jpe?g|gif|webp)$")) {
            send(exchange, 200, "image/png", image(path));
        } else {
            send(exchange, 200, contentType(lower), title + "\n\n示例文件：" + path + "\n");
        }
    }

    /** A 64×64 solid-colour PNG, its colour picked by the path, made at the first request. */
    private static byte[] image(String path) throws IOException {
        synchronized (images) {
            byte[] png = images.get(path);
            if (png == null) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)].getRGB();
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                png = out.toByteArray();
                images.put(path, png);
            }
            return png;
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (path.endsWith(".mp4")) {
            return "video/mp4";
        } else if (path.endsWith(".doc")) {
            return "application/msword";
        } else if (path.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (path.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "text/plain; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        // "Range: bytes=N-" (resumed downloads) gets the rest from N, as a static file server answers it.
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (status == 200 && range != null && range.matches("bytes=\\d+-")
                && Long.parseLong(range.substring(6, range.length() - 1)) < body.length) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
            status = 206;
            body = Arrays.copyOfRange(body, from, body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
