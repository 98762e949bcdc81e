package org.daltenia.ccaddons.pbc.fileupload;

import org.daltenia.editor.annotations.CCGenClass;

/**
 * Upload control of the SERVERFILEUPLOAD tag: the files are stored in the server directory that
 * the tag names ("serverdirectory"), as with CCClientFileUpload.
 */
@CCGenClass (expressionBase="#{d.CCServerFileUpload}")
public class CCServerFileUpload
    extends CCClientFileUpload
{
    // Overridden so pages bind this subclass under its own expression, not the parent's.
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCServerFileUpload}";
    }
}
