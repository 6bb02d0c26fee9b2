/*
 * Stand-in for the platform service, not the real one: a small HTTP server on this machine that
 * answers the shell's requests, each answer built from its request. See README.md.
 */
package platformservice;

import android.util.Log;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PlatformService {
    private static final String TAG = "PlatformService";
    /** The key the service shares with the app, which signs its free-login requests with it. */
    public static String secretKey = "YOUR_SECRET_KEY";
    private static HttpServer server = null;
    /** The channel each open id first signed in through. */
    private static final Map<String, String> regChannels = new HashMap<String, String>();
    /** The access token last given to each open id. */
    private static final Map<String, String> accessTokens = new HashMap<String, String>();
    /** The icon's menu that the service holds, its pictures beside it; paths in it are the service's. */
    private static final File MENU_DIR = new File("stubs/platformservice/menu");
    /** The cloud settings the service gives for each scene of a pull. */
    private static final File CLOUD_CONF = new File("stubs/platformservice/sdk_conf.json");
    private static byte[] dexFile = null;
    private static String dexMain = null;
    private static String dexMd5 = null;

    /**
     * Starts the service on a free port of 127.0.0.1, once, and gives its address.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/icon/GetMenu", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange, getMenu(exchange));
                }
            });
            server.createContext("/page/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String name = exchange.getRequestURI().getPath().substring("/page/".length());
                    send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + name + "</title></head><body><h1>"
                            + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                }
            });
            server.createContext("/pic/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    File file = new File(MENU_DIR, new File(exchange.getRequestURI().getPath()).getName());
                    if (file.isFile()) {
                        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
                    }
                }
            });
            server.createContext("/config/PullConfig", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange, pullConfig(read(exchange.getRequestBody())));
                }
            });
            server.createContext("/hades/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] file = dexFile;
                    send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                }
            });
            server.createContext("/cmd/CloudCheckLoginV2", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange, checkLogin(exchange, read(exchange.getRequestBody())));
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Checks the digest over the six signed lines, then signs the host's user in: the open id is the
     * host's user id, the tokens are signed from the request.
     */
    private static JSONObject checkLogin(HttpExchange exchange, String body) {
        Headers headers = exchange.getRequestHeaders();
        String time = headers.getFirst("Auth-Request-Time");
        String signed = exchange.getRequestMethod() + "\n" + exchange.getRequestURI().getPath() + "\n"
                + headers.getFirst("Content-Type") + "\n" + headers.getFirst("Auth-Secret-ID") + "\n" + time + "\n" + body;
        try {
            String digest = headers.getFirst("Auth-Secret-Digest");
            if (digest == null || !MessageDigest.isEqual(hmac(signed), Base64.getMimeDecoder().decode(digest))) {
                return error(1001, "Auth-Secret-Digest refused");
            }
            JSONObject login = new JSONObject(body);
            String openId = login.getString("hostUserID");
            String channel = login.optString("channel");
            boolean first = !regChannels.containsKey(openId);
            if (first) {
                regChannels.put(openId, channel);
            }
            String pf = login.optString("platform") + "-" + channel;
            accessTokens.put(openId, sign(openId + "\n" + time));
            JSONObject data = new JSONObject().put("ret", 0).put("errmsg", "ok").put("openid", openId)
                    .put("accessToken", accessTokens.get(openId)).put("pf", pf).put("pfKey", sign(pf))
                    .put("platform", queryValue(exchange, "platform")).put("isFirst", first ? 1 : 0)
                    .put("regChannel", regChannels.get(openId));
            return new JSONObject().put("code", 0).put("errmsg", "ok").put("data", data);
        } catch (IllegalArgumentException e) {
            return error(1001, "Auth-Secret-Digest unreadable");
        } catch (JSONException e) {
            return error(1002, "login info unreadable: " + e.getMessage());
        }
    }

    /**
     * Sets up the dex that the pull-config answers offer and that /hades/ serves; a null file offers
     * none. md5 is the one the answer gives for it.
     */
    public static void setDex(byte[] file, String mainClass, String md5) {
        dexFile = file;
        dexMain = mainClass;
        dexMd5 = md5;
    }

    /**
     * The cloud settings of the request's scene (the settings file's entry for it), and the dex
     * when one is set up.
     */
    private static JSONObject pullConfig(String body) throws IOException {
        try {
            JSONObject request = new JSONObject(body);
            JSONObject confs = new JSONObject(new String(Files.readAllBytes(CLOUD_CONF.toPath()), StandardCharsets.UTF_8));
            JSONObject data = new JSONObject().put("sdk_conf", confs.getJSONObject(String.valueOf(request.getInt("scene"))).toString())
                    .put("patch_info", "");
            if (dexFile != null) {
                data.put("dex_info", new JSONObject().put("main", dexMain).put("md5", dexMd5)
                        .put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/hades/" + dexMd5).toString());
            }
            return new JSONObject().put("ret", 0).put("msg", "ok").put("time", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("data", data);
        } catch (JSONException e) {
            return error(1002, "pull request unreadable: " + e.getMessage());
        }
    }

    /**
     * The menu for a signed-in user, whose open id and token are those the free login gave: the
     * menu file, its paths made into this service's addresses.
     */
    private static JSONObject getMenu(HttpExchange exchange) throws IOException {
        try {
            if (!queryValue(exchange, "token").equals(accessTokens.get(queryValue(exchange, "openid")))) {
                return new JSONObject().put("ret", 1003).put("msg", "not signed in");
            }
            JSONObject menu = new JSONObject(new String(Files.readAllBytes(new File(MENU_DIR, "menu.json").toPath()),
                    StandardCharsets.UTF_8));
            toAddresses(menu, "http://127.0.0.1:" + server.getAddress().getPort());
            return new JSONObject().put("ret", 0).put("msg", "ok").put("data", new JSONObject().put("static", menu));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Every "..url" value that is a path becomes an address of this service, in nested objects too.
     */
    private static void toAddresses(JSONObject json, String base) throws JSONException {
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                toAddresses((JSONObject) value, base);
            } else if (value instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    toAddresses(((JSONArray) value).getJSONObject(i), base);
                }
            } else if (key.endsWith("url") && String.valueOf(value).startsWith("/")) {
                json.put(key, base + value);
            }
        }
    }

    private static String queryValue(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("errmsg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(text));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        Log.d(TAG, exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " " + type);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        Log.d(TAG, exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + json);
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
