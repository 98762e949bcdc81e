/*
 * Lets a user manage usage variants held by a UsageVariantManager: list them in a grid, save the
 * current one, select and apply one, reset to the default, remove one, and toggle default and
 * public flags. prepare must run before anything else, since it sets the manager and listener and
 * fills both the grid and the valid-values list. Nearly every method dereferences the manager.
 * Grid items are inner-class instances that query the manager live for their default and public
 * state. Save and remove rebuild both lists, and the listener decides whether a selected variant
 * is applied and is told when the dialog should close.
 */
package org.daltenia.ccaddons.pbc.usagevariants;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.usagevariants.util.CCUsageVariantTextMgmt;
import org.daltenia.ccee.usagevariants.UsageVariantManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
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
 * Keep this expression base identical to the string returned by getRootExpressionUsedInPage.
 */
@CCGenClass (expressionBase="#{d.CCUsageVariant}")
public class CCUsageVariant extends PageBeanComponent implements Serializable
{
    
    //<editor-fold defaultstate="collapsed" desc="generated code: expression base">                    
    public CCUsageVariant ()
    {
        super();
    }

    /**
     * Returns #{d.CCUsageVariant}. Alternative: Use getExpressionForInstance () and specify the id of the instance
     * that should be used at runtime. 
     */
    public String getRootExpressionUsedInPage ()
    {
        return "#{d.CCUsageVariant}";    
    }
    //</editor-fold>                


    
    
    //<editor-fold defaultstate="collapsed" desc="generated code: add listener interface">                    
    public interface IListener extends Serializable
    {
        /**
         * Called after cancel, after a successful save, after resetting to default and after an
         * applied selection.
         */
        void reactOnClose ();
        /**
         * Returning false stops applySelectedVariant after the current variant id is already set
         * but before applyCurrentVariant runs.
         */
        boolean checkIfToApplyVariant (String selectedVariantId); 
        void reactOnVariantApplied (String selectedVariantId);
            
    }
    
    // Accepts every variant and ignores close and applied notifications.
    public static class DefaultListener implements IListener {
        public void reactOnClose () {}
        public boolean checkIfToApplyVariant (String selectedVariantId) {return true;}
        public void reactOnVariantApplied (String selectedVariantId) {}
    }
    //</editor-fold>                

    
    private IListener m_listener;
    // Null until prepare is called; most methods and every GridItem dereference it.
    private UsageVariantManager m_uvm;
    
    // The fields are assigned before the refreshes because both refresh methods and the GridItem
    // constructor go through m_uvm.
    public void prepare (UsageVariantManager uvm, IListener listener) 
    {
        m_uvm = uvm;
        m_listener = listener;
        refreshGrid ();
        refreshValidValues ();
    }

    @Override
    public void initializePageBean(Map<String,String> initData) 
    {
        super.initializePageBean(initData);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) 
    {
        super.initializePageBeanConfigItems(configItems);
    }

    // Does nothing, so the lists are rebuilt only by prepare, save and remove, not on each render.
    @Override
    public void onBeforeRendering() 
    {
    }

    
    
    // A non-static inner class, so each item reads the enclosing component's m_uvm; default and
    // public are re-queried on every call, while the text is fixed when the item is built.
    public class GridItem extends FIXGRIDItem implements Serializable
    {
        String i_variantId;
        String i_variantText;
        /**
         * refreshGrid sets this to the negation of checkIfVariantContainsUserId for the item's id.
         */
        boolean i_ownVariantOfUser = true;
        
        public GridItem (String variantId, boolean ownVariantOfUser)
        {
            i_variantId = variantId;
            i_ownVariantOfUser = ownVariantOfUser;
            i_variantText = CCUsageVariantTextMgmt.instance().calculateVariantText(variantId);
        }
        
        public String getButtonImage () {
            if (getDefault()) {
                return "/org.daltenia.ccaddons.pbc.resources.usagevariantsdefault_16x16.@iconDark@.12x12.ccsvg";
            } else {
                return "/org.daltenia.ccaddons.pbc.resources.usagevariantsdefault_16x16.@iconDark@30.12x12.ccsvg";
            }
        }
        
        public String getButtonImagePublic () {
                // Items with i_ownVariantOfUser false show no public image, and onPublicAction
                // ignores them as well.
                if (!i_ownVariantOfUser) {
                    return null;
                }
                if (getPublic()) {
                    return "/org.daltenia.ccaddons.pbc.resources.public_16x16.@iconDark@.12x12.ccsvg";
                } else {
                    return "/org.daltenia.ccaddons.pbc.resources.public_16x16.@iconDark@30.12x12.ccsvg";
                }
        }
        
        public boolean getDefault ()
        {
            // Returns false when the manager has no default id, and throws NullPointerException if
            // i_variantId is null.
            return i_variantId.equals (m_uvm.getDefaultVariantId());
        }
        
        public void setAsDefault ()
        {
            // Toggles the default: a variant that is already the default clears it to null, and
            // any other variant becomes the default.
            if (!getDefault()) {
                m_uvm.setDefaultVariantId (i_variantId);
            }
            else
            {
                m_uvm.setDefaultVariantId (null);
            }
        }
        
        public boolean getPublic ()
        {
            return m_uvm.getAllPublicVariantIds().contains(i_variantId);
        }

        public void setPublic (boolean value)
        {
            if (value) {
                m_uvm.markVariantIdAsPublic (i_variantId);
            }
            else {
                m_uvm.unmarkVariantIdAsPublic(i_variantId);
            }
        }
        
        public void onDefaultAction (ActionEvent event) {
            setAsDefault ();
        }

