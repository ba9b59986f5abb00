package org.glassfish.grizzly.jaxws.addclient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the add request wrapper: the two values to sum.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "add", propOrder = {
    "value1",
    "value2"
})
public class Add {

    protected int value1;
    protected int value2;
}
