package org.glassfish.grizzly.samples.ssl;

import java.io.IOException;

import org.glassfish.grizzly.filterchain.FilterChainBuilder;
import org.glassfish.grizzly.filterchain.TransportFilter;
import org.glassfish.grizzly.nio.transport.TCPNIOTransport;
import org.glassfish.grizzly.nio.transport.TCPNIOTransportBuilder;
import org.glassfish.grizzly.ssl.SSLFilter;
import org.glassfish.grizzly.utils.EchoFilter;

/**
 * The server side of the SSL echo (using grizzly): sends back what each client sends over TLS
 */
public class SSLEchoServer {
    private TCPNIOTransport transport;


    /**
     * Binds the SSL echo server to localhost:7777 and starts it
     * @throws IOException
     */
    public void start() throws IOException {
        FilterChainBuilder filterChainBuilder = FilterChainBuilder.stateless();
        filterChainBuilder.add(new TransportFilter());
        filterChainBuilder.add(new SSLFilter(SSLEchoClient.initializeSSL(), null));
        filterChainBuilder.add(new EchoFilter());

        transport = TCPNIOTransportBuilder.newInstance().build();
        transport.setProcessor(filterChainBuilder.build());
        transport.bind("localhost", 7777);
        transport.start();
    }


    public void stopServer() throws IOException {
        transport.shutdownNow();
    }


    public static void main(String[] args) throws IOException {
        SSLEchoServer server = new SSLEchoServer();
        server.start();
        System.out.println("Press enter to stop the server...");
        System.in.read();
        server.stopServer();
    }
}
