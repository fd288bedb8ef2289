// Stand-in for Instagram's web server, which can't be had here. It serves a folder of media files:
//   <folder>/p/<code>/<files>      a post of those files (.mp4 files are videos)
//   <folder>/<username>/<Full Name>.jpg   a profile and its picture
// A post or profile link redirects to its canonical form (www host, trailing slash); with the
// query __a=1 the page answers its JSON, built from the files; /media/<path> serves the files.
// Start it with: mvn -B -q compile exec:java -Dexec.mainClass=standin.InstagramStandIn -Dexec.args="<folder> <port>"
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves a folder over local HTTP: start binds localhost and sends every request through handle,
 * which serves /media files, answers 404 for a page with no files, redirects other post or profile
 * links to a www host with a trailing slash, and answers __a=1 with JSON that postJson or userJson
 * build from the page's sorted file list.
 */
public class InstagramStandIn {
    private final File folder;
    private HttpServer server;

    public InstagramStandIn(File folder) {
        this.folder = folder;
    }

    /**
     * Starts serving on the port (0 picks a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/media/") && !path.contains("..")) {
            File file = new File(folder, path.substring("/media/".length()));
            if (file.isFile()) {
                send(exchange, 200, file.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg", Files.readAllBytes(file.toPath()));
                return;
            }
        }
        String[] parts = path.split("/");
        // Reel and tv links read the same p folder as posts, and a profile is any path of a single
        // segment.
        boolean post = parts.length == 3 && Arrays.asList("p", "reel", "tv").contains(parts[1]);
        File page = post ? new File(folder, "p/" + parts[2]) : parts.length == 2 ? new File(folder, parts[1]) : null;
        if (page == null || !page.isDirectory() || files(page).isEmpty()) {
            send(exchange, 404, "text/html", "<html>Page not found</html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String canonical = (post ? "/" + parts[1] + "/" + parts[2] : "/" + parts[1]) + "/";
        String canonicalHost = host.startsWith("www.") ? host : "www." + host;
        if (!host.equals(canonicalHost) || !path.equals(canonical)) {
            exchange.getResponseHeaders().set("Location", "http://" + canonicalHost + canonical + (query == null ? "" : "?" + query));
            send(exchange, 301, "text/html", new byte[0]);
        } else if ("__a=1".equals(query)) {
            String media = "http://" + host + "/media/";
            Object json = post ? postJson(parts[2], page, media + "p/" + parts[2] + "/") : userJson(page, media + page.getName() + "/");
            send(exchange, 200, "application/json", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/html", ("<html>" + page.getName() + "</html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> postJson(String code, File page, String mediaUrl) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        List<Map<String, Object>> edges = new ArrayList<>();
        for (File file : files(page)) {
            Map<String, Object> node = new LinkedHashMap<>();
            boolean video = file.getName().endsWith(".mp4");
            node.put("id", code + "_" + baseName(file));
            node.put("display_url", mediaUrl + file.getName());
            node.put("is_video", video);
            if (video) {
                node.put("video_url", mediaUrl + file.getName());
            }
            nodes.add(node);
            edges.add(Collections.singletonMap("node", node));
        }
        Map<String, Object> media = nodes.get(0);
        // Several files become one album whose id is the bare code and whose is_video is false; a
        // single file is returned as its own node.
        if (nodes.size() > 1) {
            media = new LinkedHashMap<>();
            media.put("id", code);
            media.put("display_url", nodes.get(0).get("display_url"));
            media.put("is_video", false);
            media.put("edge_sidecar_to_children", Collections.singletonMap("edges", edges));
        }
        return Collections.singletonMap("graphql", Collections.singletonMap("shortcode_media", media));
    }

    private static Map<String, Object> userJson(File page, String mediaUrl) {
        File picture = files(page).get(0);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", page.getName());
        user.put("username", page.getName());
        user.put("full_name", baseName(picture));
        user.put("is_private", false);
        user.put("profile_pic_url", mediaUrl + picture.getName());
        user.put("profile_pic_url_hd", mediaUrl + picture.getName());
        return Collections.singletonMap("graphql", Collections.singletonMap("user", user));
    }

    private static List<File> files(File page) {
        List<File> files = new ArrayList<>();
        for (File file : page.listFiles()) {
            if (file.isFile()) {
                files.add(file);
            }
        }
        Collections.sort(files);
        return files;
    }

    private static String baseName(File file) {
        String name = file.getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new InstagramStandIn(new File(args[0])).start(Integer.parseInt(args[1]));
        System.out.println("Instagram stand-in serving " + args[0] + " on port " + port);
    }
}
