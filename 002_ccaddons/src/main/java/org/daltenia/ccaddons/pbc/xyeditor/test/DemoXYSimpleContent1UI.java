/*
 * Backs a demo page in which an XY editor shows contents read from an XML document, and the same
 * document can be edited as text and read back in. The constructor reads the initial XML once and
 * prepares the editor with a listener that writes selection, content and new-element events to the
 * status bar. Selecting tab 1 and firing the tab action writes the current element tree out as
 * text into the XML property. The transfer action parses that text into a new tree and contents,
 * re-prepares the editor with them and returns to tab 0.
 */
package org.daltenia.ccaddons.pbc.xyeditor.test;

import java.io.Serializable;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.xyeditor.CCXYEditor;
import org.daltenia.ccaddons.pbc.xyeditor.logic.IXYContent;
import org.daltenia.ccaddons.pbc.xyeditor.logic.IXYContentRenderer;
import org.daltenia.ccaddons.pbc.xyeditor.logic.TestXYContentRenderer;
import org.daltenia.ccaddons.pbc.xyeditor.logic.XYTestLogic;
import org.daltenia.ccee.simplexml.SimpleXML;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.PageBean;

/**
 * Page bean for dialog /org/daltenia/ccaddons/pbc/xyeditor/test/DemoXYSimpleContent1.xml
 */
@CCGenClass(expressionBase="#{d.DemoXYSimpleContent1UI}")
public class DemoXYSimpleContent1UI extends PageBean implements Serializable {

    /**
     * Listener registered from outside in view.
     */
    public static interface IListener extends Serializable {
    }

    /*
     * References to renderer and editor 
     */
    IXYContentRenderer       m_xyRenderer    = new TestXYContentRenderer();
    CCXYEditor               m_xyEditor      = new CCXYEditor();
    /**
     * Holds the parsed element tree and the XY contents built from it; it is replaced as a whole
     * by a transfer, so the XML tab renders the tree from the latest read or transfer.
     */
    XYTestLogic.ReadResult   m_readResult;
    
    /**
     * Constructor
     */
    public DemoXYSimpleContent1UI() {
        // read the initial xml into XY elements
        m_readResult    =  new XYTestLogic().readTextXml();
        // prepare the XY editor with the first content
        m_xyEditor.prepare(m_xyRenderer, m_readResult.xyContents, new CCXYEditor.IListener () {

            @Override
            public void reactOnSelected(Set<IXYContent> xyContents) {
                // Reports only the number of selected contents, e.g. three selected contents give
                // "Selection: 3".
                Statusbar.outputMessage("Selection: "+xyContents.size());
            }

            @Override
            public void reactOnContentUpdate() {
                Statusbar.outputMessage("Content update.");
            }

            @Override
            public void reactOnNewXMLElement(SimpleXMLElement parent, SimpleXMLElement newChild) {
                Statusbar.outputMessage("New XML element.");
            }
            
        });
    }


    /**
     * General page stuff
     */
    public String getPageName() {
        return "/org/daltenia/ccaddons/pbc/xyeditor/test/DemoXYSimpleContent1.xml";
    }
    public String getRootExpressionUsedInPage() {
        return "#{d.DemoXYSimpleContent1UI}";
    }
    private IListener m_listener;
    public void prepare (IListener listener) {
        m_listener      = listener;
    }

    /**
     * Getter methods
     */
    public CCXYEditor getXyEditor() {
        return m_xyEditor;
    }    
    public int getTabValue () {
        return m_tabValue;
    }

    /**
     * General view stuff
     */
    int     m_tabValue  = 0;
    public void setTabValue (int value) {
        m_tabValue  = value;
    }
    
    
    /**
     * XML stuff 
     */
    String  m_xml;
    public String getXml () {
        return m_xml;
    }
    public void setXml (String value) {
        m_xml   = value;
    }
    
    public void onTabAction (ActionEvent event) {
        // The text is regenerated only when tab 1 is the current tab, so it reflects the tree at
        // the moment that tab is shown; on tab 0 the XML property is left as it was.
        if (m_tabValue == 1) {
            m_xml    = SimpleXML.createXML(m_readResult.topXmlElement);
        }
    }
    
    public void onTransferXmlAction (ActionEvent event) {
        // The previous read result is replaced only after this call returns, so a parse that
        // throws leaves the current tree and editor contents in place.
        XYTestLogic.ReadResult rr = new XYTestLogic().transferXmlIntoXYContent(m_xml);
        m_readResult    = rr;
        // Unlike the constructor, this passes null instead of a listener.
        m_xyEditor.prepare(m_xyRenderer, rr.xyContents, null);
        // Returns the view to tab 0 after the editor has been re-prepared.
        m_tabValue  = 0;
    }
}
