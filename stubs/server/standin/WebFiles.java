package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the operator's web server: serves the files of stubs/server/data/web under /web/,
 * where the game server's URLs point (a multi-domain URL id "&lt;id&gt;_multi" names the same
 * file, a folder its index.html): the external JSON and the packages of the more-apps list; and
 * the config's images (/images/, the placeholders of data/web/images). A "Range: bytes=N-" request
 * gets the rest of the file from byte N (206). Add it to an HTTP server with {@link #register}.
 */
public final class WebFiles {
    private WebFiles() {
    }

    public static void register(HttpServer http) {
        http.createContext("/web/", WebFiles::serve);
        http.createContext("/images/", WebFiles::serve);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        File root = new File(StandInServer.DATA, "web").getCanonicalFile();
        String name = exchange.getRequestURI().getPath().replaceFirst("^/(web/)?", "").replaceFirst("_multi(?=/|$)", "");
        File file = new File(root, name).getCanonicalFile();
        file = file.isDirectory() ? new File(file, "index.html") : file;
        if (!"GET".equals(exchange.getRequestMethod()) || !file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        byte[] body = Arrays.copyOfRange(bytes, from, bytes.length);
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
