/*
 * Saves a value received through a mobile link as a file on the server, at a path chosen in a
 * CCServerFileField. That field starts at the configured root directory. The value is either
 * hex-encoded bytes or plain text, and setting one through its action clears the other. Each
 * action also appends a file name when the field currently names a directory. onSaveAction first
 * asks for confirmation in a YES/NO popup when the target file already exists. saveExecute writes
 * the value and reports success in the status bar.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.CCServerFileField;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCMobileLinkFileSaver}")  
  
  //{CCGENCLASSSTART}
  //
  //   DO NOT MANUALLY CHANGE ANY CODE BETWEEN THESE TAGS
  //
  
  public class CCMobileLinkFileSaver extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
  
  //{CCGENCLASSEND}
  
  {
    
    // Root directory whose value becomes the file field's starting path once page bean
    // initialisation has finished.
    @attributeReference
    AttributeReferenceString m_rootDirectoryRef = new AttributeReferenceString();
    
    //CCServerFileField
    CCServerFileField m_serverFileField = new CCServerFileField ();
    
    //special attributes
    String m_mobileValue;
    // Only one of the two values is kept at a time: each mobile action clears the other one, and
    // saveExecute prefers the hex-encoded value.
    String m_mobileTextValue;
    // File name reported from the mobile side, appended to the directory in onMobileValueAction.
    String m_mobileFileName;
    
    //instantiateSubBeans-start
    //instantiateSubBeans-end
    
    //{CCGENMETHODSTART}
    
    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMobileLinkFileSaver}";
    }

    public CCServerFileField getServerFileField ()
    {
        return m_serverFileField;
    }
    
    //instanceMethods-start
    
    public CCMobileLinkFileSaver ()
    {
        m_serverFileField.setLabelText("File name");
    }

    @Override
    public void initializePageBeanFinished()
    {
        super.initializePageBeanFinished();
        // The root directory reference is read here, after the superclass has finished
        // initialising, rather than in the constructor.
        m_serverFileField.setFileName((String)m_rootDirectoryRef.getValue());
    }
    
    
    @Override
    public void onBeforeRendering()
    {
    }
    
    public boolean getEnabledSave () {
        // Saving is possible once either a binary or a text value has arrived.
        return m_mobileValue != null || m_mobileTextValue != null;
    }

    public String getMobileValue()
    {
        return m_mobileValue;
    }

    public void setMobileValue(String value)
    {
        m_mobileValue = value;
    }
    public String getMobileTextValue()
    {
        return m_mobileTextValue;
    }

    public void setMobileTextValue(String mobileTextValue)
    {
        m_mobileTextValue = mobileTextValue;
    }
    
    public void onMobileValueAction (ActionEvent event) {
        m_mobileTextValue = null;
        File f = new File(m_serverFileField.getFileName());
        if (f.isDirectory()) {
            // Joining with "/" can produce a doubled slash, such as "/data/" + "/" + "a.png"; the
            // replace turns this into "/data/a.png".
            String fileName = m_serverFileField.getFileName() + "/" + m_mobileFileName;
            fileName = fileName.replace ("//", "/");
            // A combined path that resolves outside the chosen directory, for example through
            // "../" in the mobile file name, is dropped and the field keeps the directory.
            if (!isInsideDirectory(f, new File(fileName)))
                return;
            m_serverFileField.setFileName(fileName);
        }
    }

    private static boolean isInsideDirectory(File dir, File file)
    {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/database/x" from matching base
            // "/data"; an IOException while resolving counts as outside.
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void onMobileTextValueAction (ActionEvent event) {
        m_mobileValue = null;
        File f = new File(m_serverFileField.getFileName());
        if (f.isDirectory()) {
            // Recorded text gets a generated name, "recorded_" followed by the current time in
            // milliseconds and ".txt"; this path is not checked against the directory.
            String fileName = m_serverFileField.getFileName() + "/recorded_" + System.currentTimeMillis() + ".txt";
            fileName = fileName.replace ("//", "/");
            m_serverFileField.setFileName(fileName);
        }
    }

    public String getMobileFileName()
    {
        return m_mobileFileName;
    }

    public void setMobileFileName(String value)
    {
        m_mobileFileName = value;
    }

    public void onSaveAction (ActionEvent event) {
        
        // in case file exist -> ask!
        if (FileManager.checkIfFileExists(m_serverFileField.getFileName(), true)) {
            // The popup does not block, so the method returns straight after it and the file is
            // written only from reactOnYes.
            YESNOPopup.createInstance("", 
                                      "File already exists - do you really want to overwrite the existing file?", 
                                      new YESNOPopup.IYesNoListener () {
                
                @Override
                public void reactOnYes()
                {
                    saveExecute ();
                }

                @Override
                public void reactOnNo()
                {
                }
             
            });
            
            
            return;
        }
        
        saveExecute ();
    }

    // Hex text is decoded into raw bytes before writing; otherwise the text value is written as
    // UTF-8. Either way the success message names the field's current path.
    protected void saveExecute()
    {
        if (m_mobileValue != null) {
            byte[] bytes = ValueManager.decodeHexString(m_mobileValue);
            FileManager.writeFile(m_serverFileField.getFileName(), bytes, true);
        } else {
            FileManager.writeUTF8File(m_serverFileField.getFileName(), m_mobileTextValue, true);
        }
        Statusbar.outputSuccess("Saved file " + m_serverFileField.getFileName());
    }
    
    
    //instanceMethods-end
    
    
    
    //instanceListeners-start
    //instanceListeners-end
    
    //{CCGENMETHODEND}
    
    //{CCGENLISTENERSTART}
    
    // for listeners
    
    public static interface IListener
    extends Serializable
    {
        
    }
    
    //{CCGENLISTENEREND}
    
    //additionalclasses-start
    //additionalclasses-end
    
  }
