package com.fenrazo.gugulife.standin;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Paths;
import javax.net.ssl.HttpsURLConnection;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Part of the backend replacement. Registered in surefire (property "listener"): starts the stand-in server once per test JVM,
 * before any test, outside Robolectric's sandbox class loaders. The proxy properties themselves
 * come from the argLine, so if this server were not up, requests would fail (connection refused
 * at the proxy) instead of going anywhere else.
 */
public class StandInListener extends RunListener {
    private static StandInServer server;

    @Override
    public synchronized void testRunStarted(Description description) throws Exception {
        if (server != null) return;
        int port = Integer.getInteger("http.proxyPort", 0);
        try {
            server = StandInServer.start(port, Paths.get(System.getProperty("standin.dir", "target/standin")));
        } catch (Exception e) {
            System.err.println("[standin] could not start on 127.0.0.1:" + port + ": " + e);
            throw e;
        }
        System.out.println("[standin] proxy + stand-in backend on 127.0.0.1:" + server.port());
        // Robolectric (ConscryptMode ON, its default) puts Conscrypt first among the JVM's security
        // providers when a sandbox starts; the JDK's own TLS, which this server uses, then fails in
        // its class initialisation (Conscrypt's EC parameters reject binary curves). One handshake
        // now, before any sandbox exists, initialises it with the JDK's providers.
        warmUpTls(server.port());
    }

    /** one HTTPS request through the stand-in before any Robolectric sandbox exists (JSSE class init) */
    private static void warmUpTls(int port) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost/__warmup")
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
        c.getResponseCode(); // the handshake is what counts; the path has no route
        c.disconnect();
    }
}
