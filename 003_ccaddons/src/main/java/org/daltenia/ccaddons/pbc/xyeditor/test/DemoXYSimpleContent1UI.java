/*
 * Demo page bean that loads the test layout XML into a CCXYEditor and reports editor events in the
 * status bar. Opening tab 1 turns the current XML tree into text in m_xml. The transfer action
 * parses that text, prepares the editor again with the new contents and returns to tab 0.
 */
package org.daltenia.ccaddons.pbc.xyeditor.test;

import java.io.Serializable;
import java.util.Set;

import org.daltenia.ccaddons.pbc.xyeditor.CCXYEditor;
import org.daltenia.ccaddons.pbc.xyeditor.logic.IXYContent;
import org.daltenia.ccaddons.pbc.xyeditor.logic.IXYContentRenderer;
import org.daltenia.ccaddons.pbc.xyeditor.logic.TestXYContentRenderer;
import org.daltenia.ccaddons.pbc.xyeditor.logic.XYTestLogic;
import org.daltenia.ccee.simplexml.SimpleXML;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass (expressionBase="#{d.DemoXYSimpleContent1UI}")
public class DemoXYSimpleContent1UI extends PageBean implements Serializable {

	private IListener m_listener;
	
	IXYContentRenderer m_xyRenderer = new TestXYContentRenderer();
	
	CCXYEditor m_xyEditor = new CCXYEditor ();
	
	XYTestLogic.ReadResult m_readResult;
	
	int m_tabValue = 0;
	
	String m_xml;
	
	public DemoXYSimpleContent1UI()
	{
		// A new XYTestLogic is used so that its layout counters start at zero.
		m_readResult = new XYTestLogic().readTextXml();
		// The listener only writes status bar messages: the selection count, content updates and
		// new elements.
		m_xyEditor.prepare(m_xyRenderer, m_readResult.xyContents, new CCXYEditor.IListener () {
			@Override
			public void reactOnSelected(Set<IXYContent> xyContents) {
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

	public String getPageName() {
		// The page and root expression must match the expressionBase in @CCGenClass.
		return "/org/daltenia/ccaddons/pbc/xyeditor/test/DemoXYSimpleContent1.xml";
	}
	public String getRootExpressionUsedInPage() {
		return "#{d.DemoXYSimpleContent1UI}";
	}
	
	public void prepare (IListener listener)
	{
		m_listener = listener;
	}
	
	
    public CCXYEditor getXyEditor()
    {
        return m_xyEditor;
    }

    public int getTabValue() {
    	return m_tabValue;
    }
    public void setTabValue(int value)
    {
    	m_tabValue = value;
    }
    
    public String getXml () {
    	return m_xml;
    }
    public void setXml(String value)
    {
    	m_xml = value;
    }
    
    public void onTabAction (ActionEvent event)
    {
    	// On each switch to tab 1, m_xml is regenerated from the tree, which replaces any text in
    	// it that was not transferred.
    	if (m_tabValue == 1)
    	{
    		m_xml = SimpleXML.createXML(m_readResult.topXmlElement);
    	}
    }
    public void onTransferXmlAction (ActionEvent event)
    {
    	// Parses the edited XML text and reloads the editor without a listener. m_readResult is
    	// replaced, so the XML tab shows the transferred tree.
    	XYTestLogic.ReadResult rr = new XYTestLogic().transferXmlIntoXYContent(m_xml);
    	// Replaced before the editor is prepared, so a later switch to tab 1 serialises the newly
    	// parsed tree.
    	m_readResult = rr;
    	m_xyEditor.prepare(m_xyRenderer, rr.xyContents, null);
    	m_tabValue = 0;
    }
    
    // Extends Serializable so that the listener kept in this page bean can be serialised along
    // with it.
    public static interface IListener extends Serializable
	{
		
	}

}
