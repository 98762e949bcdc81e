package org.daltenia.ccaddons.pbc.mobilelink;

import org.daltenia.editor.annotations.CCGenClass;

/**
 * Upload page; the root expression differs from the generated expression base.
 */
@CCGenClass(expressionBase = "#{d.CCMobileTextInputSenderImage}")
public class CCMobileTextInputSenderUpload extends CCMobileTextInputSenderImageUploadBase {

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.CCMobileTextInputSenderUpload}";
    }

    @Override
    public String getAllowedExtensions() {
        return null;
    }

}
