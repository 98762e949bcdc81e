/*
 * Upload page variant of the mobile text input sender; its root expression string is identical to
 * the annotation's expressionBase, and getAllowedExtensions returns null.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import org.daltenia.editor.annotations.CCGenClass;

/**
 * Upload page.
 */
@CCGenClass(expressionBase = "#{d.CCMobileTextInputSenderUpload}")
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
