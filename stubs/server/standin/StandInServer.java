/*
 * Local stand-in for the web services the app calls (translation, OCR, recognition, voice,
 * weather), which can't be had here: one HTTP server on 127.0.0.1. Each service registers its
 * paths and points the app's URL setting (a system property) at this server.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // each service: register its contexts on server and set its URL property from base
            TranslateStandIn.register(server, base);
            WeatherStandIn.register(server, base);
            AipStandIn.register(server, base);
            VoiceStandIn.register(server, base);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
