/*
 * Concrete upload sender that accepts files of any extension, since getAllowedExtensions returns
 * null. It also holds an optional maximum file size, which is stored by prepare and exposed
 * through the getter and setter for the page to bind to.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import org.daltenia.editor.annotations.CCGenClass;

/**
 * Coding class for coding behaviour of the sender components using upload
 * 
 */
@CCGenClass(expressionBase="#{d.CCMobileTextInputSenderUpload}")

public class CCMobileTextInputSenderUpload extends CCMobileTextInputSenderImageUploadBase  {


    // -------------------------------------------------------------------------------
    // ------------------------------------------------------------ running variables
    // -------------------------------------------------------------------------------
    Long m_maxFileSize = null;
    
    /**
     * Sets the owner through the base class first, then stores the size limit; null means no limit
     * is passed on.
     */
    public void prepare(CCMobileTextInputSender.IOwner owner, Long maxFileSize) {
    	super.prepare(owner);
    	m_maxFileSize = maxFileSize;
    }
    
    public Long getMaxFileSize() {
    	return m_maxFileSize; 		
    }
    
    public void setMaxFileSize(Long value) {
    	m_maxFileSize = value;
    }
    
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCMobileTextInputSenderUpload}";
	}

	@Override
	public String getAllowedExtensions() {
		// Null makes checkExtension accept every file, whatever its name.
		return null;
	}
	
}
