/*
 * Round-trips a command-desc document through JAXB. It unmarshals a fixed XML string and checks
 * every value, then marshals that object back to text, reads the text again and repeats the same
 * checks, so both reading and writing are covered.
 */
package org.glassfish.admin.ncli.metadata;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.Assert;
import org.junit.Test;

public class CommandDescTest {
    /**
     * Two options, one operand and an overriding element exercise both lists and the single child,
     * and the index checks below depend on the option order.
     */
    private static final String XML =
        "<command-desc name=\"create-jdbc-resource\">"
        + "<option name=\"enabled\" type=\"boolean\"/>"
        + "<option name=\"target\" type=\"string\"/>"
        + "<operand name=\"jndi_name\" type=\"string\"/>"
        + "<overriding name=\"create-resource\"/>"
        + "</command-desc>";

    @Test
    public void testReadAndWriteBack() throws Exception {
        JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
        // The cast holds because command-desc is the root element bound to CommandDesc.
        CommandDesc command = (CommandDesc) context.createUnmarshaller().unmarshal(new StringReader(XML));
        assertValues(command);

        StringWriter written = new StringWriter();
        context.createMarshaller().marshal(command, written);
        // The test compares the re-read object rather than the written text, so how the marshaller
        // formats the XML cannot affect the result.
        assertValues((CommandDesc) context.createUnmarshaller().unmarshal(new StringReader(written.toString())));
    }

    private static void assertValues(CommandDesc command) {
        Assert.assertEquals("create-jdbc-resource", command.getName());
        // getOption creates an empty list when no option was read, so a missing element would show
        // up here as size 0.
        Assert.assertEquals(2, command.getOption().size());
        Assert.assertEquals("enabled", command.getOption().get(0).getName());
        Assert.assertEquals("boolean", command.getOption().get(0).getType());
        Assert.assertEquals("target", command.getOption().get(1).getName());
        Assert.assertEquals("string", command.getOption().get(1).getType());
        Assert.assertEquals(1, command.getOperand().size());
        Assert.assertEquals("jndi_name", command.getOperand().get(0).getName());
        Assert.assertEquals("string", command.getOperand().get(0).getType());
        // getOverriding returns null when no overriding element was read, and this call would then
        // throw a NullPointerException.
        Assert.assertEquals("create-resource", command.getOverriding().getName());
    }
}
