/*
 * Backs a dialog that edits the maximum number of items a data grid loads. prepare copies the
 * grid's current and allowed maximums into fields, and the page edits them through the getters and
 * setters. onApplyAction checks the entered value against the allowed maximum and only then passes
 * it to the listener. prepare must run before apply so that the fields and the listener hold
 * values.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.DGVConfigDataLoading}")

public class DGVConfigDataLoading extends PageBeanComponent implements Serializable {
    
    //################################################################
    // definition of listener 
    //################################################################
    public static interface IListener extends Serializable {
        /**
         * Receives the new maximum only after it has passed the check in onApplyAction.
         */
        public void reactOnNewMaxNumberOfItemsToLoad(int maxNumber);
    }
    
    //################################################################
    // private data
    //################################################################
    private IListener m_listener;
    
    CCDataGridView2DOFW<?> m_dataGrid;
    
    int m_maxAllowedNumber;
    
    int m_maxNumber; 
    
    //################################################################
    // constructor & init 
    //################################################################
    public DGVConfigDataLoading() {
        
    }
    
    public String getRootExpressionUsedInPage() {
        return "#{d.DGVConfigDataLoading}";
    }
    
    public void prepare (CCDataGridView2DOFW<?> dataGrid, IListener listener) {
       m_listener = listener;
       m_dataGrid = dataGrid;
       // Both values are copied once; later changes on the grid are not reflected in these fields.
       m_maxNumber = m_dataGrid.getMaxNumberOfItemsToLoad();
       m_maxAllowedNumber = m_dataGrid.getMaxAllowedNumberOfItemsToLoad();
       
    }
    
    //################################################################
    // data
    //################################################################
    public int getMaxAllowedNumber () {
        return m_maxAllowedNumber; 
    }
    public void setMaxAllowedNumber (int value) {
        m_maxAllowedNumber = value;
    }
    
    public int getMaxNumber () {
        return m_maxNumber;
    }
    public void setMaxNumber (int value) {
        m_maxNumber = value; 
    }
    
    //################################################################
    // actions
    //################################################################
    public void onApplyAction (ActionEvent event) {
        // A value equal to the allowed maximum passes. For example, with an allowed 1000, entering
        // 1001 shows the error and the listener is not called.
        if (m_maxNumber > m_maxAllowedNumber) {
            // The %1 placeholder in the msgValueExceedsMaxValue literal is replaced with the
            // allowed maximum, for example 1000.
            String message = getLiteralResolver().findLiteral("msgValueExceedsMaxValue").replace("%1", ""+m_maxAllowedNumber);
            Statusbar.outputError (message);
            return;
        }
        // Without a listener, a value that passes the check is simply not forwarded anywhere.
        if (m_listener != null) {
            m_listener.reactOnNewMaxNumberOfItemsToLoad(m_maxNumber);
        }
    }
}
