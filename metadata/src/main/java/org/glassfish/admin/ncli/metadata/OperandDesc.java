/*
 * JAXB binding for an operand-desc element, which holds an operand's name and type as XML
 * attributes. CommandDesc keeps a list of these.
 */
package org.glassfish.admin.ncli.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for operand-desc: a command's operand, by name and type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "operand-desc")
public class OperandDesc {

    /**
     * Both values are attributes, not child elements, so each stays null when its attribute is
     * absent.
     */
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "type")
    protected String type;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
