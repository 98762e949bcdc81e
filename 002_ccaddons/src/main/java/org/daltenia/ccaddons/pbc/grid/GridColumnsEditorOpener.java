/*
 * Opens a modeless popup that holds a GridColumnsEditor for a grid, owned by the page bean that
 * the grid is bound to. findOwningPageBean reads the grid's object binding, or its adapter binding
 * if none is set. findPageBeanInExpression then evaluates shorter and shorter prefixes of that
 * expression until one resolves to an IPageBean. The editor's close, its apply and the user
 * closing the popup all ask that owner to close the editor. The protected create, configure and
 * find methods let subclasses swap the editor, the popup styling or the owner lookup.
 */
package org.daltenia.ccaddons.pbc.grid;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.ICCComponentProperties;
import org.daltenia.jsfserver.elements.impl.FIXGRIDBinding;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDColumnEditorOpener;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.util.ExpressionManagerV;
import org.daltenia.util.valuemgmt.ValueManager;

public class GridColumnsEditorOpener 
    implements IFIXGRIDColumnEditorOpener
{
    /**
     * Static and mutable, so a change affects every opener; the values are read on each open.
     */
    public static int s_popupWidth = 500;
    public static int s_popupHeight = 400;

    @Override
    public ModelessPopup openColumnEditorPopup(FIXGRIDBinding grid) {
        IPageBean owner = findOwningPageBean(grid); 
        GridColumnsEditor gce = createGridColumnsEditor();
        // The owner and gce are captured by the anonymous listeners, so each callback closes
        // exactly the editor created in this call.
        gce.prepare(grid, new GridColumnsEditor.IGridDetailsListener() {

            @Override
            public void reactOnClose() {
                owner.closePopup(gce);
            }

            @Override
            public void reactOnApplied() {
                owner.closePopup(gce);
            }
        });
        ModelessPopup popup = owner.openModelessPopup(gce, "", s_popupWidth, s_popupHeight, new ModelessPopup.IModelessPopupListener() {

            @Override
            public void reactOnPopupClosedByUser() {
                owner.closePopup(gce);
            }
            
        });
        configurePopup(popup);
        return popup;
    }

    protected void configurePopup(ModelessPopup popup) {
        popup.setUndecorated(true);
        popup.setSizeableIfUndecorated(true);
        popup.setCloseonclickoutside(true);
    }
    
    protected GridColumnsEditor createGridColumnsEditor() {
        return new GridColumnsEditor();
    }
    
    protected IPageBean findOwningPageBean(FIXGRIDBinding grid) {
        String expression = grid.getFixgridComponent().getAttributeValueAsString(ICCComponentProperties.ATT_OBJECTBINDING);
        // The fallback only applies when the attribute is null; any other value goes straight to
        // findPageBeanInExpression, which throws if it is empty.
        if(expression == null)
        {
            expression = grid.getFixgridComponent().getAttributeValueAsString(ICCComponentProperties.ATT_ADAPTERBINDING);
        }
        IPageBean owner = findPageBeanInExpression(expression);
        return owner;
    }

    protected static IPageBean findPageBeanInExpression(String expression) {
        if (ValueManager.isEmpty(expression)) {
            // An Error rather than an Exception, so callers catching only Exception will not
            // intercept it.
            throw new Error("Could not find owning page bean: expression is not set.");
        }
        FacesContext context = FacesContext.getCurrentInstance();
        String[] tokens = ExpressionManagerV.buildTokens(expression);
        // walk up the expression path, starting with the parent of the last token
        for (int i = tokens.length - 2; i >= 0; i--) {
            // With tokens a, b, c the loop evaluates #{a.b} and then #{a}, returning the first
            // result that is an IPageBean; the full path including c is never evaluated.
            StringBuffer exp = new StringBuffer();
            exp.append("#{");
            for (int j = 0; j <= i; j++) {
                if (j != 0) {
                    exp.append(".");
                }
                exp.append(tokens[j]);
            }
            exp.append("}");
            Object o = ExpressionManagerV.getValueForExpressionString(context, exp.toString());
            if (o != null) {
                if (o instanceof IPageBean) {
                    return (IPageBean) o;
                }
            }
        }
        // Also reached for a single-token expression, because then the loop body never runs.
        throw new Error("Could not find owning page bean in expression: " + expression);
    }
}
