package org.glassfish.grizzly.samples.echo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.glassfish.grizzly.Connection;
import org.junit.Assert;

/**
 * The client side of the echo (using grizzly)
 */
public class EchoClient extends Thread {
    public Connection connection = null;
    
    Socket plainSocket;

    private boolean stopRequested = false;
    
    
    /**
     * Initiates an echo client
     * @throws IOException
     * @throws ExecutionException
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public EchoClient() throws IOException, ExecutionException, InterruptedException, TimeoutException {
        openPlainConnection();
    }


    /**
     * Opens a plain TCP connection using the native java API
     */
    private void openPlainConnection() {
        // creating
        plainSocket = new Socket();
        try {
            // creating java socket address of the echo server
            InetAddress hostAddress = InetAddress.getByName("localhost");
            SocketAddress socketAddress = new InetSocketAddress(hostAddress, 7777);
            
            // connecting
            plainSocket.connect(socketAddress, 10000);
        } catch (IOException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    
    public void writeString(String str) throws IOException {
        BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(plainSocket.getOutputStream()));
        wr.write(str + "\r\n");
        wr.flush();
        BufferedReader rd = new BufferedReader(new InputStreamReader(plainSocket.getInputStream()));
        String line = rd.readLine();
        System.out.println("Got the followong from server: [" + line + "]");
    }


    public void stopClient() {
        synchronized(this) {
            stopRequested = true;
            this.notify();
        }
    }


    public void run() {
        // sleeping until external thread tells us to stop the echo client
        try {
            synchronized(this) {
                while (!stopRequested) {
                    this.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                plainSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
