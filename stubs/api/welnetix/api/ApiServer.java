/*
 * Stand-in for the welnetix HTTP API server (the host that utils/Url.java names): answers the
 * POST calls /ecm_api_v1/<name> from ApiData, and serves the placeholder images in stubs/api/img/
 * and uploaded avatars at /img/<name>. JDK HttpServer on 127.0.0.1, state in memory only.
 * Alone: java -cp <test classpath> welnetix.api.ApiServer 8099
 */
package welnetix.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private final HttpServer server;
    private final ApiData data;
    private final File imgDir;

    private ApiServer(int port) throws IOException {
        File seed = new File(System.getProperty("welnetix.api.seed", "stubs/api/seed.json"));
        imgDir = new File(seed.getAbsoluteFile().getParentFile(), "img");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        data = new ApiData("http://127.0.0.1:" + server.getAddress().getPort(),
                new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    /** Starts a fresh stand-in (seed reloaded) on the port, 0 for a free one. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return data.base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone, given with or without its "86"/"82" prefix. */
    public String lastCode(String phone) {
        synchronized (data) {
            return data.codes.get(ApiData.phone(phone));
        }
    }

    /** The live user record (by user id, hxname or phone): password, token, lang, marks, collects... */
    public JSONObject user(String idOrPhone) {
        synchronized (data) {
            return data.user(idOrPhone);
        }
    }

    /** Item ids the user has collected of one type ("goods", "store" or "exhibition"). */
    public List<String> collections(String userid, String type) {
        synchronized (data) {
            return data.collections(data.user(userid), type);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            String name = new File(path.substring(5)).getName();
            byte[] img;
            synchronized (data) {
                img = data.uploads.get(name);
            }
            File f = new File(imgDir, name);
            if (img == null && f.isFile()) {
                img = Files.readAllBytes(f.toPath());
            }
            if (img == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", img);
            }
            return;
        }
        JSONObject reply = null;
        if (path.startsWith("/ecm_api_v1/")) {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            if (type != null && type.startsWith("multipart/")) {
                file = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            System.out.println("[api] " + path);
            reply = data.call(path.substring(12), p, file);
        }
        if (reply == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Puts the text parts into p and returns the bytes of the (first) file part. */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (h < 0 || n < 0 || n > h) {
                continue;
            }
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                file = file == null ? bytes : file;
            } else {
                p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("[api] API stand-in on " + s.url());
    }
}
