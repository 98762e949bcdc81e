/*
 * Backs a pivot configuration page where the user drags attributes between a source list, top and
 * left key grids and a figure grid, then confirms or cancels. prepare takes the object returned by
 * createCloneForUpdatingFilter as its working data and fills every grid from it. Key and figure
 * rows wrap that object's PivotKey and PivotFigure instances, so sort order, subtotals,
 * calculation, post calculation and format mask edits write straight into them. Drops are resolved
 * by getDroppedPivotAttribute, which reads the selected row of the source grid, so the dragged row
 * must be selected when the drop arrives. getUpdatedPivotData writes the grid order back, and onOK
 * and onCancel hand the page to the IListener given to prepare.
 */
package org.daltenia.ccaddons.pivot.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pivot.IPivotFigureCalculation;
import org.daltenia.ccaddons.pivot.PivotAttribute;
import org.daltenia.ccaddons.pivot.PivotData;
import org.daltenia.ccaddons.pivot.PivotFigure;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationAverage;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationCount;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationHighest;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationLowest;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSum;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumAbsFromLeftFirst;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumAbsFromLeftPrev;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumAbsFromTopFirst;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumAbsFromTopPrev;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumPercFromLeft;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumPercFromLeftFirst;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumPercFromLeftPrev;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumPercFromTop;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumPercFromTopFirst;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSumPercFromTopPrev;
import org.daltenia.ccaddons.pivot.PivotKey;
import org.daltenia.ccaddons.pivot.TestPivot;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

@CCGenClass(expressionBase = "#{d.PivotConfigPageBean}")
public class PivotConfigPageBean extends WorkpageDispatchedPageBean implements Serializable
{
	/**
	 * Working data assigned by prepare; until prepare runs it is null, so the drop handlers,
	 * calculation popup and totals accessors all require prepare to have been called first.
	 */
	PivotData m_pivotData;

	/**
	 * Row of the attribute source grid; i_isKey records whether the attribute came from the key
	 * attributes or the figure attributes, which decides its background and the drag string it
	 * sends.
	 */
	public class AttributeGridItem extends FIXGRIDItem implements Serializable
	{
		PivotAttribute	i_attribute;
		boolean			i_isKey	= false;

		public AttributeGridItem(PivotAttribute attribute, boolean isKey)
		{
			i_attribute = attribute;
			i_isKey = isKey;
		}

		// *****************************************
		// basics
		// ****************************************
		public String getText()
		{
			return i_attribute.getText();
		}

		// **************************************
		// drag and drop
		// **************************************
		public String getBackground()
		{
			// Key attributes and figure attributes get different backgrounds so the user can see
			// which kind each row is.
			if (i_isKey)
				return "#FFE0A0";
			return "#D8D8D8";
		}

		/**
		 * The returned string reaches the drop target as getDragInfo and is matched literally in
		 * getDroppedPivotAttribute, so changing it means changing those comparisons too.
		 */
		public String getDragSend()
		{
			if (i_isKey)
				return "cckeygrid:attributes";
			else
				return "ccfiguregrid:attributes";
		}
	}

	/**
	 * Source grid that also acts as a trash target: dropping a key or figure row onto it takes
	 * that row away.
	 */
	public class AttributeGrid extends FIXGRIDListBinding<AttributeGridItem>
	{
		// **************************************
		// drag and drop
		// **************************************
		protected void onDrop(BaseActionEventDrop dropEvent)
		{
			String dragInfo = dropEvent.getDragInfo();
			// Any "cckeygrid:" string resolves to an attribute, including a key attribute dragged
			// from this grid onto itself, and every key using it is removed from both key grids.
			if (dragInfo.startsWith("cckeygrid:")) // key was dropped into attributes: remove it from the key grids
			{
				PivotAttribute pa = getDroppedPivotAttribute(dragInfo);
				if (pa != null)
				{
					m_leftGrid.removeAttribute(pa);
					m_topGrid.removeAttribute(pa);
				}
			} else if (dragInfo.startsWith("ccfigures:")) // figure was dropped into attributes: delete it
			{
				// The figure to delete is taken from the figure grid's selected row, not from the
				// drag string.
				FigureGridItem fgi = m_figureGrid.getSelectedItem();
				m_figureGrid.getItems().remove(fgi);
			}
		}
	}

