/*
 * Demo page bean that shows a simple XML editor filled with test metadata and test XML, and counts
 * how often the editor reports an XML update. The editor is prepared once in the constructor, and
 * its listener writes into this bean's counter, which the page can read through getChangeCounter.
 */
package org.daltenia.ccaddons.pbc.simplexml.test;

import java.io.Serializable;
import java.util.Set;

import org.daltenia.ccaddons.pbc.simplexml.CCSimpleXMLEditor;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLLogic;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaData;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass (expressionBase="#{d.DemoSimpleXMLEditor1UI}")
public class DemoSimpleXMLEditor1UI extends PageBean implements Serializable {
	
	// Incremented by the editor listener on each reactOnXmlUpdate; element creation and selection
	// leave it unchanged.
	int m_changeCounter = 0;
	
	public int getChangeCounter() {
		return m_changeCounter;
	}
	public void setChangeCounter(int value) {
		m_changeCounter = value;
	}
	
	public interface IListener extends Serializable {
		
	}

	CCSimpleXMLEditor m_sxmlEditor = new CCSimpleXMLEditor();
	
	private IListener m_listener;
	
    public DemoSimpleXMLEditor1UI() {
    	SXMLMetaData md = SXMLLogic.createTestMetaData();
    	String xml = SXMLLogic.createTestXML();
    	// The anonymous listener is an inner class, so it holds a reference to this bean and
    	// changes m_changeCounter directly.
    	m_sxmlEditor.prepare(md, xml, new CCSimpleXMLEditor.DefaultListener() {
			@Override
			public void reactOnXMLElementCreated(SimpleXMLElement xmlElement) {
			}
			@Override
			public void reactOnSelection(Set<SimpleXMLElement> xmlElements) {
			}
			@Override
			public void reactOnXmlUpdate() {
				m_changeCounter++;
			}
		});
    }

    /**
     * Page name for JSF navigation.
     */
    public String getPageName() {
        return "/org/daltenia/ccaddons/pbc/simplexml/test/DemoSimpleXMLEditor1.xml";
    }
    
    /**
     * root expression (starting with #{} which is used for finding this object at runtime
     */
    public String getRootExpressionUsedInPage() {
        // Same expression as the expressionBase in the CCGenClass annotation on this class.
        return "#{d.DemoSimpleXMLEditor1UI}";
    }

    public void prepare(IListener listener)
    {
        // Only stores the listener; it is not passed on to the editor.
        m_listener = listener;
    }


	/**
	 * @return the sxmlEditor
	 */
	public CCSimpleXMLEditor getSxmlEditor() {
		return m_sxmlEditor;
	}

    
}
