/*
 * Declares the client contract for one remote operation that takes two ints and returns an int.
 * JAX-WS wraps each call in add and addResponse elements, bound to the Add and AddResponse
 * classes, and the parameter and result elements carry no namespace.
 */
package org.glassfish.grizzly.jaxws.addclient;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name and namespace identify the port type that proxies for this interface call.
 */
@WebService(name = "AddService", targetNamespace = "http://jaxws.grizzly.glassfish.org/")
@XmlSeeAlso({
    // Adds ObjectFactory's classes to the JAXB context that marshals the messages.
    ObjectFactory.class
})
public interface AddService {


    /**
     * 
     * @param value2
     * @param value1
     * @return
     *     returns int
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "add", targetNamespace = "http://jaxws.grizzly.glassfish.org/", className = "org.glassfish.grizzly.jaxws.addclient.Add")
    @ResponseWrapper(localName = "addResponse", targetNamespace = "http://jaxws.grizzly.glassfish.org/", className = "org.glassfish.grizzly.jaxws.addclient.AddResponse")
    public int add(
        @WebParam(name = "value1", targetNamespace = "")
        int value1,
        @WebParam(name = "value2", targetNamespace = "")
        int value2);

}
