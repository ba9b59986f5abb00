/*
 * Calls the add service over SOAP from end to end. It publishes an AddServiceStub endpoint on a
 * free local port, builds a client proxy from its WSDL, checks two sums, then stops the endpoint.
 */
package org.glassfish.grizzly.jaxws.addclient;

import java.net.ServerSocket;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Service;

import org.glassfish.grizzly.jaxws.AddServiceStub;
import org.junit.Assert;
import org.junit.Test;

public class AddServiceTest {

    @Test
    public void testAddReturnsTheServiceSum() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port. The socket is closed before
        // publishing so that the endpoint can take that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String address = "http://localhost:" + port + "/add";
        Endpoint endpoint = Endpoint.publish(address, new AddServiceStub());
        try {
            AddService service = Service.create(new URL(address + "?wsdl"),
                    new QName("http://jaxws.grizzly.glassfish.org/", "AddService")).getPort(AddService.class);
            Assert.assertEquals(5, service.add(2, 3));
            // Checks that a negative result comes back intact: 7 + -11 = -4.
            Assert.assertEquals(-4, service.add(7, -11));
        } finally {
            endpoint.stop();
        }
    }
}
