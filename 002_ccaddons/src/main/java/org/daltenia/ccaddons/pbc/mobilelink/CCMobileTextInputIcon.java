/*
 * Shows an icon control that, when triggered, opens a modal popup hosting a new CCMobileTextInput
 * and writes the result back into its bound attributes. The attribute references hold page-bound
 * values, and the getters cast whatever each one currently holds. onIconAction opens the popup
 * with the title and size attributes, then prepares the input UI with the current value, mode and
 * maximum file size. Closing the popup, cancelling or confirming all close the popup and destroy
 * that instance. Only a confirmed input reaches processTextInput, which stores the text and both
 * file names and may delegate a flush action.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.mobilelink.util.ENUMMobileInputMode;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceEnum;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceInteger;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceLong;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;

/**
 * This component provides a mobile input icon. Clicking on the icon opens a modal popup with the
 * CCMobileTextInput UI that provides all various types of inputs (text, image, upload).
 *
 */
@CCGenClass(expressionBase="#{d.CCMobileTextInputIcon}")
public class CCMobileTextInputIcon extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{

	/**
	 * Receives the entered text. Its current value also seeds the popup each time it opens.
	 */
	@attributeReference
	AttributeReferenceString m_valueRef = new AttributeReferenceString();
	/**
	 * File name as reported by the browser, written only by processTextInput.
	 */
	@attributeReference
	AttributeReferenceString m_valueFileNameRef = new AttributeReferenceString();
	/**
	 * Server-side file name of an upload, written only by processTextInput.
	 */
	@attributeReference
	AttributeReferenceString m_valueUploadFileNameRef = new AttributeReferenceString();
	/**
	 * Used both as the popup title and as the title passed to prepare; defaults to "Mobile input".
	 */
	@attributeReference
	AttributeReferenceString m_titleRef = new AttributeReferenceString("Mobile input");
	/**
	 * Input mode handed to the popup. No default is given, so getMode returns whatever the binding
	 * supplies.
	 */
	@attributeReference
	AttributeReferenceEnum<ENUMMobileInputMode> m_mobilemodeRef = new AttributeReferenceEnum<ENUMMobileInputMode>(ENUMMobileInputMode.class);
	/**
	 * Popup width, default 350; the popup defaults to 350 x 600.
	 */
	@attributeReference
	AttributeReferenceInteger m_popupwidthRef = new AttributeReferenceInteger(350);
	@attributeReference
	AttributeReferenceInteger m_popupheightRef = new AttributeReferenceInteger(600);
	@attributeReference
	AttributeReferenceString m_imageRef = new AttributeReferenceString("/org.daltenia.ccaddons.pbc.resources.mobile_16x16.@iconDark@.@iconSmall@.ccsvg");
	/**
	 * Defaults to false, so a flush is delegated only when the page explicitly sets it to true.
	 */
	@attributeReference
	AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean(false);
	@attributeReference
	AttributeReferenceString m_rowalignmentyRef = new AttributeReferenceString();
	@attributeReference
	AttributeReferenceString m_stylevariantPaneRef = new AttributeReferenceString();
	@attributeReference
	AttributeReferenceString m_stylevariantIconRef = new AttributeReferenceString();
	/**
	 * Maximum file size, cast to Long and passed to prepare; no default is set here.
	 */
	@attributeReference
	AttributeReferenceLong m_maxfilesizeRef = new AttributeReferenceLong();
	@attributeReference
	AttributeReferenceString m_textRef = new AttributeReferenceString();
	@attributeReference
	AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean(true);
	@attributeReference
	AttributeReferenceString m_tooltipRef = new AttributeReferenceString();

	@Override
	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCMobileTextInputIcon}";
	}

	/**
	 * Unboxes the Integer, so a binding that yields null would throw NullPointerException here.
	 */
	public int getPopupWidth()
	{
		return (Integer) m_popupwidthRef.getValue();
	}

	public int getPopupHeight()
	{
		return (Integer) m_popupheightRef.getValue();
	}

	public String getTitle()
	{
		return (String) m_titleRef.getValue();
	}

	public String getValue()
	{
		return (String) m_valueRef.getValue();
	}

	public ENUMMobileInputMode getMode()
	{
		return (ENUMMobileInputMode) m_mobilemodeRef.getValue();
	}

	public String getImage()
	{
		return (String) m_imageRef.getValue();
	}

	public String getRowalignmenty()
	{
		return (String) m_rowalignmentyRef.getValue();
	}

	public String getStylevariantPane()
	{
		return (String) m_stylevariantPaneRef.getValue();
	}

	public String getStylevariantIcon()
	{
		return (String) m_stylevariantIconRef.getValue();
	}

	public String getText()
	{
		return (String) m_textRef.getValue();
	}

	/**
	 * Returns the Boolean object, not a primitive, so a null binding passes through unchanged.
	 */
	public Boolean getEnabled()
	{
		return (Boolean) m_enabledRef.getValue();
	}

	public String getTooltip()
	{
		return (String) m_tooltipRef.getValue();
	}

	/**
	 * A new input UI is created on every click. The anonymous listeners below capture that
	 * instance, so each popup cleans up only its own UI.
	 */
	public void onIconAction(ActionEvent event)
	{
		CCMobileTextInput mti = new CCMobileTextInput();
		// The popup is opened before prepare is called. A user closing it via the popup frame
		// writes nothing back.
		openModalPopup(mti, getTitle(), getPopupWidth(), getPopupHeight(), new ModalPopup.IModalPopupListener()
		{
			@Override
			public void reactOnPopupClosedByUser()
			{
				closePopup(mti);
				mti.destroy();
			}
		});
		// The listener passed here is the only path by which entered values reach this control.
		mti.prepare(getTitle(), getValue(), getMode(), (Long)m_maxfilesizeRef.getValue(), new CCMobileTextInput.IListener()
		{

			@Override
			public void reactOnTextInput(String text, String browserFileName, String serverFileName)
			{
				// Values are stored, and any flush is delegated, before the popup is closed and
				// the input UI destroyed.
				processTextInput(text, browserFileName, serverFileName);
				closePopup(mti);
				mti.destroy();
			}

			@Override
			public void reactOnCancel()
			{
				closePopup(mti);
				mti.destroy();
			}

		});

	}

	/**
	 * Overwrites all three attributes on every confirmation, including with null values. Because
	 * the method is protected, subclasses can change what a confirmed input does.
	 */
	protected void processTextInput(String text, String browserFileName, String serverFileName)
	{
		m_valueRef.setValue(text);
		m_valueFileNameRef.setValue(browserFileName);
		m_valueUploadFileNameRef.setValue(serverFileName);
		// The null check guards the unboxing cast, so an unset flush binding counts as false.
		if (m_flushRef.getValue() != null && (Boolean) m_flushRef.getValue())
		{
			delegateActionEvent("flush()");
		}
	}

}
