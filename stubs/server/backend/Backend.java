/*
 * Stand-in for the app's REST backend, which is not available here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that serves every endpoint of the app's Retrofit interfaces from memory
 * (rules and data in Park, seed in seed.json beside this file), answers in the envelope
 * {succeeded, messages, errors[], data}, issues HS256 JWTs with the claims the app reads and
 * publishes the changes the app listens for to an MQTT broker (the Paho client).
 *
 * Settings (argument key=value or --key=value, else system property backend.<key>, else default):
 * port (18080; 0 takes a free port), broker (tcp://127.0.0.1:18830), topicRoot (given by the caller;
 * without it nothing is published), seed (stubs/server/backend/seed.json, relative to the project).
 * The park staff: the endpoints POST /admin/waitingtime {id, standardTime, expressTime, isOpen,
 * isLimited, message} and GET /admin/mail (the mails sent), and the in-process calls setWaitingTime,
 * callBooking, orderPaid, setMinAndroidVersion and setTokenSeconds.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class Backend {
    static final String NAME_ID = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier";
    static final String ROLE = "http://schemas.microsoft.com/ws/2008/06/identity/claims/role";
    /** Reached without a bearer token. */
    private static final Set<String> OPEN = Set.of("/api/identity/token", "/api/identity/token/refresh", "/api/identity/token/logoff",
            "/api/identity/user", "/api/identity/user/forgot-password", "/api/appsetting", "/api/v1/translation", "/api/v1/translation/privacy");
    private static final String SEED = "stubs/server/backend/seed.json";
    private static Backend running;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final byte[] key = new byte[32];
    private final Publisher publisher;
    private final Park park;
    private final HttpServer http;
    private final ExecutorService workers = Executors.newFixedThreadPool(4);
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-clock");
        t.setDaemon(true);
        return t;
    });

    private Backend(int port, String broker, String topicRoot, String seed) throws IOException {
        new SecureRandom().nextBytes(key);
        publisher = new Publisher(broker, topicRoot);
        park = new Park(JsonParser.parseString(Files.readString(Path.of(seed))).getAsJsonObject(), publisher);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(workers);
        http.start();
        clock.scheduleWithFixedDelay(park::tick, 2, 2, TimeUnit.SECONDS);
        publisher.connect();
        log("serving on " + baseUrl() + ", MQTT " + broker + (topicRoot == null || topicRoot.isEmpty() ? " (no topic root: nothing is published)" : " under " + topicRoot + "/"));
    }

    /** Starts the server on a loopback port (0: any free one) with the seed file, stopping one that runs. */
    public static synchronized Backend start(int port, String brokerUrl, String topicRoot) throws IOException {
        stop();
        running = new Backend(port, brokerUrl, topicRoot, SEED);
        return running;
    }

    public static synchronized void stop() {
        if (running == null)
            return;
        running.http.stop(0);
        running.workers.shutdownNow();
        running.clock.shutdownNow();
        running.publisher.close();
        running = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL for the app's ServiceFactory, e.g. http://127.0.0.1:18080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // The admin endpoints, for tests that run the server in-process.

    public void setWaitingTime(int rideId, int standardTime, int expressTime, boolean isOpen) {
        JsonObject r = new JsonObject();
        r.addProperty("id", rideId);
        r.addProperty("standardTime", standardTime);
        r.addProperty("expressTime", expressTime);
        r.addProperty("isOpen", isOpen);
        park.setWaitingTime(r);
    }

    public void callBooking(int bookingId) {
        park.callBooking(bookingId);
    }

    public void orderPaid(String reference) {
        park.orderPaid(reference);
    }

    public void setMinAndroidVersion(int version) {
        JsonObject r = new JsonObject();
        r.addProperty("minAndroidVersion", version);
        park.settings(r);
    }

    public void setTokenSeconds(int seconds) {
        JsonObject r = new JsonObject();
        r.addProperty("tokenSeconds", seconds);
        park.settings(r);
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> body;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                image(ex, path);
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject in = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String user = OPEN.contains(path) || path.startsWith("/admin/") ? null : bearer(ex);
            Object data = route(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), in, user);
            // the app shows the first code of a forgotten password's answer, on success too
            body = envelope(true, data, List.of(), path.endsWith("/forgot-password") ? List.of("MSGUSR001") : List.of());
        } catch (Unauthorized e) {
            status = 401;
            body = envelope(false, null, List.of("Unauthorized"), List.of("ERRAUTH001"));
        } catch (Park.Refusal e) {
            body = envelope(false, null, List.of(e.getMessage()), e.codes);
        } catch (NotFound e) {
            status = 404;
            body = envelope(false, null, List.of("Not found"), List.of("ERR404"));
        } catch (RuntimeException e) {
            status = 400;
            body = envelope(false, null, List.of("Bad request: " + e), List.of("ERR400"));
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? baseUrl().substring(0, baseUrl().length() - 1) : "http://" + host;
        byte[] bytes = gson.toJson(body).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String method, String path, String query, JsonObject in, String user) {
        switch (method + " " + path) {
            case "POST /api/identity/token": return tokens(park.login(in));
            case "POST /api/identity/token/refresh": return tokens(park.refresh(subject(Park.str(in, "token"), false), Park.str(in, "refreshToken")));
            case "POST /api/identity/token/logoff": park.logoff(in); return null;
            case "POST /api/identity/user": return park.register(in);
            case "POST /api/identity/user/forgot-password": park.forgotPassword(Park.str(in, "email")); return null;
            case "POST /api/identity/user/transfer": return park.transfer(user, in);
            case "POST /api/identity/user/lang": park.setLang(user, in); return null;
            case "POST /api/identity/user/updatefirebase": return park.setFirebase(user, in);
            case "PUT /api/identity/account/changepasswordbyuserid": park.changePassword(user, in); return null;
            case "GET /api/appsetting": return park.appSettings();
            case "GET /api/v1/badge": return park.badges();
            case "POST /api/v1/booking/validate": return park.validate(user, in);
            case "POST /api/v1/booking/addbymediacode": return park.book(user, in, false);
            case "POST /api/v1/booking/addbymediacodefixed": return park.book(user, in, true);
            case "POST /api/v1/booking/cancel": return park.cancel(user, in);
            case "GET /api/v1/product": return park.productCatalog();
            case "GET /api/v1/product/availability": return park.availability();
            case "POST /api/v1/order/session": return park.session(user, in);
            case "POST /api/v1/order/upsell":
            case "POST /api/v1/order/productupsell": return park.upsells(user, in);
            case "GET /api/v1/fasttrack": return park.fastTrackCatalog();
            case "GET /api/v1/ride": return park.rideCatalog();
            case "GET /api/v1/waitingtime": return park.waitingTimes(false);
            case "GET /api/v1/translation": return park.translations();
            case "GET /api/v1/translation/privacy": return park.privacy(query(query, "lang"));
            case "POST /api/v1/subscription/addbymediacode": return park.addPass(user, in);
            case "POST /api/v1/subscription/activate":
            case "POST /api/v1/subscription/activatefixed": return park.activate(user, in);
            case "POST /api/v1/subscription/associate": return park.associate(user, in);
            case "POST /api/v1/subscription/updatecustomername": return park.rename(user, in);
            case "POST /api/v1/subscription/transfermedia": return park.transferMedia(user, in);
            case "POST /api/v1/subscription/update": return park.updatePasses(user, in);
            case "POST /admin/waitingtime": return park.setWaitingTime(in);
            case "GET /admin/mail": return park.mail;
            default: break;
        }
        String tail = path.substring(path.lastIndexOf('/') + 1);
        if (method.equals("GET") && path.startsWith("/api/v1/booking/getbyuserid/"))
            return park.bookingsOf(user, tail);
        if (method.equals("GET") && path.startsWith("/api/v1/subscription/getbyuserid/"))
            return park.passesOf(user, tail);
        if (method.equals("GET") && path.startsWith("/api/v1/ride/timetable/"))
            return park.timeTable(Integer.parseInt(tail));
        throw new NotFound();
    }

    private static Map<String, Object> envelope(boolean succeeded, Object data, List<String> messages, List<String> errors) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("succeeded", succeeded);
        body.put("messages", messages);
        body.put("errors", errors);
        body.put("data", data);
        return body;
    }

    private static String query(String query, String name) {
        if (query != null)
            for (String pair : query.split("&"))
                if (pair.startsWith(name + "="))
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        return null;
    }

    /** A plain placeholder picture for the image URLs of the seed, one solid colour per name. */
    private static void image(HttpExchange ex, String path) throws IOException {
        BufferedImage picture = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.55f, 0.85f);
        for (int x = 0; x < 96; x++)
            for (int y = 0; y < 96; y++)
                picture.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    // ---- JWT (HS256 with the JDK's HMAC)

    private JsonObject tokens(Park.User user) {
        JsonObject claims = new JsonObject();
        claims.addProperty(NAME_ID, user.id);
        claims.add(ROLE, gson.toJsonTree(user.roles));
        claims.addProperty("email", user.email);
        claims.addProperty("iat", Park.now());
        claims.addProperty("exp", Park.now() + park.tokenSeconds);
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("token", unsigned + "." + base64(sign(unsigned)));
        data.addProperty("refreshToken", user.refreshToken);
        data.addProperty("refreshTokenExpiryTime", Park.iso(user.refreshExpires));
        return data;
    }

    /** The user id of a well-signed token (also an expired one when checkExpiry is false), else null. */
    private String subject(String token, boolean checkExpiry) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(base64(sign(parts[0] + "." + parts[1])).getBytes(StandardCharsets.UTF_8), parts[2].getBytes(StandardCharsets.UTF_8)))
            return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (checkExpiry && claims.get("exp").getAsLong() <= Park.now())
            return null;
        return Park.str(claims, NAME_ID);
    }

    private String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String user = header != null && header.startsWith("Bearer ") ? subject(header.substring(7).trim(), true) : null;
        if (user == null || !park.exists(user))
            throw new Unauthorized();
        return user;
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static final class Unauthorized extends RuntimeException {
    }

    private static final class NotFound extends RuntimeException {
    }

    /** Publishes on its own thread, so REST never waits for the broker; with the broker down it logs and drops the message. */
    private static final class Publisher implements BiConsumer<String, String> {
        private final String url, root;
        private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-mqtt");
            t.setDaemon(true);
            return t;
        });
        private MqttClient client;

        Publisher(String url, String root) {
            this.url = url;
            this.root = root;
        }

        void connect() {
            if (root == null || root.isEmpty())
                return;
            thread.execute(() -> {
                try {
                    connected();
                } catch (MqttException e) {
                    log("MQTT broker " + url + " unavailable: " + e.getMessage());
                }
            });
        }

        private MqttClient connected() throws MqttException {
            if (client == null) {
                client = new MqttClient(url, "backend-" + UUID.randomUUID(), new MemoryPersistence());
                client.setTimeToWait(3000);
            }
            if (!client.isConnected()) {
                MqttConnectOptions options = new MqttConnectOptions();
                options.setConnectionTimeout(3);
                client.connect(options);
                log("connected to MQTT broker " + url);
            }
            return client;
        }

        @Override
        public void accept(String topic, String payload) {
            if (root == null || root.isEmpty())
                return;
            String full = root + "/" + topic;
            thread.execute(() -> {
                try {
                    connected().publish(full, payload.getBytes(StandardCharsets.UTF_8), 1, false);
                    log("published " + full);
                } catch (MqttException e) {
                    log("MQTT broker " + url + " unavailable (" + e.getMessage() + "): " + full + " not published");
                }
            });
        }

        void close() {
            thread.execute(() -> {
                try {
                    if (client != null) {
                        if (client.isConnected())
                            client.disconnect(1000);
                        client.close();
                    }
                } catch (MqttException ignored) {
                }
            });
            thread.shutdown();
        }
    }
}
