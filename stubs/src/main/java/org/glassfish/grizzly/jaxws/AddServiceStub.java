/*
 * Stand-in for the add web service, a server outside this project that AddService calls: it
 * sums the two values that it gets. Not the real service.
 */
package org.glassfish.grizzly.jaxws;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.Endpoint;

@WebService(name = "AddService", serviceName = "AddService", targetNamespace = "http://jaxws.grizzly.glassfish.org/")
public class AddServiceStub {

    public int add(@WebParam(name = "value1") int value1, @WebParam(name = "value2") int value2) {
        return value1 + value2;
    }


    /**
     * Publishes the stand-in at the address given as the first argument, such as
     * http://localhost:8080/add, until the process is stopped.
     */
    public static void main(String[] args) {
        Endpoint.publish(args[0], new AddServiceStub());
        System.out.println("Add service stand-in published at " + args[0]);
    }
}
