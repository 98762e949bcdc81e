/*
 * Edits a text file named by the fileName attribute. onBeforeRendering loads the file into m_text
 * whenever the name differs from the one last loaded, the page edits m_text through getText and
 * setText, and onSave writes it back as UTF-8, creating missing directories and reporting the
 * outcome in the status bar. m_currentFileName is the marker that ties these steps together.
 */
package org.daltenia.ccaddons.pbc.html;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.CCHtmlFileEditor}")

public class CCHtmlFileEditor 
       extends PageBeanComponentAsControlWithAction
       implements Serializable
{
    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");

    @attributeReference
    AttributeReferenceString m_fileNameRef = new AttributeReferenceString();
    
    /**
     * Name of the file whose content is in m_text; null means nothing is loaded, so the next
     * render reads the file.
     */
    String m_currentFileName = null;
    
    String m_text;
    
    public CCHtmlFileEditor()
    {
        super();
    }
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCHtmlFileEditor}";
    }

    public String getFileName()
    {
       return (String) m_fileNameRef.getValue();
    }
    
    public void setFileName(String value)
    {
        m_fileNameRef.setValue(value);
        // Clearing the marker forces a reload on the next render, even when the same name is set
        // again.
        m_currentFileName = null;
    }

    public String getText()
    {
      return m_text;
    }

    public void setText(String value)
    {
       m_text = value;
    }

    public void onSave(ActionEvent event)
    {
        try
        {
            FileManager.ensureDirectoryForFileExists(getFileName());
            FileManager.writeUTF8File(getFileName(), m_text, true);
            Statusbar.outputSuccess("Saved file " + getFileName());
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_INF, "Problem when saving file: " + getFileName(), t);
            Statusbar.outputError("Problem when saving file: " + getFileName(), ValueManager.getStackstraceString(t));
        }
    }
    
    @Override
    public void onBeforeRendering()
    {
        super.onBeforeRendering();
        
        // When the file name changes, the file is read again and any unsaved edits in m_text are
        // replaced.
        if (ValueManager.checkIfStringsAreEqual(m_currentFileName, getFileName())==false)
        {
            m_currentFileName = getFileName();
            m_text = FileManager.readUTF8File(m_currentFileName, false);
        }
    }
   
}