	/**
	 * Row of a key grid wrapping a PivotKey of the working data; setters change that key directly,
	 * and i_isTopKey tells which grid owns the row.
	 */
	public class KeyGridItem extends FIXGRIDItem implements Serializable
	{
		PivotKey	i_key;
		boolean		i_isTopKey = false;

		public KeyGridItem(PivotKey key, boolean isTopKey)
		{
			i_key = key;
			i_isTopKey = isTopKey;
		}

		public String getText()
		{
			return i_key.getKeyAttribute().getText();
		}

		public int getSortOrder()
		{
			return i_key.getSortOrder();
		}

		public void setSortOrder(int value)
		{
			i_key.setSortOrder(value);
		}

		/**
		 * Sort order 0 shows the "sortup" literal, 1 shows "sortdown", and any other value shows
		 * no text.
		 */
		public String getSortOrderText()
		{
			if (getSortOrder() == 0)
				return ResourceManager.findLiteral("ccaddons", "sortup");
			if (getSortOrder() == 1)
				return ResourceManager.findLiteral("ccaddons", "sortdown");
			return null;
		}

		/**
		 * Toggles between the two orders: 0 becomes 1, while 1 or any other value becomes 0.
		 */
		public void onSortOrderAction(ActionEvent event)
		{
			if (getSortOrder() == 0)
				setSortOrder(1);
			else
				setSortOrder(0);
		}

		public boolean getShowSubTotals()
		{
			return i_key.getShowSubTotals();
		}

		public void setShowSubTotals(boolean value)
		{
			i_key.setShowSubTotals(value);
		}

		// **************************************
		// drag and drop
		// **************************************
		public void onRowDrop(BaseActionEventDrop event)
		{
			// A drop onto a particular row inserts the dropped attribute's key at that row's
			// position in this row's grid, moving it there if either grid already uses it.
			String dragInfo = event.getDragInfo();
			PivotAttribute pa = getDroppedPivotAttribute(dragInfo);
			if (pa != null)
			{
				// look if the attribute is already used as key
				PivotKey pk = findCurrentUsageOfPivotKey(pa);
				KeyGrid keyGrid;
				if (i_isTopKey)
					keyGrid = m_topGrid;
				else
					keyGrid = m_leftGrid;
				// The index is read before the removals below. Example: top grid [A,B,C], dropping
				// C onto A gives index 0, removal leaves [A,B], insertion gives [C,A,B]; dropping
				// A onto C gives index 2, removal leaves [B,C], insertion gives [B,C,A].
				int index = keyGrid.getItems().indexOf(this);

				// remove the pivotattribute from the left and top 
				m_topGrid.removeAttribute(pa);
				m_leftGrid.removeAttribute(pa);
				// Reusing the existing PivotKey keeps its sort order and subtotal setting when a
				// key moves between or within grids; only an attribute not yet used as a key gets
				// a fresh PivotKey(pa, true).
				if (pk == null)
				{
					pk = new PivotKey(pa, true);
				}
				keyGrid.getItems().add(index, new KeyGridItem(pk, i_isTopKey));
			}
		}

		public void onRemove(ActionEvent event)
		{
			// Removes this row from whichever grid owns it; the attribute itself stays in the
			// attribute grid and can be dropped again.
			KeyGrid keyGrid;
			if (i_isTopKey)
				keyGrid = m_topGrid;
			else
				keyGrid = m_leftGrid;
			keyGrid.getItems().remove(this);
		}
	}

