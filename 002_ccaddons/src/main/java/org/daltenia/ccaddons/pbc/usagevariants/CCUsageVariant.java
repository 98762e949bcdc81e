/*
 * Shows the usage variants of a UsageVariantManager in a grid and lets the user apply, save,
 * remove, or mark them as default or public. prepare stores the manager and an optional listener.
 * It then fills the grid with every variant id from getAllVariantIds(true), each flagged as own or
 * not, and the id field's valid values from getAllVariantIds(false). Grid rows are inner objects
 * that read and change the manager directly. Actions that end the dialog report through the
 * listener's reactOnClose so the host can close it.
 */
package org.daltenia.ccaddons.pbc.usagevariants;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.usagevariants.util.CCUsageVariantTextMgmt;
import org.daltenia.ccee.usagevariants.UsageVariantManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Component containing variant management on grid based on FIXGRIDListBinding
 * 
 */
@CCGenClass(expressionBase = "#{d.CCUsageVariant}")
public class CCUsageVariant extends PageBeanComponent implements Serializable
{
	private IListener m_listener;
	private UsageVariantManager m_uvm;

	/**
	 * Callbacks to the host: checkIfToApplyVariant can veto applying a selected variant, and
	 * reactOnVariantApplied follows only an actual apply.
	 */
	public static interface IListener extends Serializable
	{
		public void reactOnClose();
		
		public boolean checkIfToApplyVariant(String selectedId);
		
		public void reactOnVariantApplied(String selectedId);
	}
	
	/**
	 * No-op listener that lets every variant be applied.
	 */
	public static class DefaultListener implements IListener
	{
		@Override
		public void reactOnClose()
		{
		}

		@Override
		public boolean checkIfToApplyVariant(String selectedId)
		{
			return true;
		}

		@Override
		public void reactOnVariantApplied(String selectedId)
		{
		}
	}

	/**
	 * One grid row. As a non-static inner class it uses the enclosing m_uvm, so toggling default
	 * or public changes the manager at once rather than the row.
	 */
	public class GridItem extends FIXGRIDItem implements Serializable
	{
		String i_variantId;

		String i_variantText;

		/**
		 * refreshGrid passes true when the manager reports that the variant does not contain a
		 * user id. Rows with false get no public icon, a tinted background, and ignore
		 * onPublicAction.
		 */
		boolean i_ownVariantOfUser = true;

		public GridItem(String variantId, boolean ownVariantOfUser)
		{
			i_variantId = variantId;
			i_ownVariantOfUser = ownVariantOfUser;
			i_variantText = CCUsageVariantTextMgmt.instance().calculateVariantText(variantId);
		}

		public String getButtonImage()
		{
			if (getDefault())
				return "/org.daltenia.ccaddons.pbc.resources.usagevariantsdefault_16x16.@iconDark@.12x12.ccsvg";
			return "/org.daltenia.ccaddons.pbc.resources.usagevariantsdefault_16x16.@iconDark@30.12x12.ccsvg";
		}

		/**
		 * Returning null hides the public icon on rows that are not own variants.
		 */
		public String getButtonImagePublic()
		{
			if (!i_ownVariantOfUser)
				return null;
			if (getPublic())
				return "/org.daltenia.ccaddons.pbc.resources.public_16x16.@iconDark@.12x12.ccsvg";
			return "/org.daltenia.ccaddons.pbc.resources.public_16x16.@iconDark@30.12x12.ccsvg";
		}

		public boolean getDefault()
		{
			return i_variantId.equals(m_uvm.getDefaultVariantId());
		}

		/**
		 * Acts as a toggle. Clicking the default row clears the default to null; clicking any
		 * other row makes it the default.
		 */
		public void setAsDefault()
		{
			if (!getDefault())
				m_uvm.setDefaultVariantId(i_variantId);
			else
				m_uvm.setDefaultVariantId(null);
		}

		public boolean getPublic()
		{
			return m_uvm.getAllPublicVariantIds().contains(i_variantId);
		}

		public void setPublic(boolean value)
		{
			if (value)
				m_uvm.markVariantIdAsPublic(i_variantId);
			else
				m_uvm.unmarkVariantIdAsPublic(i_variantId);
		}

		public void onDefaultAction(ActionEvent event)
		{
			setAsDefault();
		}

		public void onPublicAction(ActionEvent event)
		{
			if (!i_ownVariantOfUser)
				return;
			setPublic(!getPublic());
		}

		public boolean getEnabledDefault()
		{
			return !getDefault();
		}

		public String getVariantText()
		{
			return i_variantText;
		}

		public String getVariantId()
		{
			return i_variantId;
		}

		public void onRowSelect()
		{

		}

		public void onRowExecute()
		{
			applySelectedVariant();
		}

		public String getBackgroundColor()
		{
			if (i_ownVariantOfUser)
				return null;
			// Rows that are not own variants get the shader base value with "10" appended. Own
			// rows return null and keep the normal background.
			return StyleManager.getStyleValue("@shaderBaseHex@") + "10";
		}
	}

	FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding();

	ValidValuesBinding m_variantIdVVS = new ValidValuesBinding();

	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCUsageVariant}";
	}

	/**
	 * Must run before the grid or any action is used, since m_uvm is dereferenced without null
	 * checks.
	 */
	public void prepare(UsageVariantManager uvm, IListener listener)
	{
		m_uvm = uvm;
		m_listener = listener;
		refreshGrid();
		refreshValidValues();
	}

	public void initializePageBean(Map<String, String> initData)
	{
		super.initializePageBean(initData);
	}

	public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems)
	{
		super.initializePageBeanConfigItems(configItems);
	}

	public void onBeforeRendering()
	{

	}

	public FIXGRIDListBinding<GridItem> getGrid()
	{
		return m_grid;
	}

	public String getCurrentVariantId()
	{
		return m_uvm.getCurrentVariantId();
	}

	public void setCurrentVariantId(String id)
	{
		m_uvm.setCurrentVariantId(id);
	}

	/**
	 * Save is rendered only while the manager has a current variant id.
	 */
	public boolean getRenderedSave()
	{
		return getCurrentVariantId() != null;
	}

	public ValidValuesBinding getVariantIdVVS()
	{
		return m_variantIdVVS;
	}

	public boolean getRenderedPublicVariant()
	{
		return UsageVariantManager.checkIfWithPublicVariants();
	}

	public void onCancelAction(ActionEvent event)
	{
		if (m_listener != null)
			m_listener.reactOnClose();
	}

	/**
	 * Refuses an empty current id. After saving, the grid and valid values are rebuilt so the
	 * saved variant appears, and then the host is asked to close.
	 */
	public void onSaveAction(ActionEvent event)
	{
		if (ValueManager.isEmpty(getCurrentVariantId()))
		{
			Statusbar.outputError("Please define a variant id before saving.");
			return;
		}
		m_uvm.saveCurrentVariant();
		refreshGrid();
		refreshValidValues();
		if (m_listener != null)
			m_listener.reactOnClose();
	}

	public void onSelectVariantAction(ActionEvent event)
	{
		applySelectedVariant();
	}

	public void onDefaultAction(ActionEvent event)
	{
		applyDefault();
	}

	public void onRemoveAction(ActionEvent event)
	{
		// Removal happens only after the user answers yes; no and cancel leave everything
		// unchanged.
		YESNOPopup.createInstance("", getLit().get("txtRemoevYesNo"), new YESNOPopup.IYesNoCancelListener()
		{
			public void reactOnYes()
			{
				removeSelectedVariant();
			}

			public void reactOnNo()
			{
			}

			public void reactOnCancel()
			{
			}
		});

	}

	/**
	 * Remove is offered only for a selected row whose variant does not contain a user id, which
	 * are the same rows that refreshGrid marks as own.
	 */
	public boolean getAvailableRemove()
	{
		if (m_grid.getSelectedItem() == null)
			return false;
		if (m_uvm.checkIfVariantContainsUserId(m_grid.getSelectedItem().getVariantId()))
			return false;
		return true;
	}

	private void removeSelectedVariant()
	{
		String selectedId = m_grid.getSelectedItem().getVariantId();
		m_uvm.removeVariant(selectedId);
		refreshGrid();
		refreshValidValues();
	}

	private void refreshGrid()
	{
		// Clearing first keeps repeated refreshes from duplicating rows.
		m_grid.getItems().clear();
		List<String> ids = m_uvm.getAllVariantIds(true);
		for (String id : ids)
			m_grid.getItems().add(new GridItem(id, !m_uvm.checkIfVariantContainsUserId(id)));
	}

	private void refreshValidValues()
	{
		m_variantIdVVS.clear();
		List<String> ids = m_uvm.getAllVariantIds(false);
		for (String id : ids)
			m_variantIdVVS.addValidValue(id, id);
	}

	/**
	 * Deselects the row, resets the manager to its default and closes. The listener's veto and
	 * applied callbacks are not used on this path.
	 */
	private void applyDefault()
	{
		m_grid.deselectCurrentSelection();
		m_uvm.resetToDefault();
		if (m_listener != null)
			m_listener.reactOnClose();
	}

	private void applySelectedVariant()
	{
		// Does nothing without a selected row; called from a row execute or the select action.
		if (m_grid.getSelectedItem() == null)
			return;
		String selectedId = m_grid.getSelectedItem().getVariantId();
		// The current id is set before the listener is asked, so a veto returns with the id
		// already changed but the variant not applied.
		m_uvm.setCurrentVariantId(selectedId);
		if (m_listener != null)
		{
			boolean doIt = m_listener.checkIfToApplyVariant(selectedId);
			if (!doIt)
				return;
		}
		
		// Reached only when there is no listener or it agreed. The host is then told the applied
		// id and asked to close.
		m_uvm.applyCurrentVariant();
		if (m_listener != null)
		{
			m_listener.reactOnVariantApplied(selectedId);
			m_listener.reactOnClose();
		}
	}
}
