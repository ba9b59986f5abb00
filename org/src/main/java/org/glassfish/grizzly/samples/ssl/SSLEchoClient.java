/*
 * Blocking test client that opens an SSL socket to port 7777 on localhost. It trusts a truststore
 * found on the classpath, or the platform's default trust when that resource is absent.
 * writeString sends one CRLF-terminated line and waits for a single reply line. run parks the
 * thread until stopSslClient sets the flag and notifies, then closes the socket. Apart from the
 * socket, the class holds a Grizzly filter that stores the connection and starts a handshake on
 * connect. It also has a static helper that builds an SSL engine configurator from classpath key
 * and trust stores.
 */
package org.glassfish.grizzly.samples.ssl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.glassfish.grizzly.Connection;
import org.glassfish.grizzly.EmptyCompletionHandler;
import org.glassfish.grizzly.filterchain.BaseFilter;
import org.glassfish.grizzly.filterchain.FilterChainContext;
import org.glassfish.grizzly.filterchain.NextAction;
import org.glassfish.grizzly.ssl.SSLContextConfigurator;
import org.glassfish.grizzly.ssl.SSLEngineConfigurator;
import org.glassfish.grizzly.ssl.SSLFilter;
import org.junit.Assert;

public class SSLEchoClient extends Thread {

    /**
     * Monitor that SendMessageFilter notifies once the handshake finishes. Callers that need the
     * handshake done wait on it.
     */
    public Object handshakeCompleted = new Object();
    /**
     * Static, so every instance shares the one connection last stored by handleConnect.
     */
    static Connection connection = null;
    
    /**
     * Field initializers run before the constructor body, so openSSLConnection already sees these
     * trust managers. A load failure throws IllegalStateException out of the constructor.
     */
    private TrustManager[] trustManagers = getTrustManager();

    SSLSocket sslSocket;

    /**
     * Read and written only while holding this object's monitor.
     */
    private boolean stopRequested = false;

    public SSLEchoClient() {
        openSSLConnection();
    }

    private void openSSLConnection() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key managers mean the client presents no certificate of its own.
            sc.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory socketFactory = sc.getSocketFactory();
            InetAddress hostAddress = InetAddress.getByName("localhost");
            // The socket connects here, but the TLS handshake starts lazily on the first read or
            // write.
            sslSocket = (SSLSocket) socketFactory.createSocket(hostAddress, 7777);
            sslSocket.setEnabledCipherSuites(sslSocket.getSupportedCipherSuites());

        } catch (Exception e) {
            e.printStackTrace();
            // The error is reported as a JUnit failure, and sslSocket may stay null.
            Assert.fail(e.getMessage());
        }
    }


    private TrustManager[] getTrustManager() {
        // Create a trust manager that validates certificate chains against ssltest-cacerts.jks,
        // or against the system's trusted certificates when that resource is absent
        try {
            KeyStore trustStore = null;
            final URL cacertsUrl = SSLEchoClient.class.getClassLoader().getResource("ssltest-cacerts.jks");
            if (cacertsUrl != null) {
                trustStore = KeyStore.getInstance("JKS");
                try (InputStream in = cacertsUrl.openStream()) {
                    trustStore.load(in, "changeit".toCharArray());
                }
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trustStore);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the trusted certificates", e);
        }
    }


    public void run() {
        // sleeping until external thread tells us to stop the echo client
        try {
            synchronized(this) {
                // The loop re-checks the flag, covering spurious wakeups and a stop requested
                // before this thread began waiting.
                while (!stopRequested) {
                    this.wait();
                }
            }
            
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the socket whether the wait ended normally or was
            // interrupted.
            System.out.println("Stopping transport...");

            try {
                sslSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("Stopped transport...");
        }
    }
    
    
    public void stopSslClient() {
        synchronized(this) {
            stopRequested = true;
            // Wakes the thread blocked in run so it sees the flag and closes the socket.
            this.notify();
        }
    }
    
    
    public void writeString(String str) throws IOException {
        BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(sslSocket.getOutputStream()));
        wr.write(str + "\r\n");
        wr.flush();
        BufferedReader rd = new BufferedReader(new InputStreamReader(sslSocket.getInputStream()));
        // Blocks until one full line arrives, and yields null if the server closes the stream
        // first.
        String line = rd.readLine();
        System.out.println("Got the followong from server: [" + line + "]");
    }


    /**
     * Grizzly filter for the connect and read events of an SSL client connection.
     */
    private class SendMessageFilter extends BaseFilter {
        private final SSLFilter sslFilter;


        public SendMessageFilter(SSLFilter sslFilter) {
            this.sslFilter = sslFilter;
        }


        /**
         * Stores the connection for later shutdown and starts the handshake asynchronously. It
         * returns the invoke action at once, so the connect event goes on without waiting for the
         * handshake.
         */
        @Override
        public NextAction handleConnect(final FilterChainContext ctx) throws IOException {
            // Save the connection for future shutdown
            connection = ctx.getConnection();

            // Perform handshake
            sslFilter.handshake(connection, new EmptyCompletionHandler<SSLEngine>() {
                @Override
                public void completed(SSLEngine result) {
                    // Let the client thread proceed... Unblocking it.
                    synchronized(handshakeCompleted) {
                        // Wakes one thread blocked in handshakeCompleted.wait(), and needs that
                        // monitor held to do so.
                        handshakeCompleted.notify();
                    }
                }
            });

            // just invoke the next filter..
            return ctx.getInvokeAction();
        }

        
        /**
         * Expects a decoded String, prints it, and stops the chain so no later filter handles the
         * echo.
         */
        @Override
        public NextAction handleRead(FilterChainContext ctx) throws IOException {
            String message = ctx.getMessage();
            System.out.println("Got echo message: \"" + message + "\"");
            return ctx.getStopAction();
        }
    }


    /**
     * Builds an engine configurator from classpath stores. Each store is set only when its
     * resource is found, otherwise system properties apply. The three false flags select server
     * mode and ask for no client authentication.
     */
    static SSLEngineConfigurator initializeSSL() {
        final SSLContextConfigurator sslContextConfig = new SSLContextConfigurator();
        final ClassLoader cl = SSLEchoClient.class.getClassLoader();
        // override system properties
        final URL cacertsUrl = cl.getResource("ssltest-cacerts.jks");
        if (cacertsUrl != null) {
            // getFile takes the URL path, so the store must exist as a plain file and not inside a
            // jar.
            sslContextConfig.setTrustStoreFile(cacertsUrl.getFile());
            sslContextConfig.setTrustStorePass("changeit");
        }
        // override system properties
        final URL keystoreUrl = cl.getResource("ssltest-keystore.jks");
        if (keystoreUrl != null) {
            sslContextConfig.setKeyStoreFile(keystoreUrl.getFile());
            sslContextConfig.setKeyStorePass("changeit");
        }
        
        return new SSLEngineConfigurator(sslContextConfig.createSSLContext(),
                false, false, false);
    }


}
