/*
 * Tests the XY layout editor and its helper logic in a headless session. The editor is prepared
 * with a renderer and the generated test contents, and its alignment actions move the selected
 * contents. XYLogic grows a parent to fit its children and maps a child's position onto the paint
 * area through the parent's and the page's margins. XYSimpleContent completes a font string with a
 * default size, and the report demo converts between XML and contents across its tabs.
 */
package org.daltenia.ccaddons.pbc.xyeditor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.xyeditor.logic.IXYContent;
import org.daltenia.ccaddons.pbc.xyeditor.logic.TestXYContent;
import org.daltenia.ccaddons.pbc.xyeditor.logic.TestXYContentRenderer;
import org.daltenia.ccaddons.pbc.xyeditor.logic.XYLogic;
import org.daltenia.ccaddons.pbc.xyeditor.logic.XYMargin;
import org.daltenia.ccaddons.pbc.xyeditor.logic.XYTestLogic;
import org.daltenia.ccaddons.pbc.xyeditor.test.DemoXYSimpleContent1UI;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class XYEditorTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @Test
    void editorAlignsTheSelectedContents()
    {
        CCXYEditor editor = (CCXYEditor) session.get("#{d.CCXYEditor}");
        List<IXYContent> contents = XYLogic.createTestContent();
        editor.prepare(new TestXYContentRenderer(), contents, null);
        // The generated test content shows as 20 content nodes in the editor.
        assertEquals(20, editor.getContent().getContentNodes().size());
        IXYContent a = contents.get(0), b = contents.get(1);
        a.setX(10);
        a.setWidth(50);
        b.setX(30);
        b.setWidth(20);
        // Right align: a ends at 10+50=60, so b of width 20 moves to 60-20=40; left align then
        // puts b back at a's x, 10.
        editor.selectXYContents(Set.of(a, b));
        session.invoke("#{d.CCXYEditor.onRightAlignAction}");
        assertEquals(40, b.getX());
        session.invoke("#{d.CCXYEditor.onLeftAlignAction}");
        assertEquals(10, b.getX());
        assertTrue(editor.checkIfContentIsSelected(a));
    }

    @Test
    void coordinateSystemsGrowAndMarginsShift()
    {
        TestXYContent parent = new TestXYContent(null, true);
        parent.setWidth(100);
        parent.setHeight(50);
        TestXYContent child = new TestXYContent(parent, true);
        child.setX(80);
        child.setY(10);
        child.setWidth(50);
        child.setHeight(60);
        // The parent grows to the child's far edges: 80+50=130 wide and 10+60=70 high.
        XYLogic.drillUpSizes(parent);
        assertEquals(130, parent.getWidth());
        assertEquals(70, parent.getHeight());
        // a child's place on the paint area adds the parent's position and margin and the page margin
        parent.setX(20);
        // A margin string is left;top, so 5;7 adds 5 to x and 7 to y, and the page margin 10;3
        // adds 10 and 3 more.
        parent.getAttributes().put("margin", "5;7");
        XYLogic.XYCoordinate xy = XYLogic.calculateXYCoordinateFromContentToPaintArea(child, new XYMargin("10;3"));
        assertEquals(80 + 20 + 5 + 10, xy.getX());
        assertEquals(10 + 0 + 7 + 3, xy.getY());
        // A null margin string gives zero margins.
        assertEquals(0, new XYMargin(null).getLeft());
    }

    @Test
    void simpleContentAddsTheDefaultFontSize()
    {
        XYSimpleContent sc = (XYSimpleContent) session.get("#{d.XYSimpleContent}");
        TestXYContent content = new TestXYContent(null, true);
        content.getAttributes().put("font", "bold");
        sc.prepare(content);
        // A font without a size gets ";size:" and the default size appended; a font that names its
        // own size is returned unchanged.
        sc.setDefaultFontSize(12);
        assertEquals("bold;size:12", session.get("#{d.XYSimpleContent.font}"));
        content.getAttributes().put("font", "size:9");
        assertEquals("size:9", sc.getFont());
    }

    @Test
    void reportDemoReadsAndAppliesXml()
    {
        DemoXYSimpleContent1UI demo = (DemoXYSimpleContent1UI) session.get("#{d.DemoXYSimpleContent1UI}");
        // The demo starts with four contents, and the XML tab, value 1, renders them as XML
        // holding the report title.
        assertEquals(4, demo.getXyEditor().getXyContents().size());
        session.set("#{d.DemoXYSimpleContent1UI.tabValue}", "1");
        session.invoke("#{d.DemoXYSimpleContent1UI.onTabAction}");
        assertTrue(demo.getXml().contains("Monthly report"));

        // Each child of the root becomes a content. The first takes the root width 600, and the
        // second starts below it at the first's height, 40.
        XYTestLogic.ReadResult rr = new XYTestLogic().transferXmlIntoXYContent("<r width='600'><title height='40'/><body/></r>");
        assertEquals(2, rr.xyContents.size());
        assertEquals(600, rr.xyContents.get(0).getWidth());
        assertEquals(40, rr.xyContents.get(1).getY());
        session.set("#{d.DemoXYSimpleContent1UI.xml}", "<r width='600'><title height='40'/><body/></r>");
        // The transfer replaces the editor's contents with the two parsed ones and switches back
        // to tab 0.
        session.invoke("#{d.DemoXYSimpleContent1UI.onTransferXmlAction}");
        assertEquals(2, demo.getXyEditor().getXyContents().size());
        assertEquals(0, demo.getTabValue());
        // the XML tab now shows the transferred content
        session.set("#{d.DemoXYSimpleContent1UI.tabValue}", "1");
        session.invoke("#{d.DemoXYSimpleContent1UI.onTabAction}");
        assertFalse(demo.getXml().contains("Monthly report"), demo.getXml());
    }
}
