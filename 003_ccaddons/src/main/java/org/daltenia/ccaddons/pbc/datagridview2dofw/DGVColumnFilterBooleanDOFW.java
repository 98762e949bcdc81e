/*
 * Turns a set boolean column filter into a DOFW condition of property name, "=" and filter value,
 * and returns null while unset; it never reports itself as a transient filter.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import org.daltenia.ccaddons.pbc.datagridview2.DGVColumnFilterBoolean;
import org.daltenia.editor.annotations.CCGenClass;

@CCGenClass (expressionBase="#{d.DGVColumnFilterBoolean}")
public class DGVColumnFilterBooleanDOFW extends DGVColumnFilterBoolean implements IDGVColumnFilterDOFW {

    @Override
    public Object[] getDOFWFilterCondition() {
        if (isSet()) {
            return new Object[] { m_column.getPropertyName(), "=", getFilterValue() };
        }
        return null;
    }

    @Override
    public boolean isTransientDataFilter() {
        return false;
    }

}
