/*
 * Round-trips a runtime style sheet through its XML form and reads the editor configuration. A
 * variable is written as a var element with n and v attributes and read back with its value. Empty
 * or malformed XML yields a sheet without variables rather than an exception.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RuntimeStyleTest
{
    @Test
    void styleSheetVariablesAsXml()
    {
        RuntimeStyleSheet rss = new RuntimeStyleSheet();
        RuntimeStyleSheetVariable v = new RuntimeStyleSheetVariable();
        v.setName("AAA");
        v.setValue("BBB");
        rss.getVariables().add(v);
        String xml = RuntimeStyleLogic.marshalStyleSheet(rss);
        // Blanks are removed before comparing, so the check does not depend on the spacing the
        // marshaller writes between attributes.
        assertTrue(xml.replace(" ", "").contains("<varn=\"AAA\"v=\"BBB\"/>"), xml);
        assertEquals("BBB", RuntimeStyleLogic.unmarshalStyleSheet(xml).getVariables().get(0).getValue());
        assertTrue(RuntimeStyleLogic.unmarshalStyleSheet("").getVariables().isEmpty());
        assertTrue(RuntimeStyleLogic.unmarshalStyleSheet("<broken").getVariables().isEmpty());
        // without a configuration in the stream store the shipped one is read
        RuntimeStyleEditorConfig config = RuntimeStyleLogic.readConfig();
        assertFalse(config.getItems().isEmpty());
        assertEquals(ENUMVariableType.COLOR, config.getItems().get(0).getType());
    }
}
