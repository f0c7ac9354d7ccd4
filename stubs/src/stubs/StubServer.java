// Stand-in for the app's data server and translation service, for local runs and tests.
// Serves the files under a data folder (manifest.json, data/daily/*, data/hadith/*) and answers
// /translate like the MyMemory API, translating word by word from a small English-Turkish glossary.
//
// Run: java stubs/src/stubs/StubServer.java [port] [dataDir]   (defaults: 8765 and stubs/data)
// App: -Dhadis.dataUrl=http://127.0.0.1:8765/ -Dhadis.translateUrl=http://127.0.0.1:8765/translate
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    /** English to Turkish glossary; an empty value drops the word. */
    private static final String[][] GLOSSARY = {
        {"actions", "ameller"}, {"action", "amel"}, {"deeds", "ameller"}, {"deed", "amel"},
        {"intentions", "niyetler"}, {"intention", "niyet"}, {"intended", "niyet ettiği"},
        {"allah", "Allah"}, {"lord", "Rab"}, {"messenger", "Resul"}, {"prophet", "Peygamber"},
        {"prayer", "namaz"}, {"prayers", "namazlar"}, {"supplication", "dua"}, {"worship", "ibadet"},
        {"fasting", "oruç"}, {"charity", "sadaka"}, {"patience", "sabır"}, {"knowledge", "ilim"},
        {"faith", "iman"}, {"believer", "mümin"}, {"believes", "inanır"}, {"mercy", "merhamet"},
        {"merciful", "merhametli"}, {"cleanliness", "temizlik"}, {"paradise", "cennet"},
        {"quran", "Kur'an"}, {"peace", "selam"}, {"light", "ışık"}, {"world", "dünya"},
        {"day", "gün"}, {"character", "ahlak"}, {"brother", "kardeş"}, {"gift", "hediye"},
        {"good", "iyi"}, {"best", "en hayırlı"}, {"better", "daha hayırlı"}, {"half", "yarım"},
        {"people", "insanlar"}, {"everyone", "herkes"}, {"every", "her"}, {"muslim", "Müslüman"},
        {"who", "kim"}, {"whoever", "kim"}, {"what", "ne"}, {"you", "siz"}, {"your", "sizin"},
        {"he", "o"}, {"his", "onun"}, {"it", "onu"}, {"those", "onlar"}, {"according", "göre"}, {"one", "bir"}, {"a", "bir"}, {"an", "bir"},
        {"is", "dir"}, {"are", "dir"}, {"be", "ol"}, {"will", "olacak"}, {"not", "değil"},
        {"no", "hiç"}, {"and", "ve"}, {"or", "veya"}, {"for", "için"}, {"with", "ile"},
        {"among", "arasında"}, {"upon", "üzerine"}, {"learn", "öğrenir"}, {"teach", "öğretir"},
        {"love", "sever"}, {"seeking", "aramak"}, {"obligation", "farz"},
        {"the", ""}, {"of", ""}, {"to", ""}, {"in", ""}
    };

    private static final Map<String, String> WORDS = new HashMap<>();
    private static final Locale TR = new Locale("tr", "TR");

    static {
        for (String[] pair : GLOSSARY) {
            WORDS.put(pair[0], pair[1]);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = start(port, dataDir);
        // The server threads keep the JVM running until it is killed.
        System.out.println("StubServer: http://127.0.0.1:" + server.getAddress().getPort() + "/ (data: "
            + dataDir.toAbsolutePath().normalize() + ")");
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. Stop it with stop(0). */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        Path root = dataDir.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                if ("/translate".equals(exchange.getRequestURI().getPath())) {
                    handleTranslate(exchange);
                } else {
                    handleFile(exchange, root);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * Reads only q and ignores any langpair, so every request is treated as English to Turkish,
     * while MyMemory takes the language pair from langpair. The reply always carries
     * responseStatus 200, so the error replies MyMemory can send with another status never come
     * from this stub.
     */
    private static void handleTranslate(HttpExchange exchange) throws IOException {
        String q = queryParam(exchange.getRequestURI().getRawQuery(), "q");
        if (q == null) {
            send(exchange, 400, "text/plain; charset=utf-8", "missing q".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = "{\"responseData\":{\"translatedText\":\"" + jsonEscape(translate(q))
            + "\"},\"responseStatus\":200}";
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void handleFile(HttpExchange exchange, Path root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file;
        try {
            file = root.resolve(path.replaceFirst("^/+", "")).normalize();
        } catch (InvalidPathException e) {
            file = null;
        }
        // Paths that leave the data folder are answered like missing files.
        if (file == null || !file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.toString().endsWith(".json") ? "application/json" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    /** Translates word by word, keeping punctuation, unknown words and the first letter's case. */
    static String translate(String text) {
        StringBuilder out = new StringBuilder();
        // A dropped capitalized word ("The") passes its capital on to the next word.
        boolean capitalizeNext = false;
        for (String token : text.trim().split("\\s+")) {
            int start = 0;
            int end = token.length();
            while (start < end && !Character.isLetterOrDigit(token.charAt(start))) start++;
            while (end > start && !Character.isLetterOrDigit(token.charAt(end - 1))) end--;
            String word = token.substring(start, end);
            boolean upper = capitalizeNext || (!word.isEmpty() && Character.isUpperCase(word.charAt(0)));
            String turkish = WORDS.get(word.toLowerCase(Locale.ROOT));
            if (turkish == null) {
                turkish = word;
            }
            capitalizeNext = turkish.isEmpty() && upper;
            if (upper && !turkish.isEmpty()) {
                turkish = turkish.substring(0, 1).toUpperCase(TR) + turkish.substring(1);
            }
            String piece = token.substring(0, start) + turkish + token.substring(end);
            if (piece.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(piece);
        }
        return out.toString();
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String part : rawQuery.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            if (name.equals(URLDecoder.decode(key, StandardCharsets.UTF_8))) {
                return eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String jsonEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of 0 would mean chunked encoding to HttpServer; -1 means an empty body.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
