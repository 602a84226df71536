package downloadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's action and voice download server (the maker's, which can't be had here):
 * a file server on this machine, over https, that serves the files under
 * stubs/downloadserver/files at their paths (404 for any other). Its certificate, localhost.p12
 * beside this file, is trusted only by the JVMs the build's tests run in (surefire's argLine).
 * start() takes a free port and names this server in the "download.server" setting, which the app
 * reads when it starts; stop() takes the setting away.
 */
public final class DownloadServer {
    private static final File FILES = new File("stubs/downloadserver/files");
    private static final char[] PASSWORD = "download".toCharArray();
    private static HttpsServer server;

    private DownloadServer() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/downloadserver/localhost.p12")) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS classes read their EC curves when first used: so they are used here, before
        // the test host (Robolectric) puts its own provider, Conscrypt, whose curves they can't read, first.
        tls.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", DownloadServer::serve);
        server.start();
        System.setProperty("download.server", "localhost:" + server.getAddress().getPort());
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty("download.server");
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            File file = new File(FILES, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // A HEAD request (the downloader's length check) gets the length with no body.
            exchange.getResponseHeaders().set("Content-Length", Long.toString(file.length()));
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : file.length());
            if (!head) {
                Files.copy(file.toPath(), exchange.getResponseBody());
            }
        } finally {
            exchange.close();
        }
    }
}