	/**
	 * Top or left key grid; its flag is handed to every KeyGridItem it creates so those rows know
	 * their owner.
	 */
	public class KeyGrid extends FIXGRIDListBinding<KeyGridItem>
	{
		boolean		i_isTopKey = false;

		public KeyGrid(boolean isTopKey)
		{
			i_isTopKey = isTopKey;
		}

		// **************************************
		// drag and drop
		// **************************************
		protected void onDrop(BaseActionEventDrop dropEvent)
		{
			// A drop on the grid itself, rather than on a row, appends the key at the end after
			// removing the attribute from both grids, so this drop never leaves a second key for
			// it.
			String dragInfo = dropEvent.getDragInfo();
			PivotAttribute pa = getDroppedPivotAttribute(dragInfo);
			if (pa != null)
			{
				// look if the attribute is already used as key
				PivotKey pk = findCurrentUsageOfPivotKey(pa);
				AttributeGridItem agi = m_attributeGrid.getSelectedItem();

				// remove the pivotattribute from the left and top 
				m_topGrid.removeAttribute(pa);
				m_leftGrid.removeAttribute(pa);

				if (pk == null)
				{
					pk = new PivotKey(pa, true);
				}
				getItems().add(new KeyGridItem(pk, i_isTopKey));
			}
		}

		/**
		 * Walks backwards so a removal does not shift rows still to be checked, and removes every
		 * row whose key attribute equals pa, not only the first.
		 */
		private void removeAttribute(PivotAttribute pa)
		{
			for (int i = getItems().size()-1; i >= 0; i--)
			{
				if (getItems().get(i).i_key.getKeyAttribute().equals(pa))
					getItems().remove(i);
			}
		}

	}

	/**
	 * Figure grid row wrapping a PivotFigure of the working data; calculation, post calculation
	 * and format mask changes go straight into that figure.
	 */
	public class FigureGridItem extends FIXGRIDItem implements Serializable
	{
		PivotFigure i_figure;

		public String getCalculationClassText()
		{
			// Display text of the current calculation, or null when the figure has none.
			if (i_figure.getCalculation() == null)
				return null;
			return i_figure.getCalculation().getCalculationString();
		}

		public FigureGridItem(PivotFigure figure)
		{
			i_figure = figure;
		}

		public String getText()
		{
			return i_figure.getValueAttribute().getText();
		}

		/**
		 * The calculation is identified by its fully qualified class name, the same form used as
		 * keys in m_calculationClassesVV and passed back by the selection popup.
		 */
		public String getCalculationClass()
		{
			if (i_figure.getCalculation() == null)
				return null;
			return i_figure.getCalculation().getClass().getName();
		}

		public void setCalculationClass(String value)
		{
			if (value == null)
				i_figure.setCalculation(null);
			try
			{
				// The name is loaded through this class's loader without initialising the class
				// and then created with its no-argument constructor; a class that is not an
				// IPivotFigureCalculation leaves the figure unchanged, and any Throwable from
				// loading or creating is swallowed so no exception reaches the caller.
				Class clazz = Class.forName(value, false, FigureGridItem.class.getClassLoader());
				if (!IPivotFigureCalculation.class.isAssignableFrom(clazz))
					return;
				IPivotFigureCalculation calculation = (IPivotFigureCalculation) clazz.newInstance();
				i_figure.setCalculation(calculation);
			} catch (Throwable e)
			{
			}
		}

