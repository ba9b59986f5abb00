package org.glassfish.grizzly.samples;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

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
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void captureOutput() {
        stdout = System.out;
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
        } finally {
            server.stopServer();
        }
        Assert.assertTrue(out.toString().contains("Got the followong from server: [first]"));
        Assert.assertTrue(out.toString().contains("Got the followong from server: [second]"));
    }

    @Test(expected = AssertionError.class)
    public void testClientFailsWithoutServer() throws Exception {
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
        } finally {
            server.stopServer();
        }
        Assert.assertTrue(out.toString().contains("Got the followong from server: [first]"));
        Assert.assertTrue(out.toString().contains("Got the followong from server: [second]"));
    }

    @Test
    public void testAsyncEchoReachesClientFilterAfterFiveSeconds() throws Exception {
        FilterChainBuilder serverChain = FilterChainBuilder.stateless();
        serverChain.add(new TransportFilter());
        serverChain.add(new StringFilter());
        serverChain.add(new EchoFilterAsync());
        TCPNIOTransport server = TCPNIOTransportBuilder.newInstance().build();
        server.setProcessor(serverChain.build());
        int port = ((InetSocketAddress) server.bind("localhost", 0).getLocalAddress()).getPort();
        server.start();

        FilterChainBuilder clientChain = FilterChainBuilder.stateless();
        clientChain.add(new TransportFilter());
        clientChain.add(new StringFilter());
        clientChain.add(new ClientFilter());
        TCPNIOTransport client = TCPNIOTransportBuilder.newInstance().build();
        client.setProcessor(clientChain.build());
        client.start();
        try {
            Connection connection = client.connect("localhost", port).get(10, TimeUnit.SECONDS);
            long written = System.currentTimeMillis();
            connection.write("one");
            connection.write("two");
            Assert.assertTrue(waitFor("Server echo: one") - written >= 5000);
            Assert.assertTrue(waitFor("Server echo: two") - written >= 5000);
        } finally {
            client.shutdownNow();
            server.shutdownNow();
        }
    }

    // Returns the time at which the text was printed, failing if it isn't within 20 seconds.
    private long waitFor(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!out.toString().contains(text)) {
            Assert.assertTrue("no " + text, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        return System.currentTimeMillis();
    }
}
