/*
 * Shows the text of a resource named by an attribute reference, read through
 * WebResourceClassloaderReader. The text is cached together with the resource name it came from
 * and is read again before rendering only when that name changes. Viewer actions are passed on
 * unchanged to the owning page.
 */
package org.daltenia.ccaddons.pbc.markdown;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.WebResourceClassloaderReader;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.CCMarkDownResourceViewer}")
public class CCMarkDownResourceViewer extends PageBeanComponentAsControlWithAction implements Serializable,
        IPageBeanComponentAsControlImplicitlyCreateInstance
{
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
     * Cached text of m_currentResource; null when no resource is set.
     */
    String m_currentText;

    String m_currentResource;

    @Override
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
        // Reads again only when the name has changed, so repeated renders of the same resource do
        // not read it each time; a change to null clears the text without reading.
        if (!ValueManager.checkIfStringsAreEqual(resource, m_currentResource))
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
        // Forwards the event info of the viewer action to the owning page; the event must be a
        // BaseActionEvent for the cast to succeed.
        delegateActionEvent(((BaseActionEvent) event).getEventInfo());

    }
}
