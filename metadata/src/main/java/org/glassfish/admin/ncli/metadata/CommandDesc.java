package org.glassfish.admin.ncli.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the command-desc element: a command's name, its options, its operands and
 * what it overrides.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "option",
    "operand",
    "overriding"
})
@XmlRootElement(name = "command-desc")
public class CommandDesc {

    protected List<OptionDesc> option;
    protected List<OperandDesc> operand;
    protected OverridingType overriding;
    @XmlAttribute(name = "name")
    protected String name;

    /**
     * Gets the live list of the option property; add to it to add an option.
     */
    public List<OptionDesc> getOption() {
        if (option == null) {
            option = new ArrayList<OptionDesc>();
        }
        return this.option;
    }

    /**
     * Gets the live list of the operand property; add to it to add an operand.
     */
    public List<OperandDesc> getOperand() {
        if (operand == null) {
            operand = new ArrayList<OperandDesc>();
        }
        return this.operand;
    }

    public OverridingType getOverriding() {
        return overriding;
    }

    public void setOverriding(OverridingType value) {
        this.overriding = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
