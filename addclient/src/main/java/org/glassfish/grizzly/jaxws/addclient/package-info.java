/**
 * JAXB elements from this package default to the service namespace.
 */
@XmlSchema(namespace = "http://jaxws.grizzly.glassfish.org/")
package org.glassfish.grizzly.jaxws.addclient;

import javax.xml.bind.annotation.XmlSchema;
