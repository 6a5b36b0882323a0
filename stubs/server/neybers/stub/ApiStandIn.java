/*
 * A STAND-IN for the Neybers app's own API server, which cannot be had here. It is not that server: it is a small
 * working replacement that answers the calls of Rest/NeybersRestApiInterface (and serves the Cloudinary-style images)
 * from an in-memory state seeded from seed.json next to this file. Every answer is computed from that state, the
 * caller's user_access_token and the request; writes (likes, comments, follows, profile edits, ...) change the state
 * that later reads show. reset() goes back to the seed.
 *
 * JDK HttpServer + Gson only. Listens on 127.0.0.1 (default port 8765, the app's settings point at
 * http://127.0.0.1:8765/api/ and http://127.0.0.1:8765/images). Run alone with
 *   java -cp <gson.jar>:<classes> [-Dneybers.stub.port=8765] neybers.stub.ApiStandIn
 * or in-process: ApiStandIn s = ApiStandIn.start(0); ... s.port() ... s.reset(); ... s.stop();
 */
package neybers.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ApiStandIn {

    public static final int DEFAULT_PORT = 8765;
    private static final int MAX_IMAGE_SIDE = 2048, DEFAULT_IMAGE_SIDE = 200;
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Api api;

    private ApiStandIn(HttpServer server, ExecutorService pool, Api api) {
        this.server = server;
        this.pool = pool;
        this.api = api;
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = any free port), its state fresh from the seed. */
    public static ApiStandIn start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "neybers-api-stand-in");
                t.setDaemon(true);
                return t;
            });
            ApiStandIn s = new ApiStandIn(server, pool, new Api(loadSeed()));
            server.createContext("/api/", s::api);
            server.createContext("/images/", s::images);
            server.setExecutor(pool);
            server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("API stand-in could not listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The API base URL, e.g. http://127.0.0.1:8765/api/ */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The image base URL, e.g. http://127.0.0.1:8765/images */
    public String imageUrl() {
        return "http://127.0.0.1:" + port() + "/images";
    }

    /** Back to the seed state: logins, writes and uploaded images are forgotten. */
    public void reset() {
        api.reset();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        if (System.getProperty("neybers.stub.log") == null) System.setProperty("neybers.stub.log", "true");
        ApiStandIn s = start(Integer.getInteger("neybers.stub.port", DEFAULT_PORT));
        System.out.println("Neybers API stand-in: " + s.apiUrl() + "  images: " + s.imageUrl()
                + "  (login anna@example.com / neybers1; Ctrl-C stops)");
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = ApiStandIn.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json is not on the class path next to neybers/stub/ApiStandIn.class");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return Api.GSON.fromJson(r, JsonObject.class);
        }
    }

    // ---------------------------------------------------------------- /api/

    private void api(HttpExchange x) throws IOException {
        String method = x.getRequestMethod(), path = x.getRequestURI().getPath().substring("/api/".length()).replaceAll("/+$", "");
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(x.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(x.getRequestBody());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded")))
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        int code = 200;
        String answer;
        try {
            answer = api.call(method, path, new Api.Req(params));
        } catch (Api.Fail f) {
            code = f.http;
            answer = f.json();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = new Api.Fail(500, 0, "Server error", String.valueOf(e)).json();
        }
        if (Boolean.getBoolean("neybers.stub.log"))
            System.out.println(method + " /api/" + path + " " + params.keySet() + " -> " + code);
        send(x, code, JSON, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String raw, Map<String, List<String>> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> l = into.get(k);
            if (l == null) into.put(k, l = new ArrayList<>());
            l.add(v);
        }
    }

    // ---------------------------------------------------------------- /images/

    /**
     * GET /images/[transformations/...]/name: an uploaded image's bytes, else a placeholder PNG (one solid shape, a
     * colour per name; a room's lighting is a see-through overlay instead) sized by any w_NNN / h_NNN part (cloudinary style, e.g. w_200,h_300,c_fit). POST
     * /images/upload: the raw body is stored under a new name; answers {"image_name", "width", "height"}.
     */
    private void images(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().substring("/images/".length()).replaceAll("/+$", "");
        String[] segments = path.split("/");
        String name = segments[segments.length - 1];
        if ("POST".equals(x.getRequestMethod()) && path.equals("upload")) {
            byte[] body = readAll(x.getRequestBody());
            if (body.length == 0) {
                send(x, 400, JSON, Api.fail("Empty upload", "The upload had no image bytes.").json().getBytes(StandardCharsets.UTF_8));
                return;
            }
            BufferedImage img = null;
            try {
                img = ImageIO.read(new ByteArrayInputStream(body));
            } catch (IOException ignored) {
                // not an image ImageIO knows: stored all the same, size 0x0
            }
            String stored = api.storeImage(body, isPng(body) ? ".png" : isJpeg(body) ? ".jpg" : "");
            String json = Api.GSON.toJson(Api.o("image_name", stored, "width", img == null ? 0 : img.getWidth(),
                    "height", img == null ? 0 : img.getHeight()));
            send(x, 200, JSON, json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        readAll(x.getRequestBody());
        if (!"GET".equals(x.getRequestMethod()) || name.isEmpty()) {
            send(x, 404, JSON, new Api.Fail(404, 404, "No image", "GET /images/<transformations>/<name>").json().getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] stored = api.image(name);
        if (stored != null) {
            send(x, 200, isPng(stored) ? "image/png" : isJpeg(stored) ? "image/jpeg" : "application/octet-stream", stored);
            return;
        }
        int w = 0, h = 0;
        for (int i = 0; i < segments.length - 1; i++)
            for (String part : segments[i].split(",")) {
                if (part.matches("w_\\d{1,6}")) w = Integer.parseInt(part.substring(2));
                if (part.matches("h_\\d{1,6}")) h = Integer.parseInt(part.substring(2));
            }
        if (w <= 0 && h <= 0) w = h = DEFAULT_IMAGE_SIDE;
        else if (w <= 0) w = h;
        else if (h <= 0) h = w;
        w = Math.min(w, MAX_IMAGE_SIDE);
        h = Math.min(h, MAX_IMAGE_SIDE);
        send(x, 200, "image/png", api.isLighting(name) ? overlay(name, w, h) : placeholder(name, w, h));
    }

    /** A room's lighting is drawn over the whole room: see-through, with a faint tint in the name's colour. */
    static byte[] overlay(String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.8f);
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 24));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A pale background and one solid shape (circle or square, by the name's hash) in the name's own colour. */
    static byte[] placeholder(String name, int w, int h) throws IOException {
        int hash = name.hashCode();
        float hue = Math.floorMod(hash, 360) / 360f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(hue, 0.12f, 0.97f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.8f));
        int side = Math.max(1, Math.min(w, h) * 3 / 5);
        if ((hash & 0x100) == 0) g.fillOval((w - side) / 2, (h - side) / 2, side, side);
        else g.fillRect((w - side) / 2, (h - side) / 2, side, side);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static boolean isPng(byte[] b) {
        return b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    private static boolean isJpeg(byte[] b) {
        return b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
    }

    // ---------------------------------------------------------------- plumbing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        try {
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            if (body.length > 0) try (OutputStream o = x.getResponseBody()) {
                o.write(body);
            }
        } finally {
            x.close();
        }
    }
}
