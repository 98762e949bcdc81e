/*
 * Applies the format, mask and alignment from DOFValueUtil.getFormatForProperty at construction,
 * setting each only when the response has a non-null value so the base defaults stay otherwise.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;

public class DOFPropertyFormattedFieldUI extends DOFPropertyUI {
	
	public DOFPropertyFormattedFieldUI(IListener objectUI, DOFPropertyType propertyType) {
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
