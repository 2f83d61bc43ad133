/*
 * Stand-in for Tenor's v1 API (the GIF service the app calls; it can't be had here). An HTTPS
 * server on 127.0.0.1:443 that answers the app's calls from the small catalogue beside this file
 * (stubs/tenor/catalogue.tsv): search by words or by tag, trending ranked by registered shares,
 * tags, trending terms and registershare. It serves each GIF itself over plain http on 127.0.0.1,
 * a one-colour GIF of the entry's size. The app's URLs stay as written: the JVM gets
 * -Djdk.net.hosts.file (api.tenor.com -> 127.0.0.1) and -Djavax.net.ssl.trustStore, the key store
 * that android-build.sh makes with keytool and that this server presents.
 */
package tenor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start() loads the catalogue once per JVM, then serve() opens the media server first, as API
 * answers need its port in mediaBase. Shares are the only changing state, raised by registerShare
 * and read by trending under this object's lock.
 */
public class TenorStandIn {

    static class Gif {
        String id, title;
        List<String> tags;
        int width, height, shares;

        /**
         * Every alphanumeric word of the query must occur in the title or tags, so an empty q
         * returns the whole catalogue in file order, where Tenor ranks search results by
         * relevance.
         */
        boolean hasWords(String query) {
            Set<String> words = new LinkedHashSet<>(Arrays.asList(
                    (title + " " + String.join(" ", tags)).toLowerCase(Locale.ROOT).split("[^a-z0-9]+")));
            for (String word : query.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
                if (!word.isEmpty() && !words.contains(word)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final int[] COLOURS = {0x4DB6AC, 0xFFB74D, 0x9575CD, 0xE57373, 0x64B5F6};
    private static TenorStandIn running;
    private final List<Gif> catalogue = new ArrayList<>();
    private String mediaBase;

    /**
     * Starts the stand-in once for this JVM and returns it.
     */
    public static synchronized TenorStandIn start() throws Exception {
        if (running == null) {
            TenorStandIn standIn = new TenorStandIn();
            standIn.load("stubs/tenor/catalogue.tsv");
            standIn.serve();
            running = standIn;
        }
        return running;
    }

    private void load(String path) throws IOException {
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            Gif gif = new Gif();
            gif.id = f[0];
            gif.title = f[1];
            gif.tags = Arrays.asList(f[2].split(","));
            gif.width = Integer.parseInt(f[3]);
            gif.height = Integer.parseInt(f[4]);
            catalogue.add(gif);
        }
    }

    private void serve() throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpServer media = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        media.createContext("/media/", this::media);
        media.setExecutor(Executors.newCachedThreadPool());
        media.start();
        mediaBase = "http://127.0.0.1:" + media.getAddress().getPort() + "/media/";

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/tenor.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer api = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/v1/", this::api);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();
    }

    /**
     * Only tag, q, pos, limit and id are read; the key that Tenor's v1 calls require is ignored,
     * so any key or none is accepted.
     */
    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/v1/search":
                List<Gif> found = new ArrayList<>();
                for (Gif gif : catalogue) {
                    String tag = query.get("tag");
                    if (tag != null ? gif.tags.contains(tag.toLowerCase(Locale.ROOT)) : gif.hasWords(query.getOrDefault("q", ""))) {
                        found.add(gif);
                    }
                }
                answer = page(found, query);
                break;
            case "/v1/trending":
                answer = page(trending(), query);
                break;
            case "/v1/tags":
                answer = tags();
                break;
            case "/v1/autocomplete":
                answer = new JsonObject();
                JsonArray terms = new JsonArray();
                for (String term : trendingTerms(number(query.get("limit"), 20))) {
                    terms.add(term);
                }
                answer.add("results", terms);
                break;
            case "/v1/registershare":
                answer = registerShare(query.get("id"));
                break;
            default:
                answer = null;
        }
        String body = answer == null ? "{\"error\": \"not found\"}" : answer.toString();
        send(exchange, answer == null ? 404 : 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized List<Gif> trending() {
        List<Gif> ranked = new ArrayList<>(catalogue);
        // Ranks by shares registered with this server since it started, where Tenor ranks by its
        // own traffic; ties keep catalogue order since List.sort is stable.
        ranked.sort((a, b) -> b.shares - a.shares);
        return ranked;
    }

    private List<String> trendingTerms(int limit) {
        Set<String> terms = new LinkedHashSet<>();
        for (Gif gif : trending()) {
            terms.addAll(gif.tags);
        }
        return new ArrayList<>(terms).subList(0, Math.min(limit, terms.size()));
    }

    /**
     * Counts live only in memory and start from zero each run; an unknown id returns null, which
     * api() answers with 404.
     */
    private synchronized JsonObject registerShare(String id) {
        for (Gif gif : catalogue) {
            if (gif.id.equals(id)) {
                gif.shares++;
                JsonObject ok = new JsonObject();
                ok.addProperty("status", "ok");
                return ok;
            }
        }
        return null;
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /**
     * One page of results from pos, with the pos of the page after it as "next".
     */
    private JsonObject page(List<Gif> gifs, Map<String, String> query) {
        int pos = Math.min(number(query.get("pos"), 0), gifs.size());
        List<Gif> page = gifs.subList(pos, Math.min(gifs.size(), pos + number(query.get("limit"), 20)));
        JsonArray results = new JsonArray();
        for (Gif gif : page) {
            JsonObject result = new JsonObject();
            result.addProperty("id", gif.id);
            result.addProperty("title", gif.title);
            JsonObject media = new JsonObject();
            media.add("gif", format(gif, ".gif"));
            // This URL is listed but media() only serves .gif names, so it gets a 404, while Tenor
            // serves a real looped MP4 here.
            media.add("loopedmp4", format(gif, ".mp4"));
            JsonArray mediaList = new JsonArray();
            mediaList.add(media);
            result.add("media", mediaList);
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("next", String.valueOf(pos + page.size()));
        return answer;
    }

    private JsonObject format(Gif gif, String extension) {
        JsonObject format = new JsonObject();
        format.addProperty("url", mediaBase + gif.id + extension);
        JsonArray dims = new JsonArray();
        dims.add(gif.width);
        dims.add(gif.height);
        format.add("dims", dims);
        return format;
    }

    private JsonObject tags() {
        Map<String, Gif> firstWithTag = new LinkedHashMap<>();
        for (Gif gif : catalogue) {
            for (String tag : gif.tags) {
                firstWithTag.putIfAbsent(tag, gif);
            }
        }
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, Gif> entry : firstWithTag.entrySet()) {
            JsonObject tag = new JsonObject();
            tag.addProperty("searchterm", entry.getKey());
            tag.addProperty("path", "/v1/search?tag=" + entry.getKey().replace(" ", "%20"));
            tag.addProperty("name", "#" + entry.getKey());
            tag.addProperty("image", mediaBase + entry.getValue().id + ".gif");
            tags.add(tag);
        }
        JsonObject answer = new JsonObject();
        answer.add("tags", tags);
        return answer;
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        for (int i = 0; i < catalogue.size(); i++) {
            Gif gif = catalogue.get(i);
            if (name.equals(gif.id + ".gif")) {
                int rgb = COLOURS[i % COLOURS.length];
                BufferedImage image = new BufferedImage(gif.width, gif.height, BufferedImage.TYPE_BYTE_INDEXED,
                        new IndexColorModel(1, 1, new byte[]{(byte) (rgb >> 16)}, new byte[]{(byte) (rgb >> 8)}, new byte[]{(byte) rgb}));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "gif", out);
                send(exchange, 200, "image/gif", out.toByteArray());
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
