package downloadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // Made at once: the JDK's TLS classes read their EC curves when first used, which fails once
        // the test host (Robolectric) has put its own provider, Conscrypt, first.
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
            byte[] data = Files.readAllBytes(file.toPath());
            int from = 0;
            int to = data.length - 1;
            // The downloader asks for byte ranges (first "bytes=0-0", to learn the length): it gets
            // that part of the file.
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher part = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
            boolean ranged = part.matches();
            if (ranged) {
                from = Integer.parseInt(part.group(1));
                if (!part.group(2).isEmpty()) {
                    to = Math.min(to, Integer.parseInt(part.group(2)));
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            }
            // The file's MD5 (hex, unquoted) as its ETag: the video downloader checks the file against it.
            exchange.getResponseHeaders().set("ETag", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))));
            exchange.sendResponseHeaders(ranged ? 206 : 200, to - from + 1);
            exchange.getResponseBody().write(data, from, to - from + 1);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }
}
