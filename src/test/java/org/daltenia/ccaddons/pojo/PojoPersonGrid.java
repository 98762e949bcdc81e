/*
 * Page bean for PojoPerson under #{d.PojoPersonGrid}; its empty body leaves everything to
 * BeanDataGridWithEditorDOFW.
 */
package org.daltenia.ccaddons.pojo;

import org.daltenia.ccaddons.pojo.pagebeans.base.util.BeanDataGridWithEditorDOFW;
import org.daltenia.editor.annotations.CCGenClass;

@CCGenClass(expressionBase = "#{d.PojoPersonGrid}")
public class PojoPersonGrid extends BeanDataGridWithEditorDOFW<PojoPerson>
{
}
