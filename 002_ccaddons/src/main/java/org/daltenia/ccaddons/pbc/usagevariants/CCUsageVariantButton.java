/*
 * Shows a button that opens the CCUsageVariant dialog in an undecorated modeless popup that closes
 * on an outside click. The dialog works on the UsageVariantManager given in prepare, and its
 * callbacks are forwarded to this component's optional listener. Closing from the dialog or by the
 * user closes the popup and reports reactOnDialogClosed, while apply checks and notifications pass
 * straight through. Button style, image and text come from fields that initializePageBean can fill
 * from init data.
 */
package org.daltenia.ccaddons.pbc.usagevariants;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.log.AppLog;
import org.daltenia.ccee.usagevariants.UsageVariantManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Component containing just a button to open popup for management of usage
 * variants
 * 
 */
@CCGenClass(expressionBase = "#{d.CCUsageVariantButton}")
public class CCUsageVariantButton extends PageBeanComponent implements Serializable
{
	private UsageVariantManager m_uvm;

	private IListener m_listener;

	/**
	 * Host callbacks. Opened and closed bracket the popup's lifetime; the other two mirror
	 * CCUsageVariant.IListener.
	 */
	public static interface IListener extends Serializable
	{
		public void reactOnDialogOpened();

		public void reactOnDialogClosed();
		
		public boolean checkIfToApplyVariant(String variantId);
		
		public void reactOnVariantApplied(String variantId);
	}

	/**
	 * No-op listener that lets every variant be applied.
	 */
	public static class DefaultListener implements IListener
	{
		@Override
		public void reactOnDialogOpened()
		{
		}

		@Override
		public void reactOnDialogClosed()
		{
		}

		@Override
		public boolean checkIfToApplyVariant(String variantId)
		{
			return true;
		}

		@Override
		public void reactOnVariantApplied(String variantId)
		{
		}
	}

	String m_buttonStyleVariant = "ccaddons_usagevariantbutton_button";

	String m_buttonImage = "/org.daltenia.ccaddons.pbc.resources.usagevariants_16x16.@iconDark@.16x16.ccsvg";

	String m_buttonText;

	/**
	 * Tells "set to nothing" apart from "never set". Once setButtonText has run, its value wins
	 * over the literal, even when that value is null.
	 */
	boolean m_buttonTextWasExplicitlySet = false;

	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCUsageVariantButton}";
	}

	public void prepare(UsageVariantManager uvm, IListener listener)
	{
		m_uvm = uvm;
		m_listener = listener;
	}

	public void initializePageBean(Map<String, String> initData)
	{
		super.initializePageBean(initData);
		PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
	}

	public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems)
	{
		super.initializePageBeanConfigItems(configItems);
	}

	public void onBeforeRendering()
	{

	}

	public void onOpenPopupAction(ActionEvent event)
	{
		try
		{
			// A fresh dialog is built on each opening, and ui is captured by both close paths so
			// either one closes exactly this popup.
			CCUsageVariant ui = new CCUsageVariant();
			ui.prepare(m_uvm, new CCUsageVariant.IListener()
			{
				public void reactOnClose()
				{
					closePopup(ui);
					reactOnDialogClosed();
				}

				@Override
				public boolean checkIfToApplyVariant(String variantId)
				{
					// Without a host listener, every variant is applied.
					if (m_listener != null)
						return m_listener.checkIfToApplyVariant(variantId);
					return true;
				}

				@Override
				public void reactOnVariantApplied(String variantId)
				{
					if (m_listener != null)
						m_listener.reactOnVariantApplied(variantId);
				}

			});
			ModelessPopup p = openModelessPopup(ui, "Variants", 0, 0, new ModelessPopup.IModelessPopupListener()
			{
				public void reactOnPopupClosedByUser()
				{
					closePopup(ui);
					reactOnDialogClosed();
				}

			});
			p.setUndecorated(true);
			p.setCloseonclickoutside(true);
			// Runs last, so the host hears of an opening only when the popup was created and
			// configured without an exception.
			reactOnDialogOpened();
		}
		catch (Throwable t)
		{
			// A failure while building or opening is logged at info level and shown in the status
			// bar with its stack trace; no listener callback fires.
			AppLog.L.log(AppLog.LL_INF, "Problem when opening variant management", t);
			Statusbar.outputError("Problem: " + t, ValueManager.getStackstraceString(t));
		}
	}

	public String getButtonStyleVariant()
	{
		return m_buttonStyleVariant;
	}

	public void setButtonStyleVariant(String value)
	{
		m_buttonStyleVariant = value;
	}

	public String getButtonImage()
	{
		return m_buttonImage;
	}

	public void setButtonImage(String value)
	{
		m_buttonImage = value;
	}

	public String getButtonText()
	{
		if (m_buttonTextWasExplicitlySet)
			return m_buttonText;
		// Without an explicit set, the text comes from the "buttonText" literal.
		return getLit().get("buttonText");
	}

	public void setButtonText(String buttonText)
	{
		// Blank input becomes null; for example "  " is stored as null. It still counts as
		// explicitly set, so getButtonText then returns null instead of the literal.
		if (buttonText != null && "".equals(buttonText.trim()))
			buttonText = null;
		m_buttonText = buttonText;
		m_buttonTextWasExplicitlySet = true;
	}

	private void reactOnDialogOpened()
	{
		if (m_listener != null)
			m_listener.reactOnDialogOpened();
	}

	protected void reactOnDialogClosed()
	{
		if (m_listener != null)
			m_listener.reactOnDialogClosed();
	}

}
