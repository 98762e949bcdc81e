/*
 * Edits a server-side file name as text and reports the chosen file to a listener. A value-help
 * event opens a CCServerFileSelector in an undecorated modeless popup that closes on an outside
 * click; when a file is picked there, its absolute path is stored, the popup closes and the
 * listener is told. A flush event reports the file built from the text as it stands, which may be
 * null.
 */
package org.daltenia.ccaddons.pbc;

import java.io.File;
import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * This component allows to capture file names on the server.
 * 
 */
@CCGenClass (expressionBase="#{d.CCServerFileField}")
public class CCServerFileField extends PageBeanComponent implements Serializable
{
    public interface IListener
    {
        public void reactOnFileSelection(File file);
    }
    
    private IListener m_listener;
    
    String m_fileName;
    
    boolean m_directoriesOnly = false;
    
    boolean m_editable = true;
    
    boolean m_enabled = true;
    
    String m_fieldBgpaint = null;
    
    String m_labelText;
    
    /***** methods **************************************************************************/
    
    public String getRootExpressionUsedInPage ()
    {
        return "#{d.CCServerFileField}";
    }
    
    // A null selectedFile leaves the current file name unchanged; the listener replaces any
    // earlier one.
    public void prepare ( File selectedFile, boolean directoriesOnly ,IListener listener )
    {
        m_listener = listener;
        m_directoriesOnly = directoriesOnly;
        if ( selectedFile != null )
            m_fileName = selectedFile.getAbsolutePath();
    }
    
    public boolean getEditable ()
    {
        return m_editable;
    }
    
    public void setEditable ( boolean value )
    {
        m_editable = value;
    }
    
    public boolean getEnabled ()
    {
        return m_enabled;
    }
    
    public void setEnabled ( boolean value )
    {
        m_enabled = value;
    }

    public String getFileName()
    {
        return m_fileName;
    }

    public void setFileName(String value)
    {
        m_fileName = value;
    }

    public String getFieldBgpaint()
    {
        return m_fieldBgpaint;
    }

    public void setFieldBgpaint(String fieldBgpaint)
    {
        m_fieldBgpaint = fieldBgpaint;
    }

    // Gives null when the text is null, empty or blank, so callers and the listener must handle no
    // file.
    public File getSelectedFile ()
    {
        File selectedFile = null;
        if ( m_fileName != null && m_fileName.trim().length() != 0 )
            selectedFile = new File(m_fileName);
        return selectedFile;
    }

    public void onFileNameAction ( ActionEvent event )
    {
        if ( event instanceof BaseActionEventValueHelp )
        {
            File selectedFile = getSelectedFile();
            CCServerFileSelector sfs = new CCServerFileSelector ();
            // The selector opens at the current file and is limited to directories when
            // m_directoriesOnly is set.
            sfs.prepare(selectedFile, m_directoriesOnly, new CCServerFileSelector.IListener ()
            {
                public void reactOnFileSelection(File file)
                {
                    // The field text is updated before the popup closes and before the listener
                    // runs, so the listener can already read the new name.
                    m_fileName = file.getAbsolutePath();
                    closePopup(sfs);
                    if ( m_listener != null )
                        m_listener.reactOnFileSelection(file);
                }
            } );
            ModelessPopup p = openModelessPopup(sfs, "", 400, 550, new DefaultModelessPopupListener (this, sfs));
            p.setCloseonclickoutside(true);
            p.setUndecorated(true);
        }
        else if ( event instanceof BaseActionEventFlush )
        {
            // the fileName is set automatically: direct evaluation of the fileName by the call back is possible
            File selectedFile = getSelectedFile();
            // By flush time the framework has already written the text through setFileName, so the
            // file matches what was typed.
            if ( m_listener != null )
                m_listener.reactOnFileSelection(selectedFile);
        }
    }
    
    public String getLabelText()
    {
        return m_labelText;
    }

    public void setLabelText(String value)
    {
        m_labelText = value;
    }
}