		public void onCalculationClassAction(ActionEvent event)
		{
			// Opens the calculation selection popup for this figure, offering only calculation
			// names applicable to its value attribute.
			String className = getCalculationClass();
			int postCalc = i_figure.getPostCalc();
			String formatmask = i_figure.getFormatmask();
			List<String> enabledCalculationTypes = new ArrayList<String>();
			// Each base type accepted for the figure's value attribute yields eleven names: the
			// base type itself plus ten suffixed variants, so a base type X gives X, XPercFromTop
			// through XAbsFromLeftPrev.
			for (String ct : PivotData.CALCULATION_BASETYPES)
			{
				if (m_pivotData.checkIfCalculationTypeIsApplicableForFigure(i_figure.getValueAttribute(), ct))
				{
					enabledCalculationTypes.add(ct);
					enabledCalculationTypes.add(ct + "PercFromTop");
					enabledCalculationTypes.add(ct + "PercFromTopFirst");
					enabledCalculationTypes.add(ct + "PercFromTopPrev");
					enabledCalculationTypes.add(ct + "AbsFromTopFirst");
					enabledCalculationTypes.add(ct + "AbsFromTopPrev");
					enabledCalculationTypes.add(ct + "PercFromLeft");
					enabledCalculationTypes.add(ct + "PercFromLeftFirst");
					enabledCalculationTypes.add(ct + "PercFromLeftPrev");
					enabledCalculationTypes.add(ct + "AbsFromLeftFirst");
					enabledCalculationTypes.add(ct + "AbsFromLeftPrev");
				}
			}
			// An optional filter on the pivot data may edit the list in place before the popup
			// sees it.
			if (m_pivotData.getFigureCalculationClassFilter() != null)
			{
				m_pivotData.getFigureCalculationClassFilter().filterCalculationClassesForFigure(i_figure, enabledCalculationTypes);
			}
			// The listener writes the popup's choices back into this figure; a selection arrives
			// as a class name and goes through setCalculationClass, so an unusable name leaves the
			// calculation as it was.
			PivotCalculationSelectionPageBean cs = new PivotCalculationSelectionPageBean(PivotConfigPageBean.this.getOwningDispatcher(), className,
					enabledCalculationTypes, postCalc, formatmask, new PivotCalculationSelectionPageBean.IListener()
					{
						@Override
						public void reactOnSelection(String selection)
						{
							setCalculationClass(selection);
						}

						@Override
						public void reactOnPostCalcChange(int postCalc)
						{
							i_figure.setPostCalc(postCalc);
						}

						@Override
						public void reactOnFormatmaskChange(String formatMask)
						{
							i_figure.setFormatmask(formatMask);
						}
					});
			// When the user closes the popup it is closed through closePopup; it is shown without
			// decoration and also closes on a click outside it.
			ModelessPopup p = openModelessPopup(cs, "", 0, 0, new ModelessPopup.IModelessPopupListener()
			{
				public void reactOnPopupClosedByUser()
				{
					closePopup(cs);
				}
			});
			p.setUndecorated(true);
			p.setCloseonclickoutside(true);
		}

		// **************************************
		// drag and drop
		// **************************************
		public void onRowDrop(BaseActionEventDrop event)
		{
			// A dropped attribute from any grid inserts a new figure with the default calculation
			// at this row's position, while "ccfigures:ccfigures" moves the figure grid's selected
			// figure here.
			String dragInfo = event.getDragInfo();
			PivotAttribute pa = getDroppedPivotAttribute(dragInfo);
			int indexThis = m_figureGrid.getItems().indexOf(this);

			// add figure at indexThis
			if (pa != null)
			{
				PivotFigure pf = new PivotFigure(pa, findDefaultCalculation(pa));
				m_figureGrid.getItems().add(indexThis, new FigureGridItem(pf));
			} else if ("ccfigures:ccfigures".equals(dragInfo))
			{
				// The moved figure is inserted as a new row first and the selected row is then
				// removed as an object, keeping the same PivotFigure with its settings. Example:
				// [F1,F2,F3], dropping F3 onto F1 gives indexThis 0, insertion gives
				// [F3',F1,F2,F3], removal gives [F3',F1,F2].
				PivotFigure pfDragged = m_figureGrid.getSelectedItem().i_figure;
				m_figureGrid.getItems().add(indexThis, new FigureGridItem(pfDragged));
				m_figureGrid.getItems().remove(m_figureGrid.getSelectedItem());
			}
		}

