/*
 * Runs the echo samples in-process and checks what the clients print. Standard output is swapped
 * for an in-memory buffer before each test and restored afterwards. The assertions search that
 * buffer for the client's lines. Covered cases are plain and TLS echo, a client with no server, a
 * TLS client facing a certificate it must refuse, and asynchronous echoes that arrive no sooner
 * than five seconds after writing.
 */
package org.glassfish.grizzly.samples;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.glassfish.grizzly.Connection;
import org.glassfish.grizzly.filterchain.FilterChainBuilder;
import org.glassfish.grizzly.filterchain.TransportFilter;
import org.glassfish.grizzly.nio.transport.TCPNIOTransport;
import org.glassfish.grizzly.nio.transport.TCPNIOTransportBuilder;
import org.glassfish.grizzly.samples.echo.ClientFilter;
import org.glassfish.grizzly.samples.echo.EchoClient;
import org.glassfish.grizzly.samples.echo.EchoFilterAsync;
import org.glassfish.grizzly.samples.echo.EchoServer;
import org.glassfish.grizzly.samples.ssl.SSLEchoClient;
import org.glassfish.grizzly.samples.ssl.SSLEchoServer;
import org.glassfish.grizzly.utils.StringFilter;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class EchoTest {
    /**
     * JUnit 4 creates a new instance for each test, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void captureOutput() {
        stdout = System.out;
        // From here on, everything the client code prints goes into the buffer.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    @Test
    public void testPlainEcho() throws Exception {
        EchoServer server = new EchoServer();
        server.start();
        try {
            EchoClient client = new EchoClient();
            client.start();
            client.writeString("first");
            client.writeString("second");
            client.stopClient();
            // A client stopped right after start must still end its thread. join waits up to five
            // seconds, and isAlive shows whether the thread ended.
            EchoClient stoppedAtOnce = new EchoClient();
            stoppedAtOnce.start();
            stoppedAtOnce.stopClient();
            stoppedAtOnce.join(5000);
            Assert.assertFalse(stoppedAtOnce.isAlive());
        } finally {
            // Stopping in finally frees port 7777 for the next test even when an assertion fails.
            server.stopServer();
        }
        // The text must match the client's printed line character for character.
        Assert.assertTrue(out.toString().contains("Got the followong from server: [first]"));
        Assert.assertTrue(out.toString().contains("Got the followong from server: [second]"));
    }

    @Test(expected = AssertionError.class)
    public void testClientFailsWithoutServer() throws Exception {
        // No server is running here, so the test passes only if this constructor ends in an
        // AssertionError.
        new EchoClient();
    }

    @Test
    public void testSslEcho() throws Exception {
        SSLEchoServer server = new SSLEchoServer();
        server.start();
        try {
            SSLEchoClient client = new SSLEchoClient();
            client.start();
            client.writeString("first");
            client.writeString("second");
            client.stopSslClient();
            SSLEchoClient stoppedAtOnce = new SSLEchoClient();
            stoppedAtOnce.start();
            stoppedAtOnce.stopSslClient();
            stoppedAtOnce.join(5000);
            Assert.assertFalse(stoppedAtOnce.isAlive());
        } finally {
            server.stopServer();
        }
        Assert.assertTrue(out.toString().contains("Got the followong from server: [first]"));
        Assert.assertTrue(out.toString().contains("Got the followong from server: [second]"));
    }

    @Test(expected = SSLHandshakeException.class)
    public void testSslClientRefusesUnknownCertificate() throws Exception {
        // The server's key pair comes from untrusted-keystore.jks on the test classpath. The test
        // passes only if the client's write ends in SSLHandshakeException.
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("untrusted-keystore.jks")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Trust managers and the random source are null, so the defaults apply. This side only
        // presents a certificate, so only the key managers matter.
        context.init(keyManagers.getKeyManagers(), null, null);
        // Port 7777 is the port SSLEchoServer binds, which the TLS echo test shows SSLEchoClient
        // reaching.
        try (ServerSocket server = context.getServerSocketFactory().createServerSocket(7777)) {
            // Accepts on a background thread so that the client call on this thread can proceed.
            // It echoes one line back only if the handshake succeeds.
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    socket.getOutputStream().write((line + "\r\n").getBytes());
                } catch (IOException e) {
                    // the client refused the handshake
                }
            }).start();
            // The expected exception leaves the try block and closes the server socket, which also
            // ends any accept still blocked in the thread.
            new SSLEchoClient().writeString("hello");
        }
    }

    @Test
    public void testAsyncEchoReachesClientFilterAfterFiveSeconds() throws Exception {
        // StringFilter sits before EchoFilterAsync on the server and before ClientFilter on the
        // client, so both of those filters work on strings.
        FilterChainBuilder serverChain = FilterChainBuilder.stateless();
        serverChain.add(new TransportFilter());
        serverChain.add(new StringFilter());
        serverChain.add(new EchoFilterAsync());
        TCPNIOTransport server = TCPNIOTransportBuilder.newInstance().build();
        server.setProcessor(serverChain.build());
        // Port 0 lets the system pick a free port, which is then read back from the bound address.
        int port = ((InetSocketAddress) server.bind("localhost", 0).getLocalAddress()).getPort();
        server.start();

        FilterChainBuilder clientChain = FilterChainBuilder.stateless();
        clientChain.add(new TransportFilter());
        clientChain.add(new StringFilter());
        clientChain.add(new ClientFilter());
        TCPNIOTransport client = TCPNIOTransportBuilder.newInstance().build();
        client.setProcessor(clientChain.build());
        // The client transport is never bound; it is only started so that connect can run.
        client.start();
        try {
            Connection connection = client.connect("localhost", port).get(10, TimeUnit.SECONDS);
            // The timestamp is taken before the writes. Each echo must be seen at least 5000 ms
            // later: seen at written+5020 passes, seen at written+4990 fails.
            long written = System.currentTimeMillis();
            connection.write("one");
            connection.write("two");
            Assert.assertTrue(waitFor("Server echo: one") - written >= 5000);
            Assert.assertTrue(waitFor("Server echo: two") - written >= 5000);
        } finally {
            // Shutting down both transports in finally releases their threads and the port even
            // when a wait fails.
            client.shutdownNow();
            server.shutdownNow();
        }
    }

    // Returns the time at which the text was printed, failing if it isn't within 20 seconds.
    private long waitFor(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        // Polls every 20 ms, because the text is printed from transport threads, not from this
        // one.
        while (!out.toString().contains(text)) {
            Assert.assertTrue("no " + text, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        // This moment is at most about 20 ms after the print, and it is the value the five-second
        // checks compare against.
        return System.currentTimeMillis();
    }
}
