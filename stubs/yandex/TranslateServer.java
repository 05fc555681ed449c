/*
 * Stand-in for the Yandex Translate API (v1.5), which can't be reached here: a small local server
 * that answers GET /api/v1.5/tr.json/translate?key=...&lang=en-mr&text=... in the API's JSON shape.
 * It translates word by word, en-mr and mr-en, from glossary.tsv beside it (English, a tab, Marathi),
 * leaves unknown words as they are and answers 501 for any other direction. From the project folder:
 *   java stubs/yandex/TranslateServer.java 8085
 */
package yandex;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TranslateServer {

    public static HttpServer start(int port) throws IOException {
        final Map<String, Map<String, String>> directions = new HashMap<>();
        Map<String, String> enMr = new HashMap<>();
        Map<String, String> mrEn = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/yandex/glossary.tsv"), StandardCharsets.UTF_8)) {
            String[] pair = line.split("\t");
            if (pair.length == 2) {
                enMr.put(pair[0].toLowerCase(Locale.ROOT), pair[1]);
                mrEn.put(pair[1], pair[0]);
            }
        }
        directions.put("en-mr", enMr);
        directions.put("mr-en", mrEn);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1.5/tr.json/translate", exchange -> {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String param : query == null ? new String[0] : query.split("&")) {
                int eq = param.indexOf('=');
                if (eq > 0) {
                    // A repeated parameter keeps only its last value, so only one text is
                    // translated, whereas the Yandex API translates each text parameter and lists
                    // them all.
                    params.put(param.substring(0, eq), URLDecoder.decode(param.substring(eq + 1), "UTF-8"));
                }
            }
            // The key parameter is parsed but never checked, so any key gets an answer; the Yandex
            // service rejects an invalid key.
            String lang = params.get("lang");
            Map<String, String> glossary = directions.get(lang);
            int status = 200;
            String body;
            if (glossary == null) {
                status = 501;
                body = "{\"code\":501,\"message\":\"The specified translation direction is not supported\"}";
            } else {
                StringBuilder out = new StringBuilder();
                for (String word : params.getOrDefault("text", "").trim().split("\\s+")) {
                    String known = glossary.get(word.toLowerCase(Locale.ROOT));
                    out.append(out.length() == 0 ? "" : " ").append(known != null ? known : word);
                }
                String text = out.toString().replace("\\", "\\\\").replace("\"", "\\\"");
                body = "{\"code\":200,\"lang\":\"" + lang + "\",\"text\":[\"" + text + "\"]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream response = exchange.getResponseBody()) {
                response.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        start(port);
        System.out.println("Translate stand-in on http://localhost:" + port);
    }
}
