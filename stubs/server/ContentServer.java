/*
 * Stand-in for the app's content server, which cannot be had. It serves the lists of
 * stubs/catalogue.txt in pages, in the format that MediaListCallback parses, and the files under
 * stubs/, such as the thumbnails that "img" names. From the project's root:
 *     java stubs/server/ContentServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    static final int PAGE_SIZE = 5;
    static final Path ROOT = Paths.get("stubs").toAbsolutePath();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher list = Pattern.compile("/list/(\\w+)/(\\d+)").matcher(path);
        Path file = ROOT.resolve(path.substring(1)).normalize();
        byte[] body = null;
        if (list.matches()) {
            body = page(list.group(1), Integer.parseInt(list.group(2)));
        } else if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** That page of a category's items, with titles URL-encoded in gb2312; null past the last page. */
    static byte[] page(String category, int page) throws IOException {
        List<String[]> items = new ArrayList<>();
        for (String line : Files.readAllLines(ROOT.resolve("catalogue.txt"))) {
            String[] item = line.split("\t", -1);
            if (item[0].equals(category)) {
                items.add(item);
            }
        }
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= items.size()) {
            return null;
        }
        int to = Math.min(from + PAGE_SIZE, items.size());
        String next = to < items.size() ? "list/" + category + "/" + (page + 1) : "null";
        StringBuilder json = new StringBuilder("{\"npage\":\"" + next + "\"");
        for (int i = from; i < to; i++) {
            json.append(String.format(",\"%d\":{\"img\":\"images/%s.png\",\"url\":\"video/%s-%d.mp4\","
                    + "\"title\":\"%s\",\"num\":\"%s\"}", i - from + 1, category, category, i + 1,
                    URLEncoder.encode(items.get(i)[1], "GB2312"), items.get(i)[2]));
        }
        return json.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }
}