		public void onRemove(ActionEvent event)
		{
			m_figureGrid.getItems().remove(this);
		}
	}

	/**
	 * Sum is the default unless the pivot data has a calculation class filter; then the filter's
	 * default for the attribute is used, falling back to Sum when the filter returns null.
	 */
	private IPivotFigureCalculation findDefaultCalculation( PivotAttribute pa) {
		IPivotFigureCalculation defaultCalculation = new PivotFigureCalculationSum();
		if ( m_pivotData.getFigureCalculationClassFilter() != null )
		{
			defaultCalculation = m_pivotData.getFigureCalculationClassFilter().getDefaultCalculationClassForFigure( pa );
			if ( defaultCalculation == null )
				defaultCalculation = new PivotFigureCalculationSum();
		}
		return defaultCalculation;
	}

	public class FigureGrid extends FIXGRIDListBinding<FigureGridItem>
	{
		/**
		 * A drop on the grid itself, rather than on a row, appends a new figure; the same
		 * attribute may be added as several figures, each with its own calculation.
		 */
		protected void onDrop( BaseActionEventDrop dropEvent )
		{
			String dragInfo = dropEvent.getDragInfo();
			PivotAttribute pa = getDroppedPivotAttribute(dragInfo);
			if (pa != null)
			{
				AttributeGridItem agi = m_attributeGrid.getSelectedItem();
				PivotFigure pf = new PivotFigure( pa, findDefaultCalculation(pa));
				getItems().add(new FigureGridItem(pf));
			}
		}
	}

	/**
	 * The grids and value lists exist for the bean's whole lifetime; prepare clears and refills
	 * the grids, while the value lists are filled once in the constructor.
	 */
	AttributeGrid					m_attributeGrid		= new AttributeGrid();
	KeyGrid							m_topGrid			= new KeyGrid(true);
	KeyGrid							m_leftGrid			= new KeyGrid(false);
	FigureGrid						m_figureGrid		= new FigureGrid();
	ValidValuesBinding				m_calculationClassesVV	= new ValidValuesBinding();
	ValidValuesBinding				m_sortOrderVV		= new ValidValuesBinding();
	IListener						m_listener;
	/**
	 * When true, getUpdatedPivotData refuses an empty figure grid.
	 */
	boolean							m_oneFigureMustBeSelected = true;

