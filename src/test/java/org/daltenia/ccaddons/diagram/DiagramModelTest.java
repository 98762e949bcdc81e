/*
 * Round-trips the diagram model through its XML form. A chart from the shared test data is edited,
 * marshalled and read back. A document declaring a DOCTYPE must fail to unmarshal. A repository
 * parsed from library XML resolves type sizes and per-language texts. The text printed by
 * TestLibraryProvider's main must read back into the same library that createTestLibary builds.
 */
package org.daltenia.ccaddons.diagram;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.daltenia.ccaddons.diagram.test.TestLibraryProvider;
import org.daltenia.ccaddons.diagram.util.DiagramJaxb;
import org.junit.jupiter.api.Test;

class DiagramModelTest
{
    @Test
    void chartSurvivesXml()
    {
        // lineChart holds shapes A and B joined by line l, so the line's target id can be checked
        // after reading back.
        Chart chart = DiagramTestData.lineChart();
        ChartShapeInstance csi = chart.findShapeInstance("A");
        csi.setX(5);
        csi.setTextAnchor(ENUMTextAnchor.BOTTOMCENTER);
        csi.setTextRelY(12);
        String xml = DiagramJaxb.marshalChart(chart);
        // The string checks pin the element names written, not just the values, so a renamed
        // element in the XML mapping fails here.
        assertTrue(xml.contains("<chart>"), xml);
        assertTrue(xml.contains("<textRelY>12</textRelY>"), xml);
        Chart read = DiagramJaxb.unmarshalChart(xml);
        assertEquals(5, read.findShapeInstance("A").getX());
        assertEquals(ENUMTextAnchor.BOTTOMCENTER, read.findShapeInstance("A").getTextAnchor());
        assertEquals("B", read.findLineInstance("l").getShapeInstanceIdTo());
    }

    @Test
    void xmlWithADoctypeIsRejected()
    {
        // assertThrows(Error.class) passes for any Error subclass, and fails if the unmarshaller
        // throws only an Exception or returns normally.
        assertThrows(Error.class, () -> DiagramJaxb.unmarshalChart("<?xml version=\"1.0\"?><!DOCTYPE chart [<!ENTITY x SYSTEM \"file:///etc/passwd\">]><chart>&x;</chart>"));
    }

    @Test
    void repositoryFindsTypesAndLocalTexts()
    {
        ShapeRepository repository = new ShapeRepository("<shapeLibrary><shapeType><shapeTypeId>T</shapeTypeId><defaultWidth>100</defaultWidth>"
            + "<literal><key>de</key><text>Kasten</text></literal><text>Box</text></shapeType></shapeLibrary>");
        ShapeType t = repository.getShapeType("T");
        assertEquals(100, t.getDefaultWidth());
        // The literal keyed "de" is expected for German, while English, having no literal, falls
        // back to the type's plain text "Box".
        assertEquals("Kasten", t.getLocalText(Locale.GERMAN));
        assertEquals("Box", t.getLocalText(Locale.ENGLISH));
        // An unknown type id is expected to give an empty collection rather than null or an
        // exception.
        assertTrue(repository.findShapeTypesOfSameGroup("X").isEmpty());
    }

    @Test
    void testLibraryIsPrintedInTheFormItIsReadFrom()
    {
        // The counts of the directly built old library fix the sizes that the printed library must
        // match.
        ShapeLibrary built = TestLibraryProvider.createTestLibary_old();
        assertEquals(3, built.getCategories().size());
        assertEquals(21, built.getShapeTypes().size());
        assertEquals(6, built.getLineTypes().size());
        // main writes to System.out, so the stream is swapped for a buffer and restored in
        // finally, which keeps later tests from writing into this buffer if main fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try
        {
            TestLibraryProvider.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        ShapeLibrary read = DiagramJaxb.unmarshalShapeLibrary(printed.toString());
        assertEquals(21, read.getShapeTypes().size());
        // Comparing the marshalled text of both libraries compares their whole content without
        // depending on equals in the model classes.
        assertEquals(DiagramJaxb.marshalShapeLibrary(read), DiagramJaxb.marshalShapeLibrary(TestLibraryProvider.createTestLibary()));
    }
}
