package org.daltenia.ccaddons.pbc.datagridview2dofw;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Standardized screen for the data grid view
 */
@CCGenClass (expressionBase="#{d.DGVConfigDataLoading}")
public class DGVConfigDataLoading
       extends PageBeanComponent
       implements Serializable
{
	/**************************
	 * LISTENER
	 */
	private IListener
		m_listener;
	// Implementations receive the limit only after it passed the maximum-allowed check in
	// onApplyAction.
	public static interface IListener extends Serializable
	{
		public void reactOnNewMaxNumberOfItemsToLoad (int value);
	}
	
	/******************************************
	 * GENERATED STUFF
	 ******************************************/
	/**
	 * Standard method stub: returns the EL reference to this object in the page.
   * In this case, we assume the use of the class in the pad #{d} context, so this here
	 * will be simply put into hierarchy. 
	 */
	@Override
	public String getRootExpressionUsedInPage() { return "#{d.DGVConfigDataLoading}"; }

	/*************************************
	 * FIELDS AND METHODS USED BY THE UI'S MODEL
	 *************************************/
	CCDataGridView2DOFW<?>
	   m_dataGrid;
   int
      m_maxAllowedNumber;
   int 
      m_maxNumber;

   public int getMaxAllowedNumber() { return m_maxAllowedNumber; }
   public void setMaxAllowedNumber(int value) { m_maxAllowedNumber = value; }
   public int getMaxNumber() { return m_maxNumber; }
   public void setMaxNumber(int value) { m_maxNumber = value; }   

   
	/****************************************
	 * LOGIC
	 */
	
	/**
	 * This is the preparation of this page bean component instance:
	 * - We get the datagridview itself as well as the listener
	 */
	public void prepare (CCDataGridView2DOFW<?> dataGrid, IListener listener)
	{
		m_listener = listener;
	   m_dataGrid = dataGrid;
	   // Both numbers are copied from the grid once; later changes on the grid are not seen until
	   // prepare is called again.
	   m_maxNumber = m_dataGrid.getMaxNumberOfItemsToLoad ();
	   m_maxAllowedNumber = m_dataGrid.getMaxAllowedNumberOfItemsToLoad ();
	}
	
	public void onApplyAction (ActionEvent event)
	{
	   // A value equal to the allowed maximum is accepted; only larger ones are rejected, e.g. 500
	   // against a maximum of 500 passes.
	   if (m_maxNumber > m_maxAllowedNumber)
	   {
	      String 
	         message = getLiteralResolver().findLiteral ("msgValueExceedsMaxValue").replace("%1", ""+m_maxAllowedNumber);
	      Statusbar.outputError(message);
	      return;
	   }
	   // Without a listener the apply action validates but has no further effect.
	   if (m_listener != null)
	   {
	      m_listener.reactOnNewMaxNumberOfItemsToLoad (m_maxNumber);
	   }
	}
}
