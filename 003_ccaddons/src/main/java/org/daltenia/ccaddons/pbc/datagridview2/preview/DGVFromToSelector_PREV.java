/*
 * Prepares a from-to selector for preview by passing a format descriptor built from the literals
 * date, medium, left, CET and 0, with the other three prepare arguments null.
 */
package org.daltenia.ccaddons.pbc.datagridview2.preview;

import org.daltenia.ccaddons.pbc.datagridview2.DGVFromToSelector;
import org.daltenia.ccaddons.pbc.datagridview2.PropertyFormatData;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class DGVFromToSelector_PREV implements IPreviewInstanceConfigurator<DGVFromToSelector> {

    @Override
    public void configureForPreview(String p_beanName, DGVFromToSelector instance) {
        PropertyFormatData pdf = new PropertyFormatData("date", "medium", "left", "CET",0);
        instance.prepare(pdf, null, null, null);
    }
    
}
