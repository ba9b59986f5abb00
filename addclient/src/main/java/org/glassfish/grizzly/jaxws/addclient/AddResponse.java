/*
 * JAXB binding for the addResponse element, carrying the sum sent back by the add service.
 */
package org.glassfish.grizzly.jaxws.addclient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the addResponse wrapper: the sum.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addResponse", propOrder = {
    "_return"
})
public class AddResponse {

    // Named _return in Java because return is a keyword; the annotation maps it back to the XML
    // element return.
    @XmlElement(name = "return")
    protected int _return;
}
