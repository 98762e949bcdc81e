/*
 * Applies format, mask and alignment from DOFValueUtil.getFormatForProperty in its constructor,
 * each only when non-null, and otherwise keeps the base property UI behaviour.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;

public class DOFPropertyLabelUI extends DOFPropertyUI {
	
	public DOFPropertyLabelUI(IListener objectUI, DOFPropertyType propertyType) {
		super(objectUI, propertyType);
        DOFValueUtil.FormatForPropertyResponse resp = DOFValueUtil.getFormatForProperty(propertyType);
        if ( resp.format != null) {
        	setFormat(resp.format);
        }
        if ( resp.formatMask != null) {
        	setFormatMask(resp.formatMask);
        }
        if ( resp.align != null) {
        	setAlign(resp.align);
        }
	}
	
}
