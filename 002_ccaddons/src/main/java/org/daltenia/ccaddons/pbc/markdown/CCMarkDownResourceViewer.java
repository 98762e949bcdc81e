/*
 * Shows the text of a resource read from the classpath as UTF-8, with its size, resource path and
 * style variants taken from attribute references. Before each rendering, onBeforeRendering
 * compares the resource path with the cached one and reads the file again only when the path has
 * changed. getText then serves the cached text. Action events from the viewer are passed on
 * through delegateActionEvent.
 */
package org.daltenia.ccaddons.pbc.markdown;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.WebResourceClassloaderReader;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * The same expression is returned by getRootExpressionUsedInPage.
 */
@CCGenClass(expressionBase="#{d.CCMarkDownResourceViewer}")
public class CCMarkDownResourceViewer
	extends PageBeanComponentAsControlWithAction
	implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{	
	// attributes
	@attributeReference
	AttributeReferenceString m_heightRef = new AttributeReferenceString("100%");
	@attributeReference
	AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");
	@attributeReference
	AttributeReferenceString m_resourceRef = new AttributeReferenceString();
	@attributeReference
	AttributeReferenceString m_scrollpaneStylevariantRef = new AttributeReferenceString();
	@attributeReference
	AttributeReferenceString m_textpaneStylevariantRef = new AttributeReferenceString();
	
	/**
	 * Cache pair: m_currentText always holds the content read for m_currentResource, or null when
	 * that path is null.
	 */
	String m_currentText;
	String m_currentResource;
	
    public String getRootExpressionUsedInPage()
    {
    	return "#{d.CCMarkDownResourceViewer}";
    }

    public AttributeReferenceString getResourceRef()
	{
		return m_resourceRef;
	}

	public String getWidth()
	{
		return (String) m_widthRef.getValue();
	}

	public String getHeight()
	{
		return (String) m_heightRef.getValue();
	}
	
    public String getText()
    {
    	return m_currentText;
    }
    
    public String getTextpaneStylevariant()
    {
    	return (String) m_textpaneStylevariantRef.getValue();
    }
    
    public String getScrollpaneStylevariant()
    {
    	return (String) m_scrollpaneStylevariantRef.getValue();
    }

    @Override
    public void onBeforeRendering()
    {
    	String resource = (String) m_resourceRef.getValue();
    	// Reads only on a change of path: the same path on a later render skips the read, and a
    	// path that changes to null clears the text.
    	if (ValueManager.checkIfStringsAreEqual(resource, m_currentResource) == false)
    	{
    		m_currentResource = resource;
    		
    		m_currentText = null;
    		if (m_currentResource != null)
    		{
    			m_currentText = WebResourceClassloaderReader.readUTF8FileIntoString(m_currentResource, false);
    		}
    	}
    }
    
    public void onMDViewerAction(ActionEvent event)
    {
    	// The cast expects every event here to be a BaseActionEvent, and any other type throws
    	// ClassCastException.
    	delegateActionEvent(((BaseActionEvent)event).getEventInfo());
    }
}
