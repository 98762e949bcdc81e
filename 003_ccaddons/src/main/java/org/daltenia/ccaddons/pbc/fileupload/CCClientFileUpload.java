package org.daltenia.ccaddons.pbc.fileupload;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Upload of files from the client into a server directory ("serverdirectory"). The upload area
 * shows "textwhenempty" while nothing is uploaded. Each file is stored under its base name in the
 * directory; the action listener then receives "fileSelected(absoluteFileName,fileName)" as a
 * BaseActionEventFileSelected.
 */
@CCGenClass (expressionBase="#{d.CCClientFileUpload}")
public class CCClientFileUpload
    extends PageBeanComponentAsControlWithAction
    implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{
    @attributeReference
    AttributeReferenceString m_serverdirectoryRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceString m_textwhenemptyRef = new AttributeReferenceString("Drop files here or click to select");

    String m_lastFileName;

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCClientFileUpload}";
    }

    /** Sets the directory that receives the files; it is created with the first file. */
    public void initServerDirectory(String directory)
    {
        m_serverdirectoryRef.setValue(ValueManager.encodeIntoValidFileName(directory, true));
    }

    public String getServerDirectory()
    {
        String dir = (String) m_serverdirectoryRef.getValue();
        // The reference can be set from the page attribute, not only through initServerDirectory,
        // so the value is encoded on read as well.
        return dir == null ? null : ValueManager.encodeIntoValidFileName(dir, true);
    }

    public String getTextWhenEmpty()
    {
        return (String) m_textwhenemptyRef.getValue();
    }

    public void setTextWhenEmpty(String value)
    {
        m_textwhenemptyRef.setValue(value);
    }

    /** The text of the upload area: the last uploaded file, else the text when empty. */
    public String getText()
    {
        return m_lastFileName != null ? m_lastFileName : getTextWhenEmpty();
    }

    /** Called by the upload for each file the client sends. */
    public void passClientFile(String fileName, byte[] content)
    {
        String dir = getServerDirectory();
        // Without a directory nothing is written and no event is sent.
        if (dir == null)
            throw new IllegalStateException("No server directory for the upload of " + fileName);
        fileName = ValueManager.encodeIntoValidFileName(fileName, false);
        // Only the part after the last '/' of the encoded name is kept, so the file lands directly
        // in the directory. Without a '/' lastIndexOf is -1 and the whole name stays.
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        // Plain concatenation: the directory must end with its separator, or the name is appended
        // to its last segment.
        String absFileName = dir + fileName;
        FileManager.ensureDirectoryForFileExists(absFileName);
        FileManager.writeFile(absFileName, content, true);
        // Set before the event is delegated, so getText() already shows this file while the
        // listener runs.
        m_lastFileName = fileName;
        delegateActionEvent("fileSelected(" + absFileName + "," + fileName + ")");
    }
}
