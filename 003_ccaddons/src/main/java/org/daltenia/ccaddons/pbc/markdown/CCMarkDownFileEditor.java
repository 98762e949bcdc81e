/*
 * Edits one UTF-8 text file named by an attribute reference. Before each render the file is read
 * into m_text whenever the bound name differs from the one last loaded. Edits stay in m_text until
 * onSave writes them back, creating the directory first when needed.
 */
package org.daltenia.ccaddons.pbc.markdown;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCMarkDownFileEditor}")

public class CCMarkDownFileEditor extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{
    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString();
    
    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString ("100%");
    
    @attributeReference
    AttributeReferenceString m_fileNameRef = new AttributeReferenceString ();
    
    // Name of the file whose content is in m_text; null means nothing is loaded yet, so the next
    // render reads the file.
    String m_currentFileName = null;
    
    String m_text;
    
    public CCMarkDownFileEditor ()
    {
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMarkDownFileEditor}";
    }
    
    
    public String getFileName ()
    {
        return (String)m_fileNameRef.getValue();
    }
    
    public void setFileName (String value)
    {
        m_fileNameRef.setValue(value);
        // Clearing the loaded name forces a reread on the next render, even when the same name is
        // set again.
        m_currentFileName = null;
    }
    
    public String getText ()
    {
        return m_text;
    }
    
    public void setText (String value)
    {
        m_text = value;
    }
    
    public void onSave (ActionEvent event)
    {
        try 
        {
            FileManager.ensureDirectoryForFileExists(getFileName());
            FileManager.writeUTF8File(getFileName(), m_text, true);
            Statusbar.outputSuccess("Saved file "+getFileName());
        } catch (Throwable t)
        {
            CLog.L.log(CLog.LL_INF, "Problem when saving file: "+getFileName(), t);
            Statusbar.outputError("Problem when saving file: "+getFileName(), ValueManager.getStackstraceString(t));
        }
        
    }

    @Override
    public void onBeforeRendering() 
    {
        super.onBeforeRendering();
        // A reload replaces m_text, so unsaved edits are dropped when the file name changes.
        if (!ValueManager.checkIfStringsAreEqual(m_currentFileName, (String)m_fileNameRef.getValue()))
        {
            m_currentFileName = (String)m_fileNameRef.getValue();
            m_text = FileManager.readUTF8File(m_currentFileName, false);
        }
    }

}
