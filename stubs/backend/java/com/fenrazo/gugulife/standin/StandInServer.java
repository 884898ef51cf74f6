/*
 * Acts as the HTTP and HTTPS proxy the test JVM is pointed at, but answers every request itself
 * through Backend instead of relaying it to the named host. Each connection carries one request
 * and is closed after the answer.
 */
package com.fenrazo.gugulife.standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Backend replacement: stands in for every server the app hard-codes (API hosts, static file and
 * image hosts, the fixed-IP image server, the map and JD web APIs); {@link Backend} holds its routes. The test JVM points
 * http(s).proxyHost/Port at it (surefire argLine), so the app's literal URLs come here:
 * plain HTTP as absolute-form proxy requests, HTTPS as CONNECT host:443, after which this
 * server terminates TLS itself with a certificate whose SANs list the app's https hosts
 * (target/standin/server.p12, made by build/standin-tls.sh; trusted via javax.net.ssl.trustStore).
 * Nothing is ever forwarded: every answer is computed here. Each request line is appended
 * to target/standin/requests.log.
 */
public final class StandInServer implements AutoCloseable {
    private final ServerSocket server;
    private final SSLContext tls;
    private final Path log;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(int port, Path dir) throws Exception {
        this.log = dir.resolve("requests.log");
        try (java.util.stream.Stream<Path> old = Files.list(dir)) { // one set of logs per test JVM
            for (Path p : (Iterable<Path>) old.filter(p -> p.toString().endsWith(".log"))::iterator) Files.delete(p);
        }
        this.tls = loadTls(dir.resolve("server.p12"));
        this.server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(this::acceptLoop, "standin-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts on 127.0.0.1:port; files in dir (server.p12 in, requests.log out). */
    public static StandInServer start(int port, Path dir) throws Exception {
        Files.createDirectories(dir);
        return new StandInServer(port, dir);
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        pool.shutdownNow();
    }

    private static SSLContext loadTls(Path p12) throws Exception {
        if (!Files.exists(p12)) return null;
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12.toFile())) {
            ks.load(in, pw);
        }
        // explicitly the JDK's provider: Robolectric may have put Conscrypt first by now
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            Request req = Request.read(in);
            if (req == null) return;
            if ("CONNECT".equals(req.method)) {
                String authority = req.target; // host:port
                OutputStream out = sock.getOutputStream();
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // Without server.p12 the tunnel is acknowledged and then closed at once, whereas a
                // real proxy would relay bytes between client and host after this reply.
                if (tls == null) return;
                int colon = authority.lastIndexOf(':');
                String host = colon > 0 ? authority.substring(0, colon) : authority;
                try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(sock, host, sock.getPort(), false)) {
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    InputStream tin = new BufferedInputStream(ssl.getInputStream());
                    Request inner = Request.read(tin);
                    if (inner == null) return;
                    // Only the first request inside the tunnel is read and answered; the socket
                    // then closes, unlike an HTTP/1.1 server, which would keep the connection open
                    // for further requests.
                    String url = "https://" + (authority.endsWith(":443") ? host : authority) + inner.target;
                    respond(inner, URI.create(url), ssl.getOutputStream());
                }
            } else {
                // proxied plain HTTP: absolute-form target (a direct request would be origin-form)
                String url = req.target.startsWith("/") ? "http://" + req.headers.getOrDefault("host", "localhost") + req.target : req.target;
                respond(req, URI.create(url), sock.getOutputStream());
            }
        } catch (Exception e) {
            System.err.println("[standin] " + e);
        }
    }

    private void respond(Request req, URI uri, OutputStream out) throws IOException {
        String line = req.method + " " + uri;
        appendLog(line);
        System.out.println("[standin] " + line);
        Backend.Answer a = Backend.answer(req, uri);
        // Any status other than 200 gets the reason phrase Status rather than its standard phrase,
        // and Connection: close is always sent, so clients never reuse a connection here.
        String head = "HTTP/1.1 " + a.status + " " + (a.status == 200 ? "OK" : "Status") + "\r\nContent-Type: " + a.type
                + "\r\nContent-Length: " + a.body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(a.body);
        out.flush();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), kv.substring(i + 1));
        }
        return m;
    }

    private static volatile byte[] png;

    /** a 96x96 placeholder picture: orange, blue frame and diagonal, so it is visible in screenshots */
    static byte[] png() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xFF, 0x98, 0x00));
            g.fillRect(0, 0, 96, 96);
            g.setColor(new Color(0x1A, 0x23, 0x7E));
            g.setStroke(new BasicStroke(6));
            g.drawRect(3, 3, 90, 90);
            g.drawLine(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            png = bos.toByteArray();
        }
        return png;
    }

    synchronized void appendLog(String line) throws IOException {
        Files.write(log, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** request lines logged so far (any class loader can call this: it only reads the file) */
    public static java.util.List<String> loggedRequests() throws IOException {
        Path p = Paths.get(System.getProperty("standin.dir", "target/standin"), "requests.log");
        return Files.exists(p) ? Files.readAllLines(p) : java.util.Collections.emptyList();
    }

    public static final class Request {
        public String method;
        String target;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        static Request read(InputStream in) throws IOException {
            String first = line(in);
            if (first == null || first.isEmpty()) return null;
            String[] p = first.split(" ");
            Request r = new Request();
            r.method = p[0];
            r.target = p.length > 1 ? p[1] : "/";
            for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                int i = h.indexOf(':');
                if (i > 0) r.headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            if (r.headers.containsKey("content-length")) {
                r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length")));
            } else if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; ) {
                    bos.write(in.readNBytes(n));
                    line(in);
                }
                line(in);
                r.body = bos.toByteArray();
            }
            return r;
        }

        private static String line(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            for (int c; (c = in.read()) != -1; ) {
                if (c == '\n') return sb.toString();
                if (c != '\r') sb.append((char) c);
            }
            return sb.length() == 0 ? null : sb.toString();
        }
    }
}
