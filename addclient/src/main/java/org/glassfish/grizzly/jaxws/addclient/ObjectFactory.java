package org.glassfish.grizzly.jaxws.addclient;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the add and addResponse wrappers of the org.glassfish.grizzly.jaxws.addclient package.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /** Create an instance of {@link Add}     */
    public Add createAdd() {
        return new Add();
    }

    /** Create an instance of {@link AddResponse}     */
    public AddResponse createAddResponse() {
        return new AddResponse();
    }
}
