package org.daltenia.ccaddons.pbc.simplexml;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLLogic;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaData;
import org.daltenia.ccaddons.pbc.simplexml.test.DemoSimpleXMLEditor1UI;
import org.daltenia.ccee.simplexml.SimpleXML;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class SimpleXMLEditorTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    SXMLMetaData md = SXMLLogic.createTestMetaData();

    static final String XML = "<document><header><text value=\"a\"/><text value=\"b\"/><text value=\"c\"/></header></document>";

    CCSimpleXMLEditorTree.TreeNode node(CCSimpleXMLEditorTree tree, int... path)
    {
        CCSimpleXMLEditorTree.TreeNode n = (CCSimpleXMLEditorTree.TreeNode) tree.getTree().getRootNode();
        for (int i : path)
            n = (CCSimpleXMLEditorTree.TreeNode) n.getChildNodes().get(i);
        return n;
    }

    @Test
    void treeEditsTheXml()
    {
        CCSimpleXMLEditorTree tree = (CCSimpleXMLEditorTree) session.get("#{d.CCSimpleXMLEditorTree}");
        List<String> updates = new ArrayList<String>();
        tree.prepare(md, SimpleXML.parseXML(XML, true), new CCSimpleXMLEditorTree.DefaultListener()
        {
            public void reactOnXmlUpdate()
            {
                updates.add("update");
            }
        });
        assertEquals(SimpleXML.createXML(SimpleXML.parseXML(XML, true)), SimpleXML.createXML(tree.getSimpleXml()));
        // the context menu of the last text offers "Add behind"
        CCSimpleXMLEditorTree.TreeNode last = node(tree, 0, 0, 2);
        tree.getTree().deselectCurrentSelection();
        tree.getTree().selectItem(last);
        last.processTREENDOEAction(new BaseActionEventPopupMenuItem(new UIComponent(), "ADDBEHIND:text"));
        assertEquals(4, tree.getSimpleXml().getSubElements().get(0).getSubElements().size());
        assertEquals(List.of("update"), updates);
        // a header cannot become the child of a text: error, tree unchanged
        String before = SimpleXML.createXML(tree.getSimpleXml());
        tree.getTree().deselectCurrentSelection();
        tree.getTree().selectItem(node(tree, 0, 0));
        node(tree, 0, 0, 1).processTREENDOEAction(new BaseActionEventDrop(new UIComponent(), "x", 80, 80));
        assertEquals(before, SimpleXML.createXML(tree.getSimpleXml()));
        assertTrue(session.getMessages().get(0).startsWith("ERROR: Problem moving node"));
        // a text moved behind another text
        tree.getTree().deselectCurrentSelection();
        tree.getTree().selectItem(node(tree, 0, 0, 0));
        node(tree, 0, 0, 1).processTREENDOEAction(new BaseActionEventDrop(new UIComponent(), "x", 20, 80));
        assertEquals("b", tree.getSimpleXml().getSubElements().get(0).getSubElements().get(0).getValue("value"));
        assertEquals("a", tree.getSimpleXml().getSubElements().get(0).getSubElements().get(1).getValue("value"));
        // a text that does not parse keeps the editor; once corrected, it is taken into the tree
        tree.setViewMode(1);
        tree.onViewModeAction(null);
        tree.setTextAreaXML("<document><header>");
        tree.setViewMode(0);
        tree.onViewModeAction(null);
        assertTrue(tree.isXMLShownAsText());
        tree.setTextAreaXML("<document><header/></document>");
        tree.setViewMode(0);
        tree.onViewModeAction(null);
        assertEquals(0, tree.getSimpleXml().getSubElements().get(0).getSubElements().size());
    }

    @Test
    void attributeGrid()
    {
        CCSimpleXMLEditorAttributes attributes = (CCSimpleXMLEditorAttributes) session.get("#{d.CCSimpleXMLEditorAttributes}");
        SimpleXMLElement e = new SimpleXMLElement("text");
        e.setValue("border", "1px");
        e.setValue("value", "v");
        e.setValue("zz", "z");
        List<String> updates = new ArrayList<String>();
        attributes.prepare(e, new SXMLLogic(md), () -> updates.add("update"));
        assertEquals("value", session.get("#{d.CCSimpleXMLEditorAttributes.grid.items[0].attributeName}"), "sorted by sort order");
        assertEquals("zz", session.get("#{d.CCSimpleXMLEditorAttributes.grid.items[2].attributeName}"), "an attribute without metadata still has a row");
        session.set("#{d.CCSimpleXMLEditorAttributes.grid.items[0].attributeValue}", "");
        assertNull(e.getValue("value"));
        assertEquals(List.of("update"), updates);
        session.invoke("#{d.CCSimpleXMLEditorAttributes.grid.items[0].onFieldAction}", new BaseActionEventDrop(new UIComponent(), "CCSXMLEDITORVALUE:abc", 0, 0));
        assertEquals("abc", e.getValue("value"));
        // the border has a value help provider: its popup sets the attribute on OK
        session.invoke("#{d.CCSimpleXMLEditorAttributes.grid.items[1].onFieldAction}", new BaseActionEventValueHelp(new UIComponent()));
        assertEquals(1, session.getPopups().size());
    }

    @Test
    void metaDataLabelsAndMultiSelection()
    {
        SXMLLogic logic = new SXMLLogic(md);
        SimpleXMLElement header = new SimpleXMLElement("header");
        header.setValue("name", "H");
        assertEquals("Header - H", logic.getTextForXMLElement(header));
        SimpleXMLElement a = new SimpleXMLElement("text");
        a.setValue("x", "1");
        a.setValue("y", "2");
        SimpleXMLElement b = new SimpleXMLElement("text");
        b.setValue("x", "1");
        MultiXMLElement multi = new MultiXMLElement(new LinkedHashSet<SimpleXMLElement>(List.of(a, b)));
        assertEquals(Set.of("x"), multi.getValueMap().keySet());
        assertEquals("1", multi.getValue("x"));
        b.setValue("x", "2");
        assertTrue(Set.of("[1],[2]", "[2],[1]").contains(multi.getValue("x")));
        multi.setValue("x", "3");
        assertEquals("3", a.getValue("x"));
        assertEquals("3", b.getValue("x"));
    }

    @Test
    void combinedEditorAndDemo()
    {
        CCSimpleXMLEditor editor = (CCSimpleXMLEditor) session.get("#{d.CCSimpleXMLEditor}");
        List<String> events = new ArrayList<String>();
        editor.prepare(md, XML, new CCSimpleXMLEditor.DefaultListener()
        {
            public void reactOnXmlUpdate()
            {
                events.add("update");
            }
        });
        assertEquals(true, session.get("#{d.CCSimpleXMLEditor.renderedAttributeArea}"));
        assertEquals("document", editor.getAttributesUI().getTagName());
        session.set("#{d.CCSimpleXMLEditor.attributesUI.grid.items[0].attributeValue}", "T");
        assertEquals(List.of("update"), events);
        assertTrue(editor.getXml().contains("title=\"T\""));
        DemoSimpleXMLEditor1UI demo = (DemoSimpleXMLEditor1UI) session.get("#{d.DemoSimpleXMLEditor1UI}");
        session.set("#{d.DemoSimpleXMLEditor1UI.sxmlEditor.attributesUI.grid.items[0].attributeValue}", "New");
        assertEquals(1, session.get("#{d.DemoSimpleXMLEditor1UI.changeCounter}"));
        assertEquals(1, demo.getChangeCounter());
    }

    @Test
    void tabLayout()
    {
        CCSimpleXMLEditorTabLayout tabs = (CCSimpleXMLEditorTabLayout) session.get("#{d.CCSimpleXMLEditorTabLayout}");
        List<ComponentNode> nodes = tabs.getDynContentTabbedPane().getContentNodes();
        assertEquals(2, nodes.size());
        assertEquals("Layout", nodes.get(0).getAttributeValue("text"));
        assertFalse(tabs.getTreeUI().getWithHeader());
        assertFalse(tabs.getAttributesUI().getWithHeader());
        assertSame(tabs.getAttributesUI(), nodes.get(1).getSubNodes().get(0).getAttributeValue("pagebeanbinding"));
    }
}
