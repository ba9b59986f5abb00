package org.glassfish.admin.ncli.metadata;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the org.glassfish.admin.ncli.metadata package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Create a new ObjectFactory that can be used to create new
     * instances of schema derived classes for package:
     * org.glassfish.admin.ncli.metadata
     */
    public ObjectFactory() {
    }

    /** Create an instance of {@link OptionDesc}     */
    public OptionDesc createOptionDesc() {
        // Each call returns a new, empty instance with nothing cached or shared, so the caller
        // owns it.
        return new OptionDesc();
    }

    /** Create an instance of {@link OverridingType}     */
    public OverridingType createOverridingType() {
        return new OverridingType();
    }

    /** Create an instance of {@link OperandDesc}     */
    public OperandDesc createOperandDesc() {
        return new OperandDesc();
    }

    /** Create an instance of {@link CommandDesc}     */
    public CommandDesc createCommandDesc() {
        // Through @XmlRegistry, JAXB finds the bound types via these factory methods, so removing
        // one can leave that type unknown to a context built from this package.
        return new CommandDesc();
    }
}
