/*
 * Editor page bean for PojoPerson under #{d.PojoPersonEditor}; its empty body leaves everything to
 * BeanEditorBase.
 */
package org.daltenia.ccaddons.pojo;

import org.daltenia.ccaddons.pojo.pagebeans.base.util.BeanEditorBase;
import org.daltenia.editor.annotations.CCGenClass;

@CCGenClass(expressionBase = "#{d.PojoPersonEditor}")
public class PojoPersonEditor extends BeanEditorBase<PojoPerson>
{
}
