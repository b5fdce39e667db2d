/*
 * Stand-in for the dairyinfo.example document server, which can't be reached from here. A small
 * HTTP server on a loopback port that serves the files under stubs/dairyinfo/ by the request's
 * path. It answers the absolute-form request that an HTTP proxy receives as well, so the app keeps
 * its URL and the JVM's http.proxyHost/http.proxyPort point it here.
 *
 * Run: java stubs/src/dairyinfo/DairyInfoServer.java PORT   (from the project folder)
 */
package dairyinfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DairyInfoServer {

    /** Starts serving root on the loopback port given, or on a free one for 0. */
    public static HttpServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/pdf");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get("stubs/dairyinfo"));
        System.out.println("dairyinfo stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