	public PivotConfigPageBean(IWorkpageDispatcher workpageDispatcher)
	{
		super(workpageDispatcher);
		
		TestPivot.buildPivotData();

		// Maps each calculation class name to its display text, so the keys match the values
		// returned by getCalculationClass.
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSum.class.getName(), new PivotFigureCalculationSum()
				.getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumPercFromTop.class.getName(),
				new PivotFigureCalculationSumPercFromTop().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumPercFromLeft.class.getName(),
				new PivotFigureCalculationSumPercFromLeft().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumAbsFromTopFirst.class.getName(),
				new PivotFigureCalculationSumAbsFromTopFirst().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumAbsFromLeftFirst.class.getName(),
				new PivotFigureCalculationSumAbsFromLeftFirst().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumPercFromTopFirst.class.getName(),
				new PivotFigureCalculationSumPercFromTopFirst().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumPercFromLeftFirst.class.getName(),
				new PivotFigureCalculationSumPercFromLeftFirst().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumAbsFromTopPrev.class.getName(), new PivotFigureCalculationSumAbsFromTopPrev()
				.getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumAbsFromLeftPrev.class.getName(),
				new PivotFigureCalculationSumAbsFromLeftPrev().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumPercFromTopPrev.class.getName(),
				new PivotFigureCalculationSumPercFromTopPrev().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationSumPercFromLeftPrev.class.getName(),
				new PivotFigureCalculationSumPercFromLeftPrev().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationAverage.class.getName(), new PivotFigureCalculationAverage()
				.getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationCount.class.getName(), new PivotFigureCalculationCount().getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationHighest.class.getName(), new PivotFigureCalculationHighest()
				.getCalculationString());
		m_calculationClassesVV.addValidValue(PivotFigureCalculationLowest.class.getName(), new PivotFigureCalculationLowest().getCalculationString());
		// Keys "0" and "1" are the string forms of the sort order values handled by KeyGridItem.
		m_sortOrderVV.addValidValue("0", ResourceManager.findLiteral("ccaddons", "sortup"));
		m_sortOrderVV.addValidValue("1", ResourceManager.findLiteral("ccaddons", "sortdown"));
	}

	public String getPageName()
	{
		return "/ccaddons/pivotconfig.jsp";
	}

	public String getRootExpressionUsedInPage()
	{
		return "#{d.PivotConfigPageBean}";
	}

	public void prepare(PivotData pivotData, IListener listener, boolean oneFigureMustBeSelected)
	{
		// Must run before the page is shown; the grids are built from the object returned by
		// createCloneForUpdatingFilter, not from pivotData directly.
		m_oneFigureMustBeSelected = oneFigureMustBeSelected;
		m_pivotData = pivotData.createCloneForUpdatingFilter();
		m_listener = listener;
		prepareAttributeGrid();
		prepareAttributeKeyGrids();
		prepareFigureGrid();
	}

	// ************************************
	// totals configuration
	// ************************************
	public boolean getShowTopTotalsLeft()
	{
		// The totals flags read and write the working data at once, unlike keys and figures, which
		// are only written back by getUpdatedPivotData.
		return m_pivotData.getShowTopTotalsLeft();
	}

	public void setShowTopTotalsLeft(boolean value)
	{
		m_pivotData.setShowTopTotalsLeft(value);
	}

	public boolean getShowTopTotalsTop()
	{
		return m_pivotData.getShowTopTotalsTop();
	}

	public void setShowTopTotalsTop(boolean value)
	{
		m_pivotData.setShowTopTotalsTop(value);
	}

	// ************************************
	// attribute grid
	// ************************************
	public AttributeGrid getAttributeGrid()
	{
		return m_attributeGrid;
	}

	// ************************************
	// key grids
	// ************************************
	public KeyGrid getTopGrid()
	{
		return m_topGrid;
	}

	public KeyGrid getLeftGrid()
	{
		return m_leftGrid;
	}

	// ************************************
	// figure grid
	// ************************************
	public FigureGrid getFigureGrid()
	{
		return m_figureGrid;
	}

	// ************************************
	// valid values
	// ************************************
	public ValidValuesBinding getCalculationClassesVV()
	{
		return m_calculationClassesVV;
	}

	public ValidValuesBinding getSortOrderVV()
	{
		return m_sortOrderVV;
	}

	public PivotData getUpdatedPivotData() throws ExceptionPivotDataInconsistent
	{
		// Checks first, so a rejected call changes nothing; otherwise each list is cleared and
		// refilled in grid order. Example: left grid [Region, Year] becomes key attributes left in
		// that order, and a second call gives the same result.
		if ( m_oneFigureMustBeSelected && m_figureGrid.getItems().size() == 0 )
		{
			throw new ExceptionPivotDataInconsistent( "At least one figure needs to be calculated." );
		}
		m_pivotData.getKeyAttributesLeft().clear();
		for (KeyGridItem item : m_leftGrid.getItems())
		{
			m_pivotData.addKeyAttributeLeft(item.i_key);
		}
		m_pivotData.getKeyAttributesTop().clear();
		for (KeyGridItem item : m_topGrid.getItems())
		{
			m_pivotData.addKeyAttributeTop(item.i_key);
		}
		m_pivotData.getFigures().clear();
		for (FigureGridItem item : m_figureGrid.getItems())
		{
			m_pivotData.addFigure(item.i_figure);
		}
		return m_pivotData;
	}

	// ************************************
	// commands
	// ************************************
	public void onCancel(ActionEvent event)
	{
		// Without a listener OK and Cancel do nothing; the listener decides what happens next,
		// such as calling getUpdatedPivotData.
		if (m_listener != null)
			m_listener.reactOnCancel(this);
	}

	public void onOK(ActionEvent event)
	{
		if (m_listener != null)
			m_listener.reactOnOK(this);
	}

	// ************************************
	// listener definition
	// ************************************
	public static interface IListener
	{
		public void reactOnOK(PivotConfigPageBean source);

		public void reactOnCancel(PivotConfigPageBean source);
	}

	// ************************************
	// internal stuff
	// ************************************
	private void prepareAttributeGrid()
	{
		// Key attributes are listed first, then figure attributes; filter-only key attributes are
		// skipped, and an attribute present in both source lists gets two rows.
		m_attributeGrid.getItems().clear();
		Set<PivotAttribute> filterOnlyAttributes = m_pivotData.getKeyAttributesFilterOnly();
		for (PivotAttribute attribute : m_pivotData.getKeyAttributes())
		{
			if (filterOnlyAttributes.contains(attribute))
				continue;
			m_attributeGrid.getItems().add(new AttributeGridItem(attribute, true));
		}
		for (PivotAttribute attribute : m_pivotData.getFigureAttributes())
		{
			m_attributeGrid.getItems().add(new AttributeGridItem(attribute, false));
		}
	}

	private void prepareAttributeKeyGrids()
	{
		// Key rows share the PivotKey objects of the working data, keeping each key's sort order
		// and subtotal setting.
		m_topGrid.getItems().clear();
		for (PivotKey key : m_pivotData.getKeyAttributesTop())
		{
			m_topGrid.getItems().add(new KeyGridItem(key, true));
		}
		m_leftGrid.getItems().clear();
		for (PivotKey key : m_pivotData.getKeyAttributesLeft())
		{
			m_leftGrid.getItems().add(new KeyGridItem(key, false));
		}
	}

	private void prepareFigureGrid()
	{
		m_figureGrid.getItems().clear();
		for (PivotFigure figure : m_pivotData.getFigures())
		{
			m_figureGrid.getItems().add(new FigureGridItem(figure));
		}
	}

	private PivotAttribute getDroppedPivotAttribute(String dragInfo)
	{
		// Maps a drag string to the dragged attribute by reading the selected row of the grid it
		// names: attribute strings read the attribute grid, the key strings the left or top key
		// grid. Any other string, including "ccfigures:ccfigures", gives null, which callers treat
		// as not an attribute drop.
		if ("cckeygrid:attributes".equals(dragInfo) || "ccfiguregrid:attributes".equals(dragInfo))
		{
			return m_attributeGrid.getSelectedItem().i_attribute;
		} else if ("cckeygrid:leftkeys".equals(dragInfo))
		{
			return m_leftGrid.getSelectedItem().i_key.getKeyAttribute();
		} else if ("cckeygrid:topkeys".equals(dragInfo))
		{
			return m_topGrid.getSelectedItem().i_key.getKeyAttribute();
		}
		return null;
	}

	private PivotKey findCurrentUsageOfPivotKey(PivotAttribute attribute)
	{
		// The left grid is searched before the top grid, and the first key whose attribute equals
		// the given one is returned; null means neither grid uses it.
		for (KeyGridItem leftItem : m_leftGrid.getItems())
		{
			if (leftItem.i_key.getKeyAttribute().equals(attribute))
				return leftItem.i_key;
		}
		for (KeyGridItem topItem : m_topGrid.getItems())
		{
			if (topItem.i_key.getKeyAttribute().equals(attribute))
				return topItem.i_key;
		}
		return null;
	}

}