        public void onPublicAction (ActionEvent event) {
            if (!i_ownVariantOfUser)
                return;
            setPublic (!getPublic ());
        }
        
        public boolean getEnabledDefault ()
        {
            return !getDefault();
        }
        
        public String getVariantText ()
        {
            return i_variantText;
        }
        
        public String getVariantId ()
        {
            return i_variantId;
        }
        
        public void onRowSelect () {}

        /**
         * Applies the grid's current selection, not necessarily this row, since
         * applySelectedVariant reads m_grid.getSelectedItem.
         */
        public void onRowExecute () {
            applySelectedVariant ();
        }
        
        public String getBackgroundColor ()
        {
            // Only items with i_ownVariantOfUser false get a background, built by appending "10"
            // to the style value.
            if (i_ownVariantOfUser)
                return null;
            return StyleManager.getStyleValue("@shaderBaseHex@") + "10";
        }
    }
    
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();
    public FIXGRIDListBinding<GridItem> getGrid ()
    {
        return m_grid;
    }

    public String getCurrentVariantId ()
    {
        return m_uvm.getCurrentVariantId();
    }
    
    public void setCurrentVariantId (String id)
    {
        m_uvm.setCurrentVariantId (id);
    }
    
    // The save button shows only when a current id exists; onSaveAction additionally rejects ids
    // that ValueManager reports as empty.
    public boolean getRenderedSave ()
    {
        return getCurrentVariantId() != null;
    }
    
    ValidValuesBinding m_variantIdVVS = new ValidValuesBinding ();
    public ValidValuesBinding getVariantIdVVS ()
    {
        return m_variantIdVVS;
    }
    
    public boolean getRenderedPublicVariant ()
    {
        return UsageVariantManager.checkIfWithPublicVariants();
    }
    
    public void onCancelAction (ActionEvent event) 
    {
        if (m_listener != null)
            m_listener.reactOnClose();
    }

    public void onSaveAction (ActionEvent event) 
    {
        // On an empty id it shows a status-bar error and returns, leaving the lists, the manager
        // and the listener untouched.
        if (ValueManager.isEmpty(getCurrentVariantId())) {
            Statusbar.outputError("Please define a variant id before saving.");
            return;
        }
        // The variant is saved first, so the rebuilt lists include its id before the listener is
        // told to close.
        m_uvm.saveCurrentVariant();   
        refreshGrid ();
        refreshValidValues ();
        if (m_listener != null)
            m_listener .reactOnClose();
    }

    public void onSelectVariantAction (ActionEvent event) 
    {
        applySelectedVariant ();        
    }   
    
    public void onDefaultAction (ActionEvent event) 
    {
        applyDefault ();        
    }
    
    public void onRemoveAction (ActionEvent event) 
    {
        // Removal only happens when the user answers yes; no and cancel do nothing.
        YESNOPopup.createInstance("", getLit().get("txtRemoevYesNo"), new YESNOPopup.IYesNoCancelListener () {

            public void reactOnYes() {
                removeSelectedVariant ();
            }

            public void reactOnNo() {
            }

            public void reactOnCancel() {
            }
            
        });



    }

    // Removal is offered only for a selected row whose variant does not contain the user id, which
    // are the rows built with i_ownVariantOfUser true.
    public boolean getAvailableRemove ()
    {
        if (m_grid.getSelectedItem() == null)
            return false;
        if (m_uvm.checkIfVariantContainsUserId(m_grid.getSelectedItem().getVariantId()))
            return false;
        return true;
    }
    
    private void removeSelectedVariant ()
    {
        String selectedId = m_grid.getSelectedItem().getVariantId();

        m_uvm.removeVariant(selectedId);
        refreshGrid ();
        refreshValidValues ();

        
        
    }
    
    private void refreshGrid ()
    {
        // All earlier GridItem objects are dropped; the grid requests ids with true while
        // refreshValidValues passes false, so the two lists can differ.
        m_grid.getItems().clear();
        List<String> ids = m_uvm.getAllVariantIds(true);
        for (String id : ids) {
            m_grid.getItems().add(new GridItem (id, !m_uvm.checkIfVariantContainsUserId(id)));
        }
    }

    private void refreshValidValues ()
    {
        m_variantIdVVS.clear();
        List<String> ids = m_uvm.getAllVariantIds(false);
        for (String id : ids) {
            // Each id serves as both the value and the displayed text.
            m_variantIdVVS.addValidValue(id, id);
        }
    }

    
    private void applyDefault ()
    {
        // The grid selection is cleared before the manager resets, so no grid row stays selected
        // after returning to the default.
        m_grid.deselectCurrentSelection();
        m_uvm.resetToDefault();
         
        if (m_listener != null)
            m_listener .reactOnClose();

    }
    
    private void applySelectedVariant ()
    {
        // With no selection, it returns without touching the manager or the listener.
        if (m_grid.getSelectedItem() == null)
            return;
        String selectedId = m_grid.getSelectedItem().getVariantId();

        // The current id is set before the listener's check, so a vetoed apply still leaves the
        // manager's current variant changed.
        m_uvm.setCurrentVariantId(selectedId);
        if (m_listener != null) {
            boolean doIt = m_listener.checkIfToApplyVariant(selectedId);
            if (!doIt)
                return;
        }        
        
        m_uvm.applyCurrentVariant();        
        
        // The listener is called only after applyCurrentVariant, first reactOnVariantApplied and
        // then reactOnClose.
        if (m_listener != null) {
            m_listener.reactOnVariantApplied(selectedId);
            m_listener .reactOnClose();
        }
        
        
    }
    
}
