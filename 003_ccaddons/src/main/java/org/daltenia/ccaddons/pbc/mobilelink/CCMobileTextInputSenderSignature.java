/*
 * Backs a signature-capture page. The page binds the drawn signature to the signature vector
 * property. OK or a flush signature event turns that vector into a PNG, hex-encodes it and hands
 * it as text to the owner given to prepare. prepare must run before OK, cancel or a conversion,
 * since these call the owner. activate clears the vector so each opening starts with an empty
 * signature.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.image.SignatureImageCreator;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.CCMobileTextInputSenderSignature}")
public class CCMobileTextInputSenderSignature
    extends PageBeanComponent
    implements Serializable{
	
	@Override
	public String getRootExpressionUsedInPage() {
		// Same expression as the class annotation's expressionBase; keep both strings in step.
		return "#{d.CCMobileTextInputSenderSignature}";
	}

	private CCMobileTextInputSender.IOwner m_owner;
	
	public void prepare (CCMobileTextInputSender.IOwner owner){
		m_owner = owner;
	}

	public void activate (){
		m_signatureVector = null;
	}
	
    public void initializePageBean(Map<String,String> initData) {
    	super.initializePageBean(initData);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
    	super.initializePageBeanConfigItems(configItems);
    }
    
    @Override
	public void onBeforeRendering() {
	}

	
	String m_signatureVector;
	
	public String getSignatureVector(){
		return m_signatureVector;
	}
	
	public void setSignatureVector (String value){
		m_signatureVector = value;
	}

	/**
	 * Conversion runs before reactOnOK, so the owner already holds the image text when it reacts.
	 * A failed conversion only raises an alert, and reactOnOK still runs.
	 */
	public void onOKAction (ActionEvent event){
		convertVectorIntoImageAndSendToDesktop (true);
		m_owner.reactOnOK();
	}

	public void onCancelAction (ActionEvent event){
		m_owner.reactOnCancel();
	}
	
	public void onClearAction (ActionEvent event){
		m_signatureVector = null;
	}
	
	/**
	 * Only flush events convert. Other signature events leave the vector as the page bound it and
	 * do not update the owner.
	 */
	public void onSignatureAction (ActionEvent event){
		if (event instanceof BaseActionEventFlush)
			convertVectorIntoImageAndSendToDesktop (true);
	}
	
	/**
	 * The hex text goes to the owner with null for the other two setText arguments.
	 * reactOnTextChange fires only when withChangeEvent is true, and both callers pass true. Any
	 * Throwable ends as a status bar alert instead of reaching the page.
	 */
	private void convertVectorIntoImageAndSendToDesktop (boolean withChangeEvent){
		try{
			// signature vector -> PNG image -> hex string
			byte[] imageBytes = SignatureImageCreator.createPNGFromSignature(m_signatureVector);
			String hexBytes = ValueManager.encodeHexString(imageBytes);
			m_owner.setText(hexBytes, null, null);
			if (withChangeEvent)
				m_owner.reactOnTextChange();
		}
		catch (Throwable t){
			Statusbar.outputAlert(t.toString());
		}
	}
}
